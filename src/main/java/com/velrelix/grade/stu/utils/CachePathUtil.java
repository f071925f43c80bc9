/*
 * Builds the image cache path under the app's cache directory, preferring external storage.
 */
package com.velrelix.grade.stu.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存路径
 */
public class CachePathUtil {

    /**
     * 图片缓存目录: 应用缓存目录下的 dirName/image (清除缓存时一并清除)
     */
    public static String getImgCachePath(Context context, String dirName) {
        // getExternalCacheDir returns null when external storage is unavailable, so internal cache
        // is the fallback. The directory is not created here.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, dirName + File.separator + "image").getPath();
    }
}
