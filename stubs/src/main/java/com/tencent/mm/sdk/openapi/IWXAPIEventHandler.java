/*
 * Stand-in for the old WeChat SDK's event handler (WeChat payment and sharing are outside
 * services that are not rebuilt). The stand-in API never calls it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
