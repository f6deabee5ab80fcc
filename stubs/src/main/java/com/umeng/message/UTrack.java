/*
 * Stand-in for Umeng's UTrack (the push service is not rebuilt). Only its alias callback
 * interface is used.
 */
package com.umeng.message;

public class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
