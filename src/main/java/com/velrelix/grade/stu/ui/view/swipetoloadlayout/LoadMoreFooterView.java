/*
 * Adapts the shared text trigger to pull-up loading by supplying the footer's four prompt texts.
 * The layout's load-more callback switches it to the in-progress text.
 */
package com.velrelix.grade.stu.ui.view.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelix.grade.stu.ui.view.swipetoloadlayout.base.SwipeLoadMoreTrigger;

/**
 * 上拉加载尾部（layout_google_hook_footer）
 */
public class LoadMoreFooterView extends SwipeTriggerTextView implements SwipeLoadMoreTrigger {

    /**
     * The four texts map in order to pulling, release-ready, in-progress and completed, which is
     * the index order SwipeTriggerTextView reads.
     */
    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs, "上拉加载", "释放加载", "正在加载...", "加载完成");
    }

    @Override
    public void onLoadMore() {
        onStart();
    }
}
