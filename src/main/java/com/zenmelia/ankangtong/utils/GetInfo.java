/*
 * Reads the installed app's version name, and shows an update prompt whose positive button opens
 * the given URL with whatever app handles ACTION_VIEW.
 */
package com.zenmelia.ankangtong.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 版本信息与更新提示
 */
public class GetInfo {

    /**
     * Looks up this package's own PackageInfo with no extra flags, so callers must handle the
     * checked NameNotFoundException.
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    // 提示有新版本, "立即更新" 用浏览器打开下载地址
    public static void showDialog(final Context context, final String url) {
        // The context must be able to host a dialog window, such as an Activity. The url is both
        // shown in the message and opened by the positive button.
        new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage("发现新版本，是否立即更新？\n" + url)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
