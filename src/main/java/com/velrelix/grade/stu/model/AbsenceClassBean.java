package com.velrelix.grade.stu.model;

import java.util.List;

/**
 * 班会通知/记录列表
 */
public class AbsenceClassBean {

    private int status;
    private String info;
    private String token;
    private ListBean list;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getToken() {
        return token;
    }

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

        public class RowsBean {
            private String id;
            private String title;
            private String addtime;// 毫秒

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
