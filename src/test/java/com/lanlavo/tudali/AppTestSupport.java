package com.lanlavo.tudali;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bralario.activity.app.LoginActivity;
import com.bralario.util.CookieUtils;
import com.bralario.viewmodel.SnapUpCouponViewModel;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: a fresh backend stand-in from stubs/backend (seeded from its data file) with the
 * app's setting pointed at it, and a wait that runs the main looper while the app's requests go out.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static String startBackend() {
        String url = backend.TudaliBackend.start(0);
        System.setProperty("tudali.baseUrl", url);
        return url;
    }

    /** Logs in through the login screen, as a member does; returns the finished screen. */
    public static LoginActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        waitUntil("login", () -> CookieUtils.Companion.getIsLogin());
        return login;
    }

    /** Claims a coupon of the coupon centre for the member, as the coupon centre's 抢 button does. */
    public static void claimCoupon(String couponId, String memberNo) {
        SnapUpCouponViewModel claim = new SnapUpCouponViewModel();
        claim.snapUpCoupon(couponId, memberNo, "");
        waitUntil("claimed", () -> claim.getBaseResultLiveData().getValue() != null);
    }

    /** Runs the main looper until the condition holds; fails after about a minute, leaving room for a loaded machine. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Counted in rounds: the clock that instrumented code sees is Robolectric's.
        for (int round = 0; ; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (round > 3000) {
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
