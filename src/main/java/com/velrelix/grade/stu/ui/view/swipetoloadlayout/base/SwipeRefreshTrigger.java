/*
 * Single no-argument hook named for refresh, with no return value.
 */
package com.velrelix.grade.stu.ui.view.swipetoloadlayout.base;

public interface SwipeRefreshTrigger {

    void onRefresh();

}
