/*
 * Stand-in for the ZXingLite capture helper (a camera scanner is a device that is not rebuilt).
 * It holds the result callback but opens no camera and decodes nothing, so it never calls the
 * callback. The scan options (beep, vibrate, formats, ...) only shape a decoder, so they are
 * accepted and dropped. The lifecycle and touch methods have no camera to start, stop or zoom.
 */
package com.king.zxing;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

public class CaptureHelper {

    private OnCaptureCallback onCaptureCallback;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView,
            View ivTorch) {
    }

    public CaptureHelper(Fragment fragment, SurfaceView surfaceView, ViewfinderView viewfinderView,
            View ivTorch) {
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        onCaptureCallback = callback;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> decodeFormats) {
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        return this;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Pinch-to-zoom needs a camera; the event is left unhandled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
