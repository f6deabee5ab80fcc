/*
 * Tests registering a new member. setUp opens LoginActivity, taps the new-member link and builds
 * RegisteredNewActivity from the intent that tap started. fillIn enters a phone, the code texted
 * to it or a different six-digit one, a password twice, and a birthday from the date picker. Each
 * test then taps register and checks either a refusal (a toast and no popup) or the reward popup.
 * Tapping that popup logs the member in, and afterwards both screens close.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralario.activity.mine.member_association.MemberAssociation;
import com.bralario.util.CookieUtils;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Registering a new member: SMS code (checked on the screen), NewMemberAdd, the reward popup, auto log-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredNewActivityTest {
    private LoginActivity login;
    private RegisteredNewActivity register;

    @Before
    public void setUp() {
        AccountTestSupport.startBackend();
        login = LoginActivityTest.open(LoginActivityTest.plain());
        click(login, R.id.tv_register_new);
        // The register screen is built from the very intent LoginActivity started, and the log-in
        // screen is kept so the tests can later check that it closes too.
        register = Robolectric.buildActivity(RegisteredNewActivity.class, nextStarted(login)).setup().get();
    }

    /** Fills the form for the phone with the code texted to it (or another one) and a birthday. */
    private void fillIn(String phone, boolean rightCode) {
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_get_smscode);
        // smsCode reads the code produced for this phone, so the right-code path needs no fixed
        // value.
        String code = smsCode(register, R.id.tv_get_smscode, phone);
        // For a wrong code, "000000" is typed unless that is the real code, in which case "111111"
        // is used, so the typed code always differs from the texted one.
        type(register, R.id.et_smscode, rightCode ? code : code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_password, "pwd777");
        type(register, R.id.et_password_repeat, "pwd777");
        click(register, R.id.tv_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so updateDate(1995, 4, 1) is 1 May 1995, which the
        // screen shows as "1995-05-01".
        picker.updateDate(1995, 4, 1);
        // Pressing the positive button writes the chosen date into tv_birthday;
        // birthdayMustBeChosen skips this step on purpose.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private PopupWindow popup() {
        // The application shadow keeps the latest PopupWindow shown; null means no popup appeared
        // during this test.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void newMemberRegistersGetsTheRewardAndIsLoggedIn() {
        fillIn("13700000007", true);
        assertEquals("1995-05-01", ((TextView) register.findViewById(R.id.tv_birthday)).getText().toString());
        click(register, R.id.bt_register);
        // The popup opens only once the registration answer comes back, so the test polls until it
        // is showing.
        waitUntil("reward popup", () -> popup() != null && popup().isShowing());
        TextView money = popup().getContentView().findViewById(R.id.tv_money);
        // The backend's reward of 10 is displayed with the string_yuan suffix appended.
        assertEquals("10" + register.getString(R.string.string_yuan), money.getText().toString());

        // The log-in is only awaited after this tap on the popup's rv_register.
        click(popup().getContentView().findViewById(R.id.rv_register));
        waitUntil("logged in", register::isFinishing);
        assertTrue(CookieUtils.Companion.getIsLogin());
        assertEquals("13700000007", CookieUtils.Companion.getLoginBean().getMemberMobile());
        assertEquals("1995-05-01", CookieUtils.Companion.getLoginBean().getMemberBirthday());
        assertTrue(broadcastSent("loginfinsh"));
        // The register screen finishes first; the log-in screen gets its own wait because it
        // closes separately, after the loginfinsh broadcast.
        waitUntil("login screen closed", login::isFinishing);
    }

    @Test
    public void wrongCodeIsRefusedOnTheScreen() {
        fillIn("13700000007", false);
        click(register, R.id.bt_register);

        // A wrong code is refused on the screen, so the toast is checked without waiting, and no
        // popup exists.
        assertEquals(register.getString(R.string.string_smscode_wrong), toast());
        assertNull(popup());
    }

    @Test
    public void birthdayMustBeChosen() {
        type(register, R.id.et_phone, "13700000007");
        click(register, R.id.tv_get_smscode);
        type(register, R.id.et_smscode, smsCode(register, R.id.tv_get_smscode, "13700000007"));
        type(register, R.id.et_password, "pwd777");
        type(register, R.id.et_password_repeat, "pwd777");
        // The form is complete apart from the birthday, so the refusal can only name that missing
        // field.
        click(register, R.id.bt_register);

        assertEquals(register.getString(R.string.please_select_birthday), toast());
        assertNull(popup());
    }

    @Test
    public void agreementMustBeAccepted() {
        fillIn("13700000007", true);
        // The agreement box is ticked after fillIn, so this single tap leaves it unticked.
        click(register, R.id.iv_check_agreement);
        click(register, R.id.bt_register);

        assertEquals(register.getString(R.string.string_please_agree_member_agreement), toast());
        assertNull(popup());
    }

    @Test
    public void registeredPhoneIsRefusedByTheServer() {
        // 13900000002 is already registered on the backend, so the request passes the screen
        // checks and is refused by the server.
        fillIn("13900000002", true);
        click(register, R.id.bt_register);
        waitUntil("refusal", () -> toast() != null);

        // The server's message reaches the toast unchanged.
        assertEquals("该手机号已注册", toast());
        assertFalse(CookieUtils.Companion.getIsLogin());
    }

    @Test
    public void agreementLinkShowsTheMemberRulesFromTheBackend() {
        click(register, R.id.tv_agreement);
        MemberAssociation rules = Robolectric.buildActivity(MemberAssociation.class, nextStarted(register)).setup().get();
        // MemberAssociation puts the rules into its WebView with loadDataWithBaseURL, so the
        // shadow's last such call is polled until the backend answer arrives.
        waitUntil("rules", () -> shadowOf((android.webkit.WebView) rules.findViewById(R.id.webView_activityContent))
                .getLastLoadDataWithBaseURL() != null);

        String html = shadowOf((android.webkit.WebView) rules.findViewById(R.id.webView_activityContent)).getLastLoadDataWithBaseURL().data;
        // Passing html as the assertion message prints the whole page if the heading is missing.
        assertTrue(html, html.contains("<h3>会员章程</h3>"));
    }
}
