/*
 * Checks the member card upgrade screen for two members. A member with points must first confirm
 * an alert that names those points before the upgrade runs. A member without points is upgraded on
 * the first tap, and no alert appears. Both paths end in waitForSuccess, which watches the newest
 * dialog for the success message.
 */
package com.bralario.activity.mine.change_card;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Member card upgrade (MemberChangeCard, updateMember). */
@RunWith(RobolectricTestRunner.class)
public class MemberChangeCardTest {

    /**
     * Reads the expected text from the screen's own resources, then inspects whichever dialog was
     * shown last. If there is no dialog, or it has no tv_message view, the condition returns false
     * instead of throwing.
     */
    private static void waitForSuccess(MemberChangeCard screen) {
        String success = screen.getString(R.string.string_upgrad_success_point_reset);
        waitUntil("upgraded", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d == null ? null : d.findViewById(R.id.tv_message);
            return message != null && success.equals(message.getText().toString());
        });
    }

    @Test
    public void upgradeAfterConfirmingThePointsAreLost() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        MemberChangeCard screen = Robolectric.buildActivity(MemberChangeCard.class).setup().get();
        assertEquals("8800001", ((TextView) screen.findViewById(R.id.registeredOld_card)).getText().toString());
        assertEquals("1200", ((TextView) screen.findViewById(R.id.registeredOld_jifen)).getText().toString());

        screen.findViewById(R.id.submit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation must quote the same 1200 points shown on the screen above, so the
        // member sees which balance is at stake.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("1200"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForSuccess(screen);
    }

    @Test
    public void memberWithoutPointsIsUpgradedWithoutAsking() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13700000004", "zxc789");
        MemberChangeCard screen = Robolectric.buildActivity(MemberChangeCard.class).setup().get();
        screen.findViewById(R.id.submit).performClick();
        // The member logged in here has no points, so no alert may be shown at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        waitForSuccess(screen);
    }
}
