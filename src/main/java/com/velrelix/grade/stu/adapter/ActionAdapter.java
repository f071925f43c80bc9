/*
 * Announcement and activity list adapter that reuses RecordAdapter's title-and-time rows
 * unchanged.
 */
package com.velrelix.grade.stu.adapter;

import android.content.Context;

/**
 * 公告/活动列表：和班会列表一样显示标题和发布时间。
 */
public class ActionAdapter extends RecordAdapter {

    public ActionAdapter(Context context) {
        super(context);
    }
}
