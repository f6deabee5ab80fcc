/*
 * Opens each coupon screen of the wallet against a local backend and checks its tab lists and
 * where a valid row leads. Each screen keeps its tabs as fragments in the support fragment
 * manager, with tab 0 holding the usable coupons. list waits for a tab's RecyclerView to get an
 * adapter, and empty waits for the empty-data text. tapFirst taps row 0 and checks that the
 * started intent targets FoodCouponQRCodeActivity. Tests that need a coupon first create it
 * through the backend, by a shop order, a claimed coupon or an exchanged gift, and then read the
 * extras the tap put into the intent.
 */
package com.bralario.activity.mine.collection_coupon;

import static com.bralario.activity.mine.MineTestData.exchangeGift;
import static com.bralario.activity.mine.MineTestData.row;
import static com.bralario.activity.mine.MineTestData.shopOrder;
import static com.bralario.activity.mine.MineTestData.shows;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coupon screens of the wallet and the coupon QR screen their valid rows open. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
    }

    /** The list of the tab's fragment once the backend has answered. */
    private static RecyclerView list(FragmentActivity screen, int tab, int listId) {
        // Fragments are picked by index, so this relies on the manager listing them in tab order;
        // an index past the end makes get throw.
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView rv = page.requireView().findViewById(listId);
        // A non-null adapter is taken as the sign that the backend answered; item counts are read
        // only after this.
        waitUntil("coupons", () -> rv.getAdapter() != null);
        return rv;
    }

    /** Waits until the tab's fragment says it has no data. */
    private static void empty(FragmentActivity screen, int tab) {
        View page = screen.getSupportFragmentManager().getFragments().get(tab).requireView();
        // The second tab must show the shared empty-data string somewhere under the fragment's
        // root view.
        waitUntil("no data", () -> shows(page, screen.getString(R.string.string_empty_data)));
    }

    /** Taps the first row and returns the QR screen it starts. */
    private static Intent tapFirst(FragmentActivity screen, RecyclerView rv) {
        row(rv, 0).performClick();
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each row tap
        // is checked against its own intent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FoodCouponQRCodeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void discountCouponOpensItsQrCode() {
        Discount_Coupon screen = Robolectric.buildActivity(Discount_Coupon.class).setup().get();
        RecyclerView unused = list(screen, 0, R.id.rv_coupon);
        assertEquals(2, unused.getAdapter().getItemCount());
        empty(screen, 1);

        Intent next = tapFirst(screen, unused);
        // The QR screen is built from the very intent the row started, so its title and code text
        // come from that row's extras.
        FoodCouponQRCodeActivity qr = Robolectric.buildActivity(FoodCouponQRCodeActivity.class, next).setup().get();
        assertEquals("优惠券(消费返10元抵用券)", ((TextView) qr.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The code shown must equal the TRANS_FOOD_COUPON extra, which ties the on-screen code to
        // the tapped coupon.
        assertEquals(next.getStringExtra("TRANS_FOOD_COUPON"), ((TextView) qr.findViewById(R.id.tv_food_coupon)).getText().toString());
    }

    @Test
    public void redEnvelopesAreListedByValidity() {
        RedEnvelope screen = Robolectric.buildActivity(RedEnvelope.class).setup().get();
        assertEquals(2, list(screen, 0, R.id.rv_my_red_envelope).getAdapter().getItemCount());
        empty(screen, 1);
    }

    @Test
    public void boughtVoucherIsAnEShopFoodCoupon() {
        // A shop order for G1601 supplies the one voucher expected in the valid tab below.
        shopOrder("G1601", "123456");
        FoodCouponActivity screen = Robolectric.buildActivity(FoodCouponActivity.class).setup().get();
        RecyclerView valid = list(screen, 0, R.id.rv_food_couponList);
        assertEquals(1, valid.getAdapter().getItemCount());
        assertEquals("电子券", tapFirst(screen, valid).getStringExtra("TRANS_COUPON_TYPE"));
    }

    @Test
    public void snappedUpCouponIsListed() {
        // Claiming coupon CP2 for M0001 supplies the single row expected below.
        AppTestSupport.claimCoupon("CP2", "M0001");
        MineCouponsActivity screen = Robolectric.buildActivity(MineCouponsActivity.class).setup().get();
        RecyclerView valid = list(screen, 0, R.id.rv_snapup_couponList);
        assertEquals(1, valid.getAdapter().getItemCount());
        assertEquals("石锅拌饭菜品券", tapFirst(screen, valid).getStringExtra("TRANS_FOOD_COUPON_NAME"));
    }

    @Test
    public void exchangedGiftIsAPointCoupon() {
        // The exchanged gift must show up on this screen as exactly one point coupon.
        exchangeGift();
        PointCouponActivity screen = Robolectric.buildActivity(PointCouponActivity.class).setup().get();
        RecyclerView valid = list(screen, 0, R.id.rv_point_couponList);
        assertEquals(1, valid.getAdapter().getItemCount());
        assertEquals("冷面兑换券", tapFirst(screen, valid).getStringExtra("TRANS_FOOD_COUPON_NAME"));
    }
}
