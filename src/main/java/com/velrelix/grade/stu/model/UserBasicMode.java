/*
 * Profile response for the Mine page: the user's real name, role name, class name and avatar
 * address, all strings under a user object, next to the BaseBean status fields.
 */
package com.velrelix.grade.stu.model;

/**
 * 用户基本信息(我的)
 */
public class UserBasicMode extends BaseBean {

    private User user;

    public User getUser() {
        return user;
    }

    public class User {
        private String realname;
        private String role_name;
        private String class_name;
        private String avatar;

        public String getRealname() {
            return realname;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
