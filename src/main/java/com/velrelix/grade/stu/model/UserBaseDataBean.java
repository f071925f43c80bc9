package com.velrelix.grade.stu.model;

/**
 * 用户基本信息(学校名称)
 */
public class UserBaseDataBean {

    private int status;
    private String info;
    private String token;
    private User user;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public class User {
        private String university;

        public String getUniversity() {
            return university;
        }
    }
}
