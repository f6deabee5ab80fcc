/*
 * Stand-in for the Umeng push agent (the push service is not rebuilt). Registration, enabling,
 * disabling and alias changes report success to their callbacks at once and change nothing else:
 * no messages arrive, so nothing depends on that state.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Reports a made-up device token, since no push server hands one out.
     */
    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onSuccess("stand-in-device-token");
        }
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(true, "alias set");
        }
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(true, "alias deleted");
        }
    }

    /**
     * Counts app starts for push statistics in the real service; there is nothing to count here.
     */
    public void onAppStart() {
    }
}
