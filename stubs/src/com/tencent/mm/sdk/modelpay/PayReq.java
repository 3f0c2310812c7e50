// Stand-in for the WeChat SDK PayReq: a payment request for a prepay id from the merchant's server.
package com.tencent.mm.sdk.modelpay;

/**
 * No checkArgs here, unlike the real PayReq, which checks its fields.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
