/*
 * Robolectric tests of the forgot-password screen, opened by clicking the login screen's link and
 * built from the intent the login screen started. A code is requested for a phone number, read
 * from the test backend once the countdown view stops taking clicks, and submitted with a new
 * password typed twice. The tests cover a successful reset followed by login with the new
 * password, an unregistered phone, an empty phone, a wrong code and an expired code.
 */
package com.bralario.activity.app;

import static com.bralario.activity.app.AccountTestSupport.click;
import static com.bralario.activity.app.AccountTestSupport.nextStarted;
import static com.bralario.activity.app.AccountTestSupport.smsCode;
import static com.bralario.activity.app.AccountTestSupport.toast;
import static com.bralario.activity.app.AccountTestSupport.type;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bralario.util.CookieUtils;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TudaliBackend;

/** Getting the password back: member lookup (NewMemberInfo), SMS, MemberResetPasswordNew (the server checks the code). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private String baseUrl;
    private ForgetPassword forget;

    @Before
    public void setUp() {
        baseUrl = AccountTestSupport.startBackend();
        LoginActivity login = LoginActivityTest.open(LoginActivityTest.plain());
        click(login, R.id.tv_forget_password);
        forget = Robolectric.buildActivity(ForgetPassword.class, nextStarted(login)).setup().get();
    }

    /**
     * Returns the code the backend recorded as sent to that phone, after the screen has received
     * the SMS answer.
     */
    private String requestCode(String phone) {
        type(forget, R.id.et_phone_number, phone);
        click(forget, R.id.tv_get_smscode);
        return smsCode(forget, R.id.tv_get_smscode, phone);
    }

    /**
     * The same password goes into both password fields, so only the code decides the outcome.
     */
    private void submit(String code, String password) {
        type(forget, R.id.et_smscode, code);
        type(forget, R.id.et_password, password);
        type(forget, R.id.et_password_repead, password);
        click(forget, R.id.bt_commit);
    }

    @Test
    public void memberSetsANewPasswordAndLogsInWithIt() {
        submit(requestCode("13800000001"), "new321");
        waitUntil("reset", forget::isFinishing);
        // After the reset the member is logged out and must sign in again. Logging in with the new
        // password gives back the same member card.
        assertEquals(forget.getString(R.string.string_change_pwd_success_retry_login), toast());
        assertFalse(CookieUtils.Companion.getIsLogin());

        AppTestSupport.login("13800000001", "new321");
        assertEquals("8800001", CookieUtils.Companion.getLoginBean().getMemberCardNo());
    }

    @Test
    public void unregisteredPhoneGetsNoCode() {
        type(forget, R.id.et_phone_number, "13700000005");
        click(forget, R.id.tv_get_smscode);
        waitUntil("answer", () -> toast() != null);

        assertEquals(forget.getString(R.string.warning_phone_not_register_yet), toast());
        // Null from the backend means no SMS was sent to that phone.
        assertNull(TudaliBackend.smsCodeSentTo(baseUrl, "13700000005"));
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() {
        click(forget, R.id.tv_get_smscode);

        EditText phone = forget.findViewById(R.id.et_phone_number);
        // The empty field gets an inline error and a toast. The code button stays clickable
        // because no request started.
        assertEquals(forget.getString(R.string.string_phone_empty), String.valueOf(phone.getError()));
        assertEquals(forget.getString(R.string.string_phone_not_right), toast());
        assertTrue(forget.findViewById(R.id.tv_get_smscode).isClickable());
    }

    @Test
    public void wrongCodeIsRefusedByTheServer() {
        String code = requestCode("13800000001");
        // Picks a six-digit code that differs from the one that was sent.
        submit(code.equals("000000") ? "111111" : "000000", "new321");
        waitUntil("refusal", () -> toast() != null);

        assertEquals("验证码错误", toast());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void expiredCodeIsRefusedByTheServer() {
        String code = requestCode("13800000001");
        // Ages the stored codes by 11 minutes before submitting, enough for the backend to treat
        // them as expired.
        TudaliBackend.ageSmsCodes(baseUrl, 11 * 60_000);
        submit(code, "new321");
        waitUntil("refusal", () -> toast() != null);

        // The screen stays open on refusal, so the member can request a new code.
        assertEquals("验证码已过期，请重新获取", toast());
        assertFalse(forget.isFinishing());
    }
}
