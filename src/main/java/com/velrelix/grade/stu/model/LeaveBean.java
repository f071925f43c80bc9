/*
 * Response for the leave request list: a total string and rows, each giving id, applicant name,
 * the numeric state as a string, its display text and the application time.
 */
package com.velrelix.grade.stu.model;

import java.util.List;

/**
 * 请假列表, state: 10待审批 20已拒绝 30已同意
 */
public class LeaveBean extends BaseBean {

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

        public class RowsBean {
            private String id;
            private String realname;
            /**
             * State is a String, so matching the codes needs equals() or parsing, not ==.
             */
            private String state;
            private String state_text;
            private String addtime;

            public String getId() {
                return id;
            }

            public String getRealname() {
                return realname;
            }

            public String getState() {
                return state;
            }

            public String getState_text() {
                return state_text;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
