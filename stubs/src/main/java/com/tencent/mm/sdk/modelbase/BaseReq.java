/*
 * Stand-in for the old WeChat SDK's request base class (WeChat payment and sharing are outside
 * services that are not rebuilt).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
