/*
 * Response for class meeting lists: BaseBean status fields plus a list object with a total string
 * and rows that are plain TitleRow entries.
 */
package com.velrelix.grade.stu.model;

import java.util.List;

/**
 * 班会通知/记录列表
 */
public class AbsenceClassBean extends BaseBean {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public class ListBean {
        private String total;
        private List<RowsBean> rows;

        public String getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * Extending TitleRow lets RecordAdapter show these rows directly.
         */
        public class RowsBean extends TitleRow {
        }
    }
}
