/*
 * Stand-in for the ZXingLite scan-result callback (a camera scanner is a device that is not
 * rebuilt).
 */
package com.king.zxing;

public interface OnCaptureCallback {

    /**
     * Receives the decoded text. Returning true means the caller has handled the result.
     */
    boolean onResultCallback(String result);
}
