/*
 * Supplies the name and the private mode of the preferences store that holds the user's info, so
 * every caller opens the same file.
 */
package com.velrelix.grade.stu.config;

import android.content.Context;

/**
 * 用户信息存储文件的名称和模式
 */
public class AppInfoKeeper {

    private static final String LOGIN_CODE = "stu_user_info";

    /**
     * 存储文件名
     */
    public static String getLoginCode() {
        return LOGIN_CODE;
    }

    /**
     * 存储模式
     */
    public static int getMode() {
        return Context.MODE_PRIVATE;
    }
}
