/*
 * Response for system messages: a list of rows, each only a title and a millisecond time string.
 * These rows do not extend TitleRow, so RecordAdapter cannot take them directly.
 */
package com.velrelix.grade.stu.model;

import java.util.List;

/**
 * 系统消息列表
 */
public class SysMessageMode extends BaseBean {

    private MsgList list;

    public MsgList getList() {
        return list;
    }

    public class MsgList {
        private List<Rows> rows;

        public List<Rows> getRows() {
            return rows;
        }

        public class Rows {
            private String title;
            private String addtime;// 毫秒

            public String getTitle() {
                return title;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
