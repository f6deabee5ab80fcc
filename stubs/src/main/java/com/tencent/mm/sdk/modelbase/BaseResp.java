/*
 * Stand-in for the old WeChat SDK's response base class (WeChat payment and sharing are outside
 * services that are not rebuilt). getType() is 5 for a payment result; errCode is 0 on success,
 * -1 on error and -2 when the user cancels.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
