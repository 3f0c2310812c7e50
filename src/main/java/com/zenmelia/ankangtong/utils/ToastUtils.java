/*
 * Shows a short toast through the application context, so no Activity is needed.
 */
package com.zenmelia.ankangtong.utils;

import android.widget.Toast;

import com.zenmelia.ankangtong.ApplicationConstant;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(ApplicationConstant.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
