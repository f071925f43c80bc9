package com.velrelix.grade.stu.model;

/**
 * 学校公告/校园活动详情
 */
public class ActionDetailBean {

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
        private String id;
        private String title;
        private String addtime;// 毫秒
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }
    }
}
