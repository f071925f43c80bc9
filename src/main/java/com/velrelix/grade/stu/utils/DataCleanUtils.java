/*
 * Measures and empties the app's internal and external cache directories. Both operations recurse
 * through subfolders, and the total size is formatted into a short unit string.
 */
package com.velrelix.grade.stu.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小及清除
 */
public class DataCleanUtils {

    /**
     * 缓存总大小, 如"1.2MB"; 没有缓存时返回""
     */
    public static String getTotalCacheSize(Context context) {
        // A null external cache directory adds 0, because getFolderSize returns 0 for null.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清除缓存文件(保留目录)
     */
    public static void clearAllCache(Context context) {
        deleteFiles(context.getCacheDir());
        deleteFiles(context.getExternalCacheDir());
    }

    private static void deleteFiles(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Recurses into subfolders and deletes only files, so the directory tree remains.
        for (File f : files) {
            if (f.isDirectory()) {
                deleteFiles(f);
            } else {
                f.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or for an unreadable folder; that folder then
        // counts as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size <= 0) {
            return "";
        }
        // "0.#" keeps at most one decimal. Example: 1536 gives "1.5KB", 1024 gives "1KB", and 500
        // gives "500B".
        DecimalFormat df = new DecimalFormat("0.#");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
