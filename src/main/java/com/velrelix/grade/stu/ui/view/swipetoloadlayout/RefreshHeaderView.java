/*
 * Adapts the shared text trigger to pull-down refreshing by supplying the header's four prompt
 * texts. The layout's refresh callback switches it to the in-progress text.
 */
package com.velrelix.grade.stu.ui.view.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelix.grade.stu.ui.view.swipetoloadlayout.base.SwipeRefreshTrigger;

/**
 * 下拉刷新头部（layout_google_hook_header）
 */
public class RefreshHeaderView extends SwipeTriggerTextView implements SwipeRefreshTrigger {

    /**
     * The texts follow the order pulling, release-ready, in-progress, completed, matching the
     * indexes SwipeTriggerTextView uses.
     */
    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, "下拉刷新", "释放刷新", "正在刷新...", "刷新完成");
    }

    @Override
    public void onRefresh() {
        onStart();
    }
}
