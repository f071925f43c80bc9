/*
 * Reads today's year, month and day from a fresh Calendar on each call and joins them with dots.
 */
package com.velrelix.grade.stu.utils;

import java.util.Calendar;

public class CalendarUtils {

    private static Calendar calendar;

    public static int getYear(){
        calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth(){
        calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so January's 0 becomes 1.
        return calendar.get(Calendar.MONTH)+1;
    }

    public static int getDay(){
        calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getCurrentDate(){
        // The parts are not zero-padded, so a single-digit month or day prints as one digit.
        return new StringBuilder().append(getYear()).append(".").append(getMonth()).append(".").append(getDay()).toString();
    }
}
