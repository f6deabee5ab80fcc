/*
 * Tests the wallet top-up screen for a member with no pay password yet. The first tap on the
 * top-up button opens a PIN pad popup, and six digits open a second pad that asks for
 * confirmation. Matching PINs lead to a top-up order whose payment ends unpaid. Popups are read
 * from Robolectric's record of the latest popup on the application, so the tests compare popups by
 * identity: a different popup means a new pad was shown, and the same popup means none was.
 * Mismatched PINs show an alert and restart the set-password pad without saving anything.
 */
package com.bralario.activity.home.recharge;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.home.HomeTestSupport;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet top-up: amounts, the first pay password typed twice, the top-up order. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    /**
     * Index i holds the button for digit i, so type() maps a character with c - '0'; a character
     * that is not a digit would index out of range.
     */
    private static final int[] DIGITS = {R.id.textView_button0, R.id.textView_button1, R.id.textView_button2, R.id.textView_button3,
            R.id.textView_button4, R.id.textView_button5, R.id.textView_button6, R.id.textView_button7, R.id.textView_button8,
            R.id.textView_button9};

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        // This member has no pay password yet.
        AppTestSupport.login("13700000004", "zxc789");
    }

    /**
     * Returns whichever popup was shown most recently in the application, or null if none has been
     * shown yet.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types six digits on the PIN pad that is showing; returns that pad. */
    private static PopupWindow type(String pin) {
        // The pad is fetched once, before typing, so all six digits go to the pad showing now,
        // even if the last digit opens another pad.
        PopupWindow pad = latestPopup();
        for (char c : pin.toCharArray()) {
            pad.getContentView().findViewById(DIGITS[c - '0']).performClick();
        }
        return pad;
    }

    private static String tips(PopupWindow pad) {
        return ((TextView) pad.getContentView().findViewById(R.id.textView_tips)).getText().toString();
    }

    private static RechargeActivity rechargeWithAmounts() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView amounts = recharge.findViewById(R.id.rv_recharge_money_types);
        // The three top-up amounts come from the backend asynchronously; the adapter is null until
        // they arrive.
        waitUntil("amounts", () -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 3);
        return recharge;
    }

    @Test
    public void firstPayPasswordIsSetTwiceThenTheTopUpOrderIsMade() {
        RechargeActivity recharge = rechargeWithAmounts();
        TextView button = recharge.findViewById(R.id.tv_recharge);
        // The button text carries the amount that is selected before any choice is made: 50.
        assertEquals("¥50 立即充值", button.getText().toString());

        button.performClick();
        // Six digits on the first pad complete it and open a confirmation pad; assertNotSame
        // proves it is a new popup.
        PopupWindow first = type("246810");
        PopupWindow confirm = latestPopup();
        assertNotSame(first, confirm);
        assertEquals(recharge.getString(R.string.string_confir_pay_pwd), tips(confirm));
        HomeTestSupport.allowToast();
        type("246810");
        // The order is made and handed to Alipay, whose stand-in never completes a payment.
        String unpaid = recharge.getString(R.string.string_pay_failed_see_order_in_recharge_record);
        // The toast about an unpaid top-up marks that the order was made, and the screen finishes
        // afterwards.
        waitUntil("unpaid top-up", () -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(recharge.isFinishing());

        // Saved by the backend: a new visit goes straight to paying.
        HomeTestSupport.allowToast();
        RechargeActivity again = rechargeWithAmounts();
        // The popup is noted before the tap; finding the same one afterwards shows that no PIN pad
        // opened, so the password was saved on the backend.
        PopupWindow before = latestPopup();
        again.findViewById(R.id.tv_recharge).performClick();
        waitUntil("unpaid top-up", () -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
        assertSame(before, latestPopup());
    }

    @Test
    public void payPasswordTypedTwiceDifferentlyStartsOver() {
        RechargeActivity recharge = rechargeWithAmounts();
        recharge.findViewById(R.id.tv_recharge).performClick();
        type("246810");
        type("135790");

        // The mismatch is reported in an AlertDialog whose message is read through its shadow.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(recharge.getString(R.string.string_input_different_pwd), shadowOf(dialog).getMessage().toString());
        // The latest popup is visible again with the set-password tip, so the flow starts over at
        // the first entry.
        PopupWindow again = latestPopup();
        assertEquals(View.VISIBLE, again.getContentView().getVisibility());
        assertEquals(recharge.getString(R.string.string_please_set_pay_pwd), tips(again));

        // Nothing was saved: a new visit asks for a pay password again.
        RechargeActivity later = rechargeWithAmounts();
        later.findViewById(R.id.tv_recharge).performClick();
        // A different popup on a later visit shows the pay-password pad opened again, so nothing
        // was saved.
        assertNotSame(again, latestPopup());
    }
}
