/*
 * Parses and formats "yyyy-MM-dd HH:mm" and "yyyy-MM-dd" strings with SimpleDateFormat in the
 * default time zone. Each call builds its own formatter.
 */
package com.velrelix.grade.stu.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
@SuppressLint("SimpleDateFormat")
public class AppTimeUtils {

    /**
     * 比较"yyyy-MM-dd HH:mm"格式的时间, end晚于start时返回true
     */
    public static boolean compareTime(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Equal times return false because after() is strict. Unparseable or null input is
            // caught and also returns false.
            return format.parse(end).after(format.parse(start));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 毫秒 -> "yyyy-MM-dd HH:mm"
     */
    public static String millsToDate(String millis) {
        // The input is a decimal string of epoch milliseconds. Long.parseLong throws
        // NumberFormatException on anything else.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
    }

    /**
     * 毫秒 -> "yyyy-MM-dd"
     */
    public static String millsToDateFormat(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
    }
}
