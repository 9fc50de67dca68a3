/*
 * Empties the app's internal and external cache directories without removing the directories
 * themselves.
 */
package com.alveria.downloader.util;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

    /**
     * 清除应用内部和外部存储中的缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * A null directory, such as an unavailable external cache, or an unlistable one is skipped;
     * each child is removed recursively.
     */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.delDir(child.getAbsolutePath());
            }
        }
    }
}
