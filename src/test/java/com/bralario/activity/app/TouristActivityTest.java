/*
 * Tests the tourist log-in reached from the main screen. Selecting the takeout tab starts
 * LoginActivity, and its tourist link then starts TouristActivity. requestCode types a phone, taps
 * for a code and returns the code texted to that phone. A right code stores the phone as the
 * tourist phone, sends loginfinsh and closes both screens without a member log-in, after which the
 * takeout page can be reached. A wrong code is refused on the screen.
 */
package com.bralario.activity.app;

import static com.bralario.activity.app.AccountTestSupport.broadcastSent;
import static com.bralario.activity.app.AccountTestSupport.click;
import static com.bralario.activity.app.AccountTestSupport.nextStarted;
import static com.bralario.activity.app.AccountTestSupport.smsCode;
import static com.bralario.activity.app.AccountTestSupport.toast;
import static com.bralario.activity.app.AccountTestSupport.type;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.bralario.util.CookieUtils;
import com.google.android.material.tabs.TabLayout;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tourist log-in by SMS (SendSMSUser + SendSMS; the code is checked on the screen). */
@RunWith(RobolectricTestRunner.class)
public class TouristActivityTest {
    private MainActivity main;
    private LoginActivity login;
    private TouristActivity tourist;

    @Before
    public void setUp() {
        AccountTestSupport.startBackend();
        // The takeout tab asks for a log-in first.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the takeout tab starts LoginActivity, and nextStarted(main) picks up that
        // intent, so the log-in screen gets whatever extras the tab passed, including those that
        // make the tourist link clickable.
        takeoutTab().select();
        login = Robolectric.buildActivity(LoginActivity.class, nextStarted(main)).setup().get();
        click(login, R.id.tv_tourist_login);
        tourist = Robolectric.buildActivity(TouristActivity.class, nextStarted(login)).setup().get();
    }

    private TabLayout.Tab takeoutTab() {
        // Tab index 2 is the takeout tab, matching ViewPager page 2 checked at the end of the
        // first test.
        return ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabAt(2);
    }

    private String requestCode(String phone) {
        type(tourist, R.id.et_phone, phone);
        click(tourist, R.id.tv_get_smscode);
        return smsCode(tourist, R.id.tv_get_smscode, phone);
    }

    @Test
    public void touristLogsInWithTheTextedCode() {
        String code = requestCode("13700000009");
        type(tourist, R.id.et_smscode, code);
        click(tourist, R.id.bt_commit);

        // The tourist phone is stored, yet getIsLogin stays false below: a tourist log-in is not a
        // member log-in.
        assertEquals("13700000009", CookieUtils.Companion.getTouristPhoneNumber());
        assertTrue(broadcastSent("loginfinsh"));
        assertTrue(tourist.isFinishing());
        waitUntil("login screen closed", login::isFinishing);
        assertFalse(CookieUtils.Companion.getIsLogin());
        takeoutTab().select();
        // With a tourist phone stored, selecting the takeout tab now lands the ViewPager on page
        // 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void wrongCodeIsRefused() {
        String code = requestCode("13700000009");
        // "000000" is typed unless that is the real code, in which case "111111", so the typed
        // code never matches.
        type(tourist, R.id.et_smscode, code.equals("000000") ? "111111" : "000000");
        click(tourist, R.id.bt_commit);

        assertEquals(tourist.getString(R.string.string_smscode_wrong), toast());
        // Nothing is stored as the tourist phone after a refusal, and the screen stays open for
        // another try.
        assertEquals("", CookieUtils.Companion.getTouristPhoneNumber());
        assertFalse(tourist.isFinishing());
    }
}
