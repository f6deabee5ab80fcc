/*
 * Stand-in for the Umeng analytics SDK's configuration entry point (an analytics service that is
 * not rebuilt; the served AAR's obfuscated bytecode does not load under Robolectric).
 * Initialising it does nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
