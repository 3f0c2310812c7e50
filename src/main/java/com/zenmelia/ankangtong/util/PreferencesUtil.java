/*
 * Reads and writes int settings in the app's default shared preferences; a missing key returns
 * defValue.
 */
package com.zenmelia.ankangtong.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 保存设置项 (如文章字号)
 */
public class PreferencesUtil {

    public static int getIntPreferences(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void setPreferences(Context context, String key, int value) {
        // commit writes synchronously and returns only after the value is saved.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }
}
