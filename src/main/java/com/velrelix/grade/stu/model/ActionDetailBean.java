/*
 * Response for one announcement or activity: BaseBean status fields plus a data object with id,
 * title, millisecond publish time and body content, all held as strings.
 */
package com.velrelix.grade.stu.model;

/**
 * 学校公告/校园活动详情
 */
public class ActionDetailBean extends BaseBean {

    private DataBean data;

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
