/*
 * Update check response: when status is 1, the data object carries the new version name, the
 * download url and the release notes, all as strings.
 */
package com.velrelix.grade.stu.model;

/**
 * 检查版本更新, status为1时有新版本
 */
public class CheckAppUpdate extends BaseBean {

    private Data data;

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
