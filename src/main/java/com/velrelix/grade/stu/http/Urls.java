package com.velrelix.grade.stu.http;

/**
 * 请求地址
 */
public class Urls {
    /**
     * 所选学校的地址, 选择学校后赋值
     */
    public static String ROOTURL = "";
}
