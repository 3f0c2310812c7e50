// Stand-in for the Alipay SDK PayTask (the Alipay app's payment). No money moves: pay answers
// resultStatus 6001 (not paid) unless a test has called setPaidForTest(true), then 9000.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static volatile boolean paid;

    /** Only tests call this. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call, so it runs off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        // Returns at once and ignores showLoading, while the real pay waits for the user in
        // Alipay.
        Log.i("PayTask", "pay " + orderInfo);
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
