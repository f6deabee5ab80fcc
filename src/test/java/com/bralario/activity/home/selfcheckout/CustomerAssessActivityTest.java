/*
 * Tests the meal-rating screen reached after a wallet payment. rateAfterPaying reuses
 * SelfCheckoutTest.payTableEight, then takes the last "pay_success_pop" broadcast and builds the
 * popup from its shop and order ids. It taps the popup's confirm button to reach the rating
 * screen. The second test builds the rating screen directly with the same two extras. Stars are
 * set as a user change, and every submission goes through the toolbar menu's commit item.
 */
package com.bralario.activity.home.selfcheckout;

import static com.bralario.activity.home.Home2Screens.allowToast;
import static com.bralario.activity.home.Home2Screens.next;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: after a paid bill the pay-success popup leads to rating the meal. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAssessActivityTest {
    /** Pays a bill, then opens the rating screen from the popup the home tab shows for it. */
    private static CustomerAssessActivity rateAfterPaying() {
        SelfCheckout bill = SelfCheckoutTest.payTableEight();
        Intent paid = null;
        // The loop keeps the last matching broadcast; if none was sent, paid stays null and the
        // next line throws a NullPointerException.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("pay_success_pop".equals(i.getAction())) {
                paid = i;
            }
        }
        PaySuccessPopupWindow popup = new PaySuccessPopupWindow(bill, paid.getStringExtra("TRANS_SHOP_ID"),
                paid.getStringExtra("TRANS_COMMENT_ORDER_ID"));
        popup.getContentView().findViewById(R.id.determine).performClick();
        // The popup is built on the bill activity, so the rating screen is looked for among the
        // activities the bill started.
        return next(bill, CustomerAssessActivity.class);
    }

    /** The member taps the stars (a change from the user). */
    private static void rate(CustomerAssessActivity rating, float stars) {
        RatingBar bar = rating.findViewById(R.id.rb_star);
        bar.setRating(stars);
        // setRating alone reports the change with fromUser false, so the listener is called again
        // with fromUser true, as a touch would do.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }

    /**
     * Presses the toolbar's commit menu item directly rather than clicking a view.
     */
    private static void commit(CustomerAssessActivity rating) {
        ((Toolbar) rating.findViewById(R.id.index_toolbar)).getMenu().performIdentifierAction(R.id.item_commit, 0);
    }

    @Test
    public void starsAndACommentAreSentForThePaidBill() {
        CustomerAssessActivity rating = rateAfterPaying();
        rate(rating, 4.5f);
        // 4.5 stars must map to the top label shown under the bar.
        assertEquals("非常满意", ((TextView) rating.findViewById(R.id.tv_assess)).getText().toString());
        ((EditText) rating.findViewById(R.id.et_assess)).setText("烤五花肉很香");
        // The counter shows the six characters of the comment against the limit of 200.
        assertEquals("6/200", ((TextView) rating.findViewById(R.id.tv_word_count)).getText().toString());
        commit(rating);

        // The reply is awaited until the latest dialog has a standard android.R.id.message view,
        // as AlertDialog-style dialogs do.
        waitUntil("reply", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog reply = ShadowDialog.getLatestDialog();
        assertEquals("评价成功", ((TextView) reply.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aRatingNeedsACommentAndStars() {
        // The same two extras that the pay-success popup passes, here with fixed ids.
        Intent fromPopup = new Intent(RuntimeEnvironment.getApplication(), CustomerAssessActivity.class)
                .putExtra("TRANS_SHOP_ID", "BJ01").putExtra("TRANS_COMMENT_ORDER_ID", "ZD2501011001A8800001");
        CustomerAssessActivity rating = Robolectric.buildActivity(CustomerAssessActivity.class, fromPopup).setup().get();
        allowToast();
        // Committing an empty form reports the missing comment first; only after a comment is
        // typed does the missing star rating get reported, which shows the order of the checks.
        commit(rating);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) rating.findViewById(R.id.et_assess)).setText("好吃");
        allowToast();
        commit(rating);
        assertEquals("请选择评价星级", ShadowToast.getTextOfLatestToast());
    }
}
