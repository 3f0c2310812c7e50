/*
 * Deletes everything inside the app's cache directory, walking subdirectories first so each one is
 * empty when its own delete runs.
 */
package com.zenmelia.ankangtong.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class Dataclear {

    // 删除 /data/data/<包名>/cache 下的所有内容
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a directory or cannot be read, which ends that
        // branch.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
