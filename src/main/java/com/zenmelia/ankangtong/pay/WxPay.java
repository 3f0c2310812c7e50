/*
 * Pays through WeChat in two steps: pay sends the order id and client IP to the server, and
 * onSuccess copies the answer's fields into a PayReq and sends it with this object as the handler.
 * onResp then turns the WeChat result into a toast. One shared instance is kept; each getInstance
 * call swaps in the caller's activity.
 */
package com.zenmelia.ankangtong.pay;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.PlaceOrderResponseVo;
import com.zenmelia.ankangtong.utils.ToastUtils;

/**
 * 微信支付: asks the server to place the order with WeChat (pay), then hands the prepay id that
 * comes back (onSuccess, called by the screen with the server's answer) to the WeChat app and
 * reports its answer.
 */
public class WxPay implements IWXAPIEventHandler {
	private static WxPay instance;
	private Activity activity;

	public static WxPay getInstance(Activity activity) {
		if (instance == null) {
			instance = new WxPay();
		}
		instance.activity = activity;
		return instance;
	}

	public void pay(String orderId, String ip) {
		ApiClient.genWxPrepayId(orderId, ip);
	}

	public void onSuccess(PlaceOrderResponseVo response) {
		PayReq req = new PayReq();
		req.appId = response.getAppid();
		req.partnerId = response.getPartnerid();
		req.prepayId = response.getPrepayid();
		req.nonceStr = response.getNoncestr();
		req.timeStamp = response.getTimestamp();
		req.packageValue = response.getPackageValue();
		req.sign = response.getSign();
		// A new API object is created and registered with the app id from the answer on every
		// payment.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
		api.registerApp(req.appId);
		api.sendReq(req, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK counts as success; cancel and every error code show 支付失败.
		if (resp.errCode == BaseResp.ERR_OK) {
			ToastUtils.show("支付成功");
		} else {
			ToastUtils.show("支付失败");
		}
	}
}
