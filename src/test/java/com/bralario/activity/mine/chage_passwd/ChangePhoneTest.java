/*
 * Drives the change-phone screen under Robolectric against a local backend. setUp logs a member
 * in, opens the security screen, taps its change-phone row and builds ChangePhone from the intent
 * that tap started. changeTo types a new number, asks for a code, reads the code sent to that
 * number and enters it into the code view; each test does this before checking the outcome. One
 * test checks the stored login, the broadcast and a later login with the new number. The other
 * checks that another member's number is refused and nothing changes.
 */
package com.bralario.activity.mine.chage_passwd;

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

import com.bralario.activity.app.AccountTestSupport;
import com.bralario.util.CookieUtils;
import com.bralario.view.smscodeview.VerificationCodeView;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Changing the phone: SMS code to the new phone (checked on the screen), then UpdateMemberInfo with it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    private SelectChangePassword security;
    private ChangePhone change;

    @Before
    public void setUp() {
        AccountTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        security = ChagePasswdTest.openSecurity();
        click(security, R.id.rl_change_phone);
        // The intent comes from nextStarted on the security screen, so this line depends on the
        // click above having started ChangePhone.
        change = Robolectric.buildActivity(ChangePhone.class, nextStarted(security)).setup().get();
    }

    private void changeTo(String phone) {
        type(change, R.id.et_phone, phone);
        click(change, R.id.tv_get_smscode);
        // The code is looked up for the typed number, not the one logged in, since the SMS goes to
        // the new phone.
        String code = smsCode(change, R.id.tv_reget_smscode, phone);
        ((VerificationCodeView) change.findViewById(R.id.verificationcodeview)).setContent(code);
    }

    @Test
    public void memberMovesToANewPhoneAndLogsInWithIt() {
        changeTo("13700000006");
        waitUntil("changed", change::isFinishing);

        assertEquals("资料已更新", toast());
        assertEquals("13700000006", CookieUtils.Companion.getLoginBean().getMemberMobile());
        assertTrue(broadcastSent("ACTION_CHANGE_PHONE"));
        waitUntil("security screen closed", security::isFinishing);

        // Logging in with the new number and the old password must reach the same card number,
        // which shows the account itself moved.
        AppTestSupport.login("13700000006", "abc123");
        assertEquals("8800001", CookieUtils.Companion.getLoginBean().getMemberCardNo());
    }

    @Test
    public void anotherMembersPhoneIsRefusedByTheServer() {
        changeTo("13900000002");
        waitUntil("refusal", () -> toast() != null);

        assertEquals("该手机号已被其他会员使用", toast());
        assertEquals("13800000001", CookieUtils.Companion.getLoginBean().getMemberMobile());
        assertFalse(change.isFinishing());
    }
}
