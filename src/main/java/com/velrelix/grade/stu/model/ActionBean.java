/*
 * Response for announcement and activity lists, shaped like the class meeting list but under a
 * data key; its rows are TitleRow entries.
 */
package com.velrelix.grade.stu.model;

import java.util.List;

/**
 * 学校公告/校园活动列表
 */
public class ActionBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public class DataBean {
        private String total;
        private List<RowsBean> rows;

        public String getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * Being a TitleRow lets ActionAdapter display these rows unchanged.
         */
        public class RowsBean extends TitleRow {
        }
    }
}
