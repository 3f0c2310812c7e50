// Stand-in for the WeChat SDK WXAPIFactory and the WeChat app's payment. No money moves: a payment
// answers unpaid (ERR_COMM) unless a test has called setPaidForTest(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static boolean paid;

    /** Only tests call this. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Returns true even when WeChat is not installed.
                return true;
            }

            @Override
            public boolean sendReq(PayReq req, final IWXAPIEventHandler handler) {
                Log.i("WXAPI", "pay prepayId=" + req.prepayId);
                final BaseResp resp = new BaseResp();
                // No WeChat app opens: the payment counts as paid only if a test set the flag and
                // prepayId is non-empty.
                if (paid && !TextUtils.isEmpty(req.prepayId)) {
                    resp.errCode = BaseResp.ERR_OK;
                } else {
                    resp.errCode = BaseResp.ERR_COMM;
                    resp.errStr = "未完成支付";
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResp(resp);
                    }
                });
                return true;
            }
        };
    }
}
