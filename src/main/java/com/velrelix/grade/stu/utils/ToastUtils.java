/*
 * Shows short toasts using DzqcStu.getInstance() as the context, so callers need no Context of
 * their own.
 */
package com.velrelix.grade.stu.utils;

import android.widget.Toast;

import com.velrelix.grade.stu.config.DzqcStu;

/**
 * Toast提示
 */
public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(DzqcStu.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(DzqcStu.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
