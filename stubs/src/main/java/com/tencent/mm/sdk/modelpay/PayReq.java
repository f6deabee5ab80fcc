/*
 * Stand-in for the old WeChat SDK's payment request (WeChat payment is an outside service that is
 * not rebuilt). It only carries the fields the server's prepay answer fills in.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
