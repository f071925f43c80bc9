/*
 * Single no-argument hook named for load-more, with no return value.
 */
package com.velrelix.grade.stu.ui.view.swipetoloadlayout.base;

public interface SwipeLoadMoreTrigger {

    void onLoadMore();

}
