// Stand-in for the WeChat SDK BaseResp: the answer of the WeChat app to a request.
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete here, while the real BaseResp is abstract.
 */
public class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;

    public int errCode;
    public String errStr;
}
