package com.alvevex.tmap.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 设置页的“清除缓存”：缓存目录大小和清空。
 */
public class CacheUtils {

    /** 目录（含子目录）总大小，如 "0kb"、"356kb"、"12.4MB" */
    public static String getTotalCacheSize(File dir) {
        return formatSize(sizeOf(dir));
    }

    /** 清空应用内部和外部缓存目录 */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return (long) kb + "kb";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
