/*
 * Shared row shape for class meeting, announcement and activity lists, so RecordAdapter and
 * ActionAdapter can render any of them.
 */
package com.velrelix.grade.stu.model;

/**
 * 班会、公告、活动列表中的一行: 标题和发布时间(毫秒)
 */
public class TitleRow {

    private String id;
    private String title;
    private String addtime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddtime() {
        return addtime;
    }
}
