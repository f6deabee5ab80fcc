/*
 * Drives LoginActivity under Robolectric through the member log-in form. Each test builds the
 * screen from an intent, fills the account and password fields and taps the log-in button. It then
 * checks what CookieUtils holds, which broadcasts were sent, the toast or field error shown, and
 * which screen starts next. The helpers open and plain are reused by the registration and tourist
 * tests to reach this screen first.
 */
package com.bralario.activity.app;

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
import android.view.View;
import android.widget.EditText;

import com.bralario.activity.home.selfcheckout.SelfBalanceActivity;
import com.bralario.util.CookieUtils;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Member log-in (LoginActivity → MemberLogin) and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void setUp() {
        // Runs before every test, so each test here talks to the backend AccountTestSupport
        // starts; the card number, name and refusal text asserted below come from its answers.
        AccountTestSupport.startBackend();
    }

    static LoginActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist before a
        // test types into them; get() returns that live instance.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** As the mine tab starts it: no extras. */
    static Intent plain() {
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    @Test
    public void memberLogsInWithPhoneAndPassword() {
        LoginActivity login = open(plain());
        type(login, R.id.et_login_account, "13800000001");
        type(login, R.id.et_login_password, "abc123");
        click(login, R.id.bt_login);
        // The log-in answer arrives asynchronously, so the test waits for the screen to finish
        // before asserting anything.
        waitUntil("login", login::isFinishing);

        assertTrue(CookieUtils.Companion.getIsLogin());
        assertEquals("8800001", CookieUtils.Companion.getLoginBean().getMemberCardNo());
        assertEquals("金美兰", CookieUtils.Companion.getLoginBean().getMemberName());
        // A successful member log-in is expected to send both broadcast actions, not just one of
        // them.
        assertTrue(broadcastSent("USERLOGINBROADCAST"));
        assertTrue(broadcastSent("BROADCAST_ACTION_LOGIN_SUCCESS"));
    }

    @Test
    public void payButtonLoginGoesOnToThePayScreen() {
        // With TRANS_IS_TO_PAY set, the screen does more than close after log-in: the test expects
        // it to start SelfBalanceActivity next.
        LoginActivity login = open(plain().putExtra("TRANS_IS_TO_PAY", true).putExtra("IS_TOURIST_ENABLE", true));
        type(login, R.id.et_login_account, "13800000001");
        type(login, R.id.et_login_password, "abc123");
        click(login, R.id.bt_login);
        waitUntil("login", login::isFinishing);

        assertEquals(SelfBalanceActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        LoginActivity login = open(plain());
        type(login, R.id.et_login_account, "8800001");
        type(login, R.id.et_login_password, "abc124");
        click(login, R.id.bt_login);
        // A refusal leaves the screen open, so the wait is on a toast appearing rather than on
        // isFinishing.
        waitUntil("refusal", () -> toast() != null);

        // The toast carries the backend's own text unchanged, and no log-in is recorded.
        assertEquals("账号或密码错误", toast());
        assertFalse(CookieUtils.Companion.getIsLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyAccountIsRefusedOnTheScreen() {
        LoginActivity login = open(plain());
        type(login, R.id.et_login_password, "abc123");
        // No wait follows: an empty account is caught on the screen itself, and the refusal
        // appears as the account field's error.
        click(login, R.id.bt_login);

        EditText account = login.findViewById(R.id.et_login_account);
        // String.valueOf turns a missing error into "null", so the assertion fails cleanly instead
        // of throwing.
        assertEquals(login.getString(R.string.string_login_account_empty), String.valueOf(account.getError()));
        assertFalse(CookieUtils.Companion.getIsLogin());
    }

    @Test
    public void touristLinkOnlyWhenTheCallerAllowsIt() {
        assertEquals(View.GONE, open(plain()).findViewById(R.id.tv_tourist_login).getVisibility());

        // The tourist link is hidden for a plain intent and shown only when the caller puts
        // IS_TOURIST_ENABLE as true.
        assertEquals(View.VISIBLE, open(plain().putExtra("IS_TOURIST_ENABLE", true)).findViewById(R.id.tv_tourist_login).getVisibility());
    }
}
