/*
 * Builds an order string from the subject, body, price and order id, runs the Alipay SDK payment
 * on a new thread and posts the outcome back to the main thread as a toast. getInstance keeps one
 * shared object but replaces its activity on every call, so the most recent caller's activity is
 * the one used.
 */
package com.zenmelia.ankangtong.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.zenmelia.ankangtong.utils.ToastUtils;

/**
 * 支付宝支付: hands the order to the Alipay app and reports its answer.
 */
public class AliPay {
	private static AliPay instance;
	private Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static AliPay getInstance(Activity activity) {
		if (instance == null) {
			instance = new AliPay();
		}
		instance.activity = activity;
		return instance;
	}

	public void aliPay(String subject, String body, String price, String orderId) {
		// Every value is wrapped in double quotes and the pairs are joined with &; the values are
		// inserted as given.
		final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		final PayTask task = new PayTask(activity);
		// PayTask.pay waits for the Alipay app, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = task.pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only a status of 9000 gives the success toast; any other status, or a
						// result without one, gives 支付失败.
						if ("9000".equals(resultStatus(result))) {
							ToastUtils.show("支付成功");
						} else {
							ToastUtils.show("支付失败");
						}
					}
				});
			}
		}).start();
	}

	/** "resultStatus={9000};memo={..};result={..}" gives "9000". */
	private static String resultStatus(String result) {
		String key = "resultStatus={";
		// A null result or one without the key yields an empty string, which never equals 9000.
		int start = result == null ? -1 : result.indexOf(key);
		if (start < 0) {
			return "";
		}
		// Moves past the key, so the substring runs from the first digit to the next closing
		// brace.
		start += key.length();
		return result.substring(start, result.indexOf("}", start));
	}
}
