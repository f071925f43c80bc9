/*
 * Login response carrying the BaseBean status and token plus the user's class id nested under
 * user_data.
 */
package com.velrelix.grade.stu.model;

/**
 * 登录/首次登录返回结果
 */
public class LoginMode extends BaseBean {

    private UserData user_data;

    public UserData getUser_data() {
        return user_data;
    }

    public class UserData {
        private String class_id;

        public String getClass_id() {
            return class_id;
        }
    }
}
