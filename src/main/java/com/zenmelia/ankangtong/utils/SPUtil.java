/*
 * Reads and writes simple values in one private SharedPreferences file through the application
 * context, so callers need no Context of their own. Missing keys read as an empty string, true, or
 * 0, unless getBoolean is given its own default.
 */
package com.zenmelia.ankangtong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmelia.ankangtong.ApplicationConstant;

/**
 * 本地保存的账号信息(SharedPreferences "ankangtong")
 */
public class SPUtil {
    private static final String NAME = "ankangtong";

    private static SharedPreferences sp() {
        return ApplicationConstant.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    // 没有保存过时为 true (首次启动的引导页读 isFirst)
    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, true);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0);
    }

    public static void saveString(String key, String value) {
        // commit writes synchronously; its success result is not checked, and the same holds for
        // the other save methods.
        sp().edit().putString(key, value).commit();
    }

    public static void saveLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    public static void saveboolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }
}
