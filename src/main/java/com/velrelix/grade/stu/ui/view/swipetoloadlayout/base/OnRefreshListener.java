/*
 * Single no-argument callback for a refresh request, returning nothing.
 */
package com.velrelix.grade.stu.ui.view.swipetoloadlayout.base;

public interface OnRefreshListener {
    void onRefresh();
}
