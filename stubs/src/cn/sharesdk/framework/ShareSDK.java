// Stand-in for the ShareSDK entry point: hands out the stand-in Platform objects.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
    private static Context appContext;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Does nothing here, while the real stopSDK releases the SDK's resources.
     */
    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(appContext, name);
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context.getApplicationContext(), name);
    }

    public static void logDemoEvent(int event, Platform platform) {
        Log.i("ShareSDK", "event " + event + " " + (platform == null ? "" : platform.getName()));
    }
}
