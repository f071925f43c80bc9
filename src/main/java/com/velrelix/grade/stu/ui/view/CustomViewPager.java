/*
 * A ViewPager whose user swiping can be switched off by a flag. While it is off, the pager neither
 * intercepts nor handles touches, so child views still receive them and pages change only through
 * code.
 */
package com.velrelix.grade.stu.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉左右滑动的 ViewPager（setScanScroll(false)），setCurrentItem 照常可用。
 */
public class CustomViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager behaves normally until setScanScroll(false).
     */
    private boolean isCanScroll = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true 可以左右滑动，false 不能 */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits: when scrolling is off, super is never called and false lets the event
        // pass elsewhere.
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }
}
