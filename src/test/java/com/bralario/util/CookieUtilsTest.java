package com.bralario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bralario.activity.app.bean.LoginBean;
import com.bralario.sys.utils.SaveFileService;
import com.lanlavo.tudali.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login state the app keeps in MMKV: a login from the backend is stored with its encrypted
 * money fields readable, and logging out clears it and tells the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieUtilsTest {

    @Test
    public void loginIsKeptWithDecryptedBalanceUntilLogout() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        LoginBean saved = CookieUtils.Companion.getLoginBean();
        assertEquals("8800001", saved.getMemberCardNo());
        assertEquals("500.00", saved.getMemberBalance());
        assertEquals("90", saved.getCardDiscount());
        // Clearing the cached order data keeps the login.
        CookieUtils.Companion.clearData();
        assertTrue(CookieUtils.Companion.getIsLogin());

        // Logged out as the app does when the account is used on another device.
        Application app = RuntimeEnvironment.getApplication();
        CookieUtils.Companion.setIsLogin(false);
        SaveFileService.INSTANCE.setIsLogin(app, false);
        assertFalse(CookieUtils.Companion.getIsLogin());
        assertEquals("", CookieUtils.Companion.getLoginBean().getMemberCardNo());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("USERLOGOUTBROADCAST", broadcast.getAction());
    }
}
