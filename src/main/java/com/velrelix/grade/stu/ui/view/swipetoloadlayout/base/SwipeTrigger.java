/*
 * Callbacks for the stages of a swipe; onSwipe receives the vertical offset and a completion flag.
 */
package com.velrelix.grade.stu.ui.view.swipetoloadlayout.base;

public interface SwipeTrigger {

    void onPrepare();

    void onSwipe(int y, boolean isComplete);

    void onRelease();

    void complete();

    void onReset();
}
