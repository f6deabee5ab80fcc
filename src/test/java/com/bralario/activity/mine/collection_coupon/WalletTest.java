/*
 * Checks the wallet screen and the balance records it opens, against a local backend seeded with a
 * paid takeout order, a counter top-up and an extra claimed coupon. records casts a tab's fragment
 * to BalanceFragment and waits until its list has an adapter. Tab 0 lists payments and tab 1 lists
 * top-ups. The second test adds an unpaid top-up order through StartRechargeViewModel. It then
 * checks that only that row shows a pay button, and that tapping it ends with the
 * pay-setting-failed toast.
 */
package com.bralario.activity.mine.collection_coupon;

import static com.bralario.activity.mine.MineTestData.readToasts;
import static com.bralario.activity.mine.MineTestData.row;
import static com.bralario.activity.mine.MineTestData.takeoutOrder;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralario.fragment.BalanceFragment;
import com.bralario.viewmodel.StartRechargeViewModel;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The wallet (MinePrice) and its balance records (BalanceAvtivity with a BalanceFragment per tab). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The cast throws ClassCastException if the manager holds any other fragment type at that
     * index.
     */
    private static RecyclerView records(List<Fragment> tabs, int tab) {
        RecyclerView rv = ((BalanceFragment) tabs.get(tab)).requireView().findViewById(R.id.rv_balance);
        waitUntil("records", () -> rv.getAdapter() != null);
        return rv;
    }

    @Test
    public void walletShowsBalanceAndItsRecords() {
        String url = AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        String paid = takeoutOrder("123456");
        // A counter top-up of 100 on card 8800001 gives the single top-up row checked at the end.
        backend.TudaliBackend.counterTopUp(url, "8800001", 100);
        // A third coupon, so that the count of red envelopes (2) differs from that of coupons.
        AppTestSupport.claimCoupon("CP2", "M0001");

        MinePrice wallet = Robolectric.buildActivity(MinePrice.class).setup().get();
        TextView balance = wallet.findViewById(R.id.text_yu_e);
        // 530.80 is the balance after the 69.20 order payment and the 100 top-up, so the member
        // starts from 500.00 (500.00 − 69.20 + 100 = 530.80).
        waitUntil("balance", () -> "530.80元".equals(balance.getText().toString()));
        // Two is expected even with a third coupon claimed, so this count must be the red-envelope
        // count, not the coupon count.
        assertEquals("2", ((TextView) wallet.findViewById(R.id.hongbao_count)).getText().toString());

        wallet.findViewById(R.id.mine_price_yu_e).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BalanceAvtivity.class.getName(), next.getComponent().getClassName());
        BalanceAvtivity records = Robolectric.buildActivity(BalanceAvtivity.class, next).setup().get();
        List<Fragment> tabs = records.getSupportFragmentManager().getFragments();

        RecyclerView payments = records(tabs, 0);
        assertEquals(1, payments.getAdapter().getItemCount());
        // The only payment row is the takeout order, shown with amount 69.20 and the order id that
        // takeoutOrder returned.
        assertEquals("69.20", ((TextView) row(payments, 0).findViewById(R.id.XFPayMoney)).getText().toString());
        assertEquals("订单号：" + paid, ((TextView) row(payments, 0).findViewById(R.id.XFBillNo)).getText().toString());
        RecyclerView topUps = records(tabs, 1);
        assertEquals(1, topUps.getAdapter().getItemCount());
        assertEquals("100", ((TextView) row(topUps, 0).findViewById(R.id.CZMoney)).getText().toString());
    }

    @Test
    public void onlyAnUnpaidTopUpOffersPayingAndAlipayLeavesItUnpaid() {
        String url = AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        backend.TudaliBackend.counterTopUp(url, "8800001", 100);
        StartRechargeViewModel recharge = new StartRechargeViewModel();
        // Starts a 50 top-up order for M0001 without paying it, so the top-up tab holds two rows:
        // the paid counter top-up at 0 and this one at 1.
        recharge.startRecharge("50", "android", "1.4", "M0001");
        waitUntil("top-up order", () -> recharge.getBaseResultLiveData().getValue() != null);

        BalanceAvtivity records = Robolectric.buildActivity(BalanceAvtivity.class).setup().get();
        RecyclerView topUps = records(records.getSupportFragmentManager().getFragments(), 1);
        View paid = row(topUps, 0), unpaid = row(topUps, 1);
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.zhifu).getVisibility());
        assertEquals("待付款", ((TextView) unpaid.findViewById(R.id.CZTopUpState)).getText().toString());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.zhifu).getVisibility());

        // Called just before the tap so that a toast left from earlier cannot satisfy the wait
        // below.
        readToasts();
        unpaid.findViewById(R.id.zhifu).performClick();
        waitUntil("not paid", () -> records.getString(R.string.string_pay_seeting_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
