/*
 * Formats byte counts and transfer rates as two-decimal text for upload progress.
 */
package com.velrelix.grade.stu.qiniu.utils;

import java.text.DecimalFormat;

/**
 * 上传进度显示用的格式化
 */
public class Tools {

    /**
     * 文件大小, 如"1.25 MB"
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Below 1024 the count prints whole, as in 512 B; 1310720 bytes reaches the MB branch and
        // prints 1.25 MB.
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + " KB";
        }
        return df.format(size / (1024.0 * 1024)) + " MB";
    }

    /**
     * 上传速度: deltaSize字节用时deltaTimeMs毫秒
     */
    public static String formatSpeed(double deltaSize, long deltaTimeMs) {
        // For example, 2048 bytes in 500 ms is 4096 B/s, printed as 4.00 KB/s; speeds under 1 KB/s
        // still print in KB/s, such as 0.50 KB/s.
        double speed = deltaSize * 1000 / deltaTimeMs;// B/s
        DecimalFormat df = new DecimalFormat("0.00");
        if (speed < 1024 * 1024) {
            return df.format(speed / 1024) + " KB/s";
        }
        return df.format(speed / (1024 * 1024)) + " MB/s";
    }
}
