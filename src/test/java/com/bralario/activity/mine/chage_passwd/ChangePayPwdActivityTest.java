/*
 * Tests the pay-password change opened from the security screen. The phone field is prefilled, an
 * SMS code is requested and read back through smsCode, and the code entered in the code view is
 * checked on the screen itself. A right code reveals the first six-digit step, and each step is
 * keyed on the latest dialog's keypad. A matching second entry sends the password and ends in a
 * NormalMsgDialog. A mismatch shows a toast, stays on the second step and clears its digits. A
 * wrong code shows a toast and keeps the code step.
 */
package com.bralario.activity.mine.chage_passwd;

import static com.bralario.activity.app.AccountTestSupport.click;
import static com.bralario.activity.app.AccountTestSupport.nextStarted;
import static com.bralario.activity.app.AccountTestSupport.smsCode;
import static com.bralario.activity.app.AccountTestSupport.toast;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bralario.activity.app.AccountTestSupport;
import com.bralario.dialog.NormalMsgDialog;
import com.bralario.view.smscodeview.VerificationCodeView;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Changing the pay password: SMS code to the member's phone (checked on the screen), six digits twice, SetPayPassword. */
@RunWith(RobolectricTestRunner.class)
public class ChangePayPwdActivityTest {
    /**
     * The array is indexed by digit, so KEYS[d] is the button for digit d: keyIn maps '7' - '0' =
     * 7 to tv_key_7.
     */
    private static final int[] KEYS = {R.id.tv_key_0, R.id.tv_key_1, R.id.tv_key_2, R.id.tv_key_3, R.id.tv_key_4,
            R.id.tv_key_5, R.id.tv_key_6, R.id.tv_key_7, R.id.tv_key_8, R.id.tv_key_9};
    private ChangePayPwdActivity pay;

    @Before
    public void setUp() {
        AccountTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        SelectChangePassword security = ChagePasswdTest.openSecurity();
        click(security, R.id.rl_change_pay_pwd);
        pay = Robolectric.buildActivity(ChangePayPwdActivity.class, nextStarted(security)).setup().get();
    }

    private void enterTextedCode(boolean right) {
        click(pay, R.id.tv_get_smscode);
        // The real code comes from smsCode; the wrong one used below is derived from it.
        String code = smsCode(pay, R.id.tv_reget_smscode, "13800000001");
        ((VerificationCodeView) pay.findViewById(R.id.code_view_smscode))
                .setContent(right ? code : code.equals("000000") ? "111111" : "000000");
    }

    private void keyIn(String digits) {
        // The keypad is whichever dialog opened last, so keyIn must run after the step that shows
        // it.
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char digit : digits.toCharArray()) {
            click(keypad.findViewById(KEYS[digit - '0']));
        }
    }

    private int visibility(int id) {
        return pay.findViewById(id).getVisibility();
    }

    @Test
    public void memberSetsANewPayPassword() {
        assertEquals("13800000001", ((TextView) pay.findViewById(R.id.et_phone)).getText().toString());
        enterTextedCode(true);
        assertEquals(View.VISIBLE, visibility(R.id.ll_new_pay_pwd_first));
        keyIn("112233");
        assertEquals(View.VISIBLE, visibility(R.id.ll_new_pay_pwd_second));
        keyIn("112233");
        // The set request is asynchronous, and its answer appears as a message dialog.
        waitUntil("answer", () -> ShadowDialog.getLatestDialog() instanceof NormalMsgDialog);

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("支付密码设置成功", message.getText().toString());
    }

    @Test
    public void wrongCodeKeepsTheCodeStep() {
        enterTextedCode(false);

        assertEquals(pay.getString(R.string.string_smscode_wrong), toast());
        assertEquals(View.VISIBLE, visibility(R.id.ll_smscode));
        assertEquals(View.GONE, visibility(R.id.ll_new_pay_pwd_first));
    }

    @Test
    public void secondEntryMustMatchTheFirst() {
        enterTextedCode(true);
        keyIn("112233");
        keyIn("112234");

        assertEquals(pay.getString(R.string.string_two_pwd_different), toast());
        assertEquals(View.VISIBLE, visibility(R.id.ll_new_pay_pwd_second));
        // After a mismatch the sixth digit box is emptied, so the second entry starts again.
        assertEquals("", ((TextView) pay.findViewById(R.id.tv_six)).getText().toString());
    }
}
