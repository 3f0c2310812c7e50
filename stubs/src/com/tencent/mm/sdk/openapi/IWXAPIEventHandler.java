// Stand-in for the WeChat SDK IWXAPIEventHandler: receives the WeChat app's answer.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Lacks the real interface's onReq method.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
