/*
 * Robolectric tests of the coupon centre run against a test backend, with the device placed in
 * Beijing. firstBeijingCoupon opens CouponActivity, waits for the two Beijing coupons, taps the
 * first one and builds CouponInfoActivity from the started intent, then waits for the detail to
 * load. pickProvince opens ActivityInLocation from the centre's toolbar and either taps a province
 * row or uses the picker's own menu. Tests claim a coupon as a member, claim without a login, and
 * switch to another province and back; a claim is kept by the backend, so a second visit within
 * the same test sees it.
 */
package com.bralario.activity.home.coupon;

import static com.bralario.activity.home.HomeTestSupport.clickRow;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.app.LoginActivity;
import com.bralario.activity.home.ActivityInLocation;
import com.bralario.activity.home.HomeTestSupport;
import com.bralario.activity.mine.collection_coupon.MineCouponsActivity;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Coupon centre of the located province, coupon detail and claim. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTestSupport.StaticGeocoder.class)
public class CouponTest {
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        HomeTestSupport.locateInBeijing();
    }

    /** Opens the first coupon of the Beijing coupon centre, as a tap on it does. */
    private static CouponInfoActivity firstBeijingCoupon() {
        CouponActivity centre = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.rv_coupon);
        // Both the adapter and its count are checked, because the adapter can be null before the
        // first load.
        waitUntil("Beijing coupons", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        clickRow(list, 0);
        Intent open = shadowOf(centre).getNextStartedActivity();
        // The detail screen gets only the coupon id, not a bean, and loads the rest from the
        // backend.
        assertEquals("CP1", open.getStringExtra("TRANS_COUPON_ID"));
        CouponInfoActivity info = Robolectric.buildActivity(CouponInfoActivity.class, open).setup().get();
        TextView name = info.findViewById(R.id.tv_coupon_name);
        // The detail arrives after setup returns, so the test waits on the name text and not on
        // the activity.
        waitUntil("coupon detail", () -> "北京店20元抵用券".equals(name.getText().toString()));
        return info;
    }

    @Test
    public void memberClaimsACouponAndGoesToTheirCoupons() {
        AppTestSupport.login("13800000001", "abc123");
        CouponInfoActivity info = firstBeijingCoupon();
        TextView claim = info.findViewById(R.id.tv_add_good);
        // Before a claim the button shows the label for an unclaimed coupon; after the claim it
        // shows the claimed label.
        assertEquals("立即领取", claim.getText().toString());

        claim.performClick();
        // The getter gives null until a claim succeeds; the test without a login relies on that
        // null.
        waitUntil("success dialog", () -> info.getCouponSuccessDialog() != null && info.getCouponSuccessDialog().isShowing());
        Dialog dialog = info.getCouponSuccessDialog();
        // Confirming the success dialog leads to the member's own coupon list.
        dialog.findViewById(R.id.tv_ensure).performClick();
        assertEquals(MineCouponsActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // The backend now counts the coupon as the member's own: the button says so on a new visit.
        TextView again = firstBeijingCoupon().findViewById(R.id.tv_add_good);
        assertEquals("已领取", again.getText().toString());
    }

    /** Picks a row, or with -1 the "current area" menu, in the province picker the centre's menu opens. */
    private static void pickProvince(CouponActivity centre, int row) {
        Toolbar bar = centre.findViewById(R.id.index_toolbar);
        // The first toolbar item of the centre opens the province picker.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        ActivityInLocation picker = Robolectric.buildActivity(ActivityInLocation.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView provinces = picker.findViewById(R.id.rv_province);
        // The picker lists two provinces; row 1 is the second one, and -1 means the current area.
        waitUntil("provinces", () -> provinces.getAdapter() != null && provinces.getAdapter().getItemCount() == 2);
        // A negative row skips the list and uses the picker's own first menu item, which returns
        // to the located province.
        if (row < 0) {
            Toolbar pickerBar = picker.findViewById(R.id.index_toolbar);
            pickerBar.getMenu().performIdentifierAction(pickerBar.getMenu().getItem(0).getItemId(), 0);
        } else {
            clickRow(provinces, row);
        }
    }

    @Test
    public void currentAreaChoiceGoesBackToTheLocatedProvince() {
        CouponActivity centre = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.rv_coupon);
        // The menu item is taken once before the waits; its title follows the chosen province, so
        // both waits read it.
        MenuItem area = ((Toolbar) centre.findViewById(R.id.index_toolbar)).getMenu().getItem(0);
        waitUntil("Beijing coupons", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Row 1 gives one coupon and its province as the title, against two for Beijing.
        pickProvince(centre, 1);
        waitUntil("Liaoning coupons", () -> "辽宁省".equals(String.valueOf(area.getTitle())) && list.getAdapter().getItemCount() == 1);
        // Choosing the current area restores the located province: title Beijing and two coupons
        // again.
        pickProvince(centre, -1);
        waitUntil("Beijing coupons again", () -> "北京市".equals(String.valueOf(area.getTitle())) && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void claimWithoutLoginGoesToLogin() {
        CouponInfoActivity info = firstBeijingCoupon();
        // No login is made in this test, so the claim button starts LoginActivity instead of
        // claiming.
        info.findViewById(R.id.tv_add_good).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // No success dialog was ever created, so no claim was made.
        assertNull(info.getCouponSuccessDialog());
    }
}
