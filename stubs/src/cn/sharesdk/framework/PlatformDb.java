// Stand-in for the ShareSDK PlatformDb: the stored authorization of one platform's account on this device.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;
    private final String name;

    PlatformDb(SharedPreferences prefs, String name) {
        this.prefs = prefs;
        this.name = name;
    }

    public String getUserId() {
        return prefs.getString(name + ".userId", "");
    }

    public String getUserName() {
        return prefs.getString(name + ".userName", "");
    }

    boolean isValid() {
        return prefs.getBoolean(name + ".valid", false);
    }

    /**
     * Signs in the account that this device holds for the platform. The account number is kept
     * per platform, so the same account comes back every time (e.g. "qq-user-1").
     */
    void authorize() {
        // The stored number starts and stays at 1 here, unlike ShareSDK, which keeps the token and
        // profile that the platform returns.
        int account = prefs.getInt(name + ".account", 0);
        if (account == 0) {
            account = 1;
        }
        prefs.edit()
                .putInt(name + ".account", account)
                .putString(name + ".userId", name.toLowerCase() + "-user-" + account)
                .putString(name + ".userName", name + "用户" + account)
                .putBoolean(name + ".valid", true)
                .commit();
    }

    void removeAccount() {
        prefs.edit().putBoolean(name + ".valid", false).commit();
    }
}
