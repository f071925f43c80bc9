package com.velrelix.grade.stu.model;

/**
 * 每个返回结果都有的字段: status 1 成功, 0 失败(info 为原因), -1 登录失效; token 为新的token
 */
public class BaseBean {

    private int status;
    private String info;
    private String token;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getToken() {
        return token;
    }
}
