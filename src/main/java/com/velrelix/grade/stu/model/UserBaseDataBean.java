/*
 * Response wrapping the user object, of which only the university name is exposed here.
 */
package com.velrelix.grade.stu.model;

/**
 * 用户基本信息(学校名称)
 */
public class UserBaseDataBean extends BaseBean {

    private User user;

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
