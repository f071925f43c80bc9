package com.velrelix.grade.stu.model;

/**
 * 检查版本更新, status为1时有新版本
 */
public class CheckAppUpdate {

    private int status;
    private String info;
    private String token;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getToken() {
        return token;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        private String version;
        private String url;
        private String content;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
