/*
 * Stand-in for the old WeChat SDK's API interface (WeChat payment and sharing are outside
 * services that are not rebuilt).
 *
 * The object WXAPIFactory returns behaves as if WeChat were not installed:
 * getWXAppSupportAPI() returns 0. The pay screen compares that value with 570425345, the first
 * WeChat version that can pay. Below it the app takes its own "can't pay" path: it reports the
 * failure to its payment listener and tells the user to install a newer WeChat. A value at or
 * above it would send a PayReq that nothing answers, leaving the order waiting with no message.
 * registerApp() succeeds, sendReq() returns false (nothing is paid or shared) and handleIntent()
 * returns false (no WeChat result ever arrives, so onResp is never called).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
