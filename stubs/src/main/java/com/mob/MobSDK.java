/*
 * Stand-in for the MobSDK entry point (the ShareSDK share service is not rebuilt). The app never
 * calls init, so getContext() returns the running Application, found through
 * android.app.ActivityThread.currentApplication() (a hidden API, hence the reflection).
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private MobSDK() {
    }

    /**
     * Returns null if no application is running in this process.
     */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
