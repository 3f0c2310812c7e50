// Stand-in for the ShareSDK Platform: sign-in (showUser) and sharing for one platform (QQ, Wechat,
// WechatMoments, SinaWeibo). No network: the account is the device's stand-in account for the
// platform, and every action answers onComplete on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
        this.db = new PlatformDb(context.getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE), name);
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.isValid();
    }

    public void removeAccount() {
        db.removeAccount();
    }

    /** SSO or web sign-in: the stand-in signs in the same way for both. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /** Authorizes (when needed) and answers the user's profile with ACTION_USER_INFOR. */
    public void showUser(String account) {
        // Signs in the stored account with no network or user prompt, unlike ShareSDK, which
        // authorizes through the platform's app or web page.
        if (!db.isValid()) {
            db.authorize();
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        complete(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", name + " share: " + params.title + " " + params.url);
        // Only logs and always reports onComplete, unlike ShareSDK, which shares through the
        // platform and can report onError or onCancel.
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    public static class ShareParams {
        int shareType;
        String text;
        String title;
        String url;
        Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
