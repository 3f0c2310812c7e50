// Stand-in for the JPush push service client: keeps the push state on this device and logs it;
// no network, no messages arrive.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean debugMode;
    private static boolean initialized;
    private static String alias = "";

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        // Only sets a flag; JPush's init starts its push service.
        initialized = true;
        if (debugMode) {
            Log.i(TAG, "init");
        }
    }

    public static void onResume(Context context) {
        if (debugMode) {
            Log.i(TAG, "onResume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (debugMode) {
            Log.i(TAG, "onPause " + context.getClass().getSimpleName());
        }
    }

    /** Stores the alias (empty clears it) and answers 0 (success) on the main thread. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias == null ? "" : newAlias;
        if (debugMode) {
            Log.i(TAG, "setAlias \"" + alias + "\" initialized=" + initialized);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always answers 0 (success); JPush registers the alias with its server and
                    // may answer with an error code.
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    /** The alias last set; for tests. */
    public static String getAliasForTest() {
        return alias;
    }
}
