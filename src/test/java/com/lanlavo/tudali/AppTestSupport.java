package com.lanlavo.tudali;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: the backend stand-in from stubs/backend, started once per JVM with the app's
 * setting pointed at it, and a wait that runs the main looper while the app's requests go out.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static synchronized String startBackend() {
        String url = System.getProperty("tudali.baseUrl");
        if (url == null) {
            url = backend.TudaliBackend.start(0);
            System.setProperty("tudali.baseUrl", url);
        }
        return url;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Counted in rounds: the clock that instrumented code sees is Robolectric's.
        for (int round = 0; ; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (round > 500) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
