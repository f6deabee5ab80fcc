/*
 * Stand-in for the old WeChat SDK's share message (WeChat sharing is an outside service that is
 * not rebuilt). It holds what the app fills in; nothing reads it, since sendReq sends nothing.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public String title;
    public String description;

    private final IMediaObject mediaObject;
    private Bitmap thumbImage;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }

    public interface IMediaObject {
    }
}
