/*
 * Reads screen height from display metrics and decides whether a touch falls outside an EditText.
 * That decision lets callers hide the keyboard when the user taps elsewhere.
 */
package com.velrelix.grade.stu.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 屏幕相关
 */
public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 点击位置不在输入框内时需要隐藏软键盘
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = new int[2];
            // The event's x and y are compared with the EditText's bounds in window coordinates.
            // Points exactly on an edge count as outside because the comparisons are strict.
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        // Views that are not EditText never ask for the keyboard to be hidden.
        return false;
    }
}
