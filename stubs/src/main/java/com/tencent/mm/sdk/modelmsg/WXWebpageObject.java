/*
 * Stand-in for the old WeChat SDK's web page share object (WeChat sharing is an outside service
 * that is not rebuilt).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
