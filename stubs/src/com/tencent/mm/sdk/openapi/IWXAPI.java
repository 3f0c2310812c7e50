// Stand-in for the WeChat SDK IWXAPI: the app's link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * The real sendReq takes no handler, and answers come through handleIntent.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands the payment to WeChat; its answer arrives in handler.onResp on the main thread. */
    boolean sendReq(PayReq req, IWXAPIEventHandler handler);
}
