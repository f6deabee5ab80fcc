/*
 * Tests the login-password change reached through the profile menu. openSecurity builds BasicData,
 * fires its toolbar menu item and builds SelectChangePassword from the intent that item started;
 * ChangePayPwdActivityTest reuses this helper. setUp goes one step further, to ChagePasswd. A
 * successful change finishes the screen, logs the member out, broadcasts the logout and closes the
 * security screen, and the new password then works for login. A wrong old password is refused by
 * the server and the member stays logged in.
 */
package com.bralario.activity.mine.chage_passwd;

import static com.bralario.activity.app.AccountTestSupport.broadcastSent;
import static com.bralario.activity.app.AccountTestSupport.click;
import static com.bralario.activity.app.AccountTestSupport.nextStarted;
import static com.bralario.activity.app.AccountTestSupport.toast;
import static com.bralario.activity.app.AccountTestSupport.type;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.bralario.activity.app.AccountTestSupport;
import com.bralario.activity.mine.basic_data.BasicData;
import com.bralario.util.CookieUtils;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Changing the login password (ChagePasswd → MemberChangePassword), reached from the profile's menu. */
@RunWith(RobolectricTestRunner.class)
public class ChagePasswdTest {
    private SelectChangePassword security;
    private ChagePasswd change;

    /** The security settings, opened from the profile screen's menu. */
    static SelectChangePassword openSecurity() {
        BasicData basic = Robolectric.buildActivity(BasicData.class,
                new Intent(RuntimeEnvironment.getApplication(), BasicData.class)).setup().get();
        ((Toolbar) basic.findViewById(R.id.index_toolbar)).getMenu().performIdentifierAction(R.id.menu_user_info, 0);
        return Robolectric.buildActivity(SelectChangePassword.class, nextStarted(basic)).setup().get();
    }

    @Before
    public void setUp() {
        AccountTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        security = openSecurity();
        click(security, R.id.rl_change_login_pwd);
        change = Robolectric.buildActivity(ChagePasswd.class, nextStarted(security)).setup().get();
    }

    @Test
    public void memberChangesThePasswordAndLogsInWithTheNewOne() {
        type(change, R.id.et_old_pwd, "abc123");
        type(change, R.id.et_new_pwd, "xyz789");
        click(change, R.id.tv_sure);
        // The change request is asynchronous, so the test waits for the screen to finish before
        // checking its effects.
        waitUntil("changed", change::isFinishing);

        assertEquals(change.getString(R.string.string_change_pwd_success_retry_login), toast());
        assertFalse(CookieUtils.Companion.getIsLogin());
        assertTrue(broadcastSent("USERLOGOUTBROADCAST"));
        // The security screen's closing gets its own wait rather than being asserted at once.
        waitUntil("security screen closed", security::isFinishing);

        // A login with the new password that yields the member's card number shows the server now
        // accepts it.
        AppTestSupport.login("13800000001", "xyz789");
        assertEquals("8800001", CookieUtils.Companion.getLoginBean().getMemberCardNo());
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheServer() {
        type(change, R.id.et_old_pwd, "abc12");
        type(change, R.id.et_new_pwd, "xyz789");
        click(change, R.id.tv_sure);
        // The wait is on any toast appearing; the assertion below then requires the server's
        // refusal text.
        waitUntil("refusal", () -> toast() != null);

        assertEquals("原密码错误", toast());
        assertTrue(CookieUtils.Companion.getIsLogin());
        assertFalse(change.isFinishing());
    }
}
