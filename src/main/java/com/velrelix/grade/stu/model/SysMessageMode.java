package com.velrelix.grade.stu.model;

import java.util.List;

/**
 * 系统消息列表
 */
public class SysMessageMode {

    private int status;
    private String info;
    private String token;
    private MsgList list;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getToken() {
        return token;
    }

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
