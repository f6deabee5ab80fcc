package com.bralario.activity.app;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bralario.util.T;
import com.lanlavo.tudali.AppTestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.TudaliBackend;

/** Helpers for the account screens' tests: typing, clicking, the SMS the member receives. */
public final class AccountTestSupport {
    private static String baseUrl;

    private AccountTestSupport() {
    }

    public static String startBackend() {
        baseUrl = AppTestSupport.startBackend();
        return baseUrl;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks as a person does, a moment after the previous click: the screens ignore a click
     * within a second of the last one and T drops a toast within two seconds of the last one, both
     * by the wall clock, so both guards are cleared first.
     */
    public static void click(Activity activity, int id) {
        forgetLastClick(activity);
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        T.Companion.setLastClickTime(Long.MIN_VALUE / 2);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void forgetLastClick(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("lastClickTime");
                field.setAccessible(true);
                field.setLong(activity, 0);
                return;
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen got the SMS answer (its countdown view stops taking clicks); returns the code texted to the phone. */
    public static String smsCode(Activity activity, int countdownViewId, String phone) {
        View countdown = activity.findViewById(countdownViewId);
        waitUntil("SMS code for " + phone, () -> !countdown.isClickable());
        return TudaliBackend.smsCodeSentTo(baseUrl, phone);
    }

    /** The next screen the activity started, built with the same intent. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static boolean broadcastSent(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
