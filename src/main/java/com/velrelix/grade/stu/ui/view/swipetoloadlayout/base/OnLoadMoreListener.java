/*
 * Single no-argument callback for a load-more request, returning nothing.
 */
package com.velrelix.grade.stu.ui.view.swipetoloadlayout.base;

public interface OnLoadMoreListener {
    void onLoadMore();
}
