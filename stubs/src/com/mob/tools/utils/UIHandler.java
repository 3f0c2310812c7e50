// Stand-in for the ShareSDK (MobTools) UIHandler: hands a Message to a Handler.Callback on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    /** Delivers msg to callback.handleMessage on the main looper, after the current work. */
    public static boolean sendMessage(Message msg, final Handler.Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        msg.setTarget(handler);
        return handler.sendMessage(msg);
    }
}
