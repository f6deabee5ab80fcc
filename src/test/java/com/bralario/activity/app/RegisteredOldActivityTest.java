/*
 * Tests binding a phone to an existing member card. setUp reaches RegisteredOldActivity through
 * LoginActivity's old-member link. fillIn types the card number, a phone, the code texted to that
 * phone, and a password twice. A successful registration finishes the screen with the member
 * logged in under that card and phone, sends loginfinsh, and then the log-in screen closes as
 * well. Server refusals come back as toasts, while an empty card or phone is stopped on the
 * screen.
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

import android.widget.EditText;

import com.bralario.util.CookieUtils;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registering with an existing card: OldMemberAdd binds a phone to the card, then MemberLogin. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredOldActivityTest {
    private LoginActivity login;
    private RegisteredOldActivity register;

    @Before
    public void setUp() {
        AccountTestSupport.startBackend();
        login = LoginActivityTest.open(LoginActivityTest.plain());
        click(login, R.id.tv_register_old);
        register = Robolectric.buildActivity(RegisteredOldActivity.class, nextStarted(login)).setup().get();
    }

    private void fillIn(String card, String phone) {
        type(register, R.id.et_member_card_number, card);
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_get_smscode);
        // The real code for this phone is always typed, so these tests never take a wrong-code
        // path.
        type(register, R.id.et_smscode, smsCode(register, R.id.tv_get_smscode, phone));
        type(register, R.id.et_password, "card888");
        type(register, R.id.et_password_repeat, "card888");
    }

    @Test
    public void cardHolderBindsAPhoneAndIsLoggedIn() {
        fillIn("8800003", "13700000008");
        click(register, R.id.bt_register);
        waitUntil("logged in", register::isFinishing);

        assertTrue(CookieUtils.Companion.getIsLogin());
        // Both the card number and the newly bound phone end up in the login bean, showing that
        // the log-in after binding used this card.
        assertEquals("8800003", CookieUtils.Companion.getLoginBean().getMemberCardNo());
        assertEquals("13700000008", CookieUtils.Companion.getLoginBean().getMemberMobile());
        assertTrue(broadcastSent("loginfinsh"));
        waitUntil("login screen closed", login::isFinishing);
    }

    @Test
    public void cardWithAPhoneAlreadyIsRefusedByTheServer() {
        // Card 8800001 already has a phone on the backend (it is the card 13800000001 logs in to
        // in LoginActivityTest), so the binding is refused.
        fillIn("8800001", "13700000008");
        click(register, R.id.bt_register);
        waitUntil("refusal", () -> toast() != null);

        assertEquals("该会员卡已绑定手机号", toast());
        assertFalse(CookieUtils.Companion.getIsLogin());
    }

    @Test
    public void cardNumberMustBeGiven() {
        // The SMS steps still run with an empty card; the refusal comes from the card check and
        // shows as that field's error.
        fillIn("", "13700000008");
        click(register, R.id.bt_register);

        EditText card = register.findViewById(R.id.et_member_card_number);
        assertEquals(register.getString(R.string.string_member_empty), String.valueOf(card.getError()));
    }

    @Test
    public void emptyPhoneGetsNoCode() {
        // No phone has been typed, so the tap is refused with string_phone_length_wrong.
        click(register, R.id.tv_get_smscode);

        assertEquals(register.getString(R.string.string_phone_length_wrong), toast());
        // The button stays clickable, which shows no code request or countdown was started.
        assertTrue(register.findViewById(R.id.tv_get_smscode).isClickable());
    }
}
