package com.velrelix.grade.stu.model;

import java.util.List;

/**
 * 学校公告/校园活动列表
 */
public class ActionBean {

    private int status;
    private String info;
    private String token;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getToken() {
        return token;
    }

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
