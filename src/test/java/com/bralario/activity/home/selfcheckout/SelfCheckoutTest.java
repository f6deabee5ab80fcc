/*
 * Tests self-checkout of a table bill. The helpers open the bill screen with a scanned pay URL
 * under "result" and wait for the amount to load. They pay by tapping the pay button and typing on
 * the PasswordDialog digits; payTableEight bundles all this and is also used by
 * CustomerAssessActivityTest. The tests cover the bill detail, a red envelope, a cash coupon that
 * replaces the member discount, a wallet that is too small, and WeChat and Alipay attempts that
 * end unpaid and leave the bill open. Every amount checked follows from the bill given in the
 * class comment.
 */
package com.bralario.activity.home.selfcheckout;

import static com.bralario.activity.home.Home2Screens.allowToast;
import static com.bralario.activity.home.Home2Screens.dialogText;
import static com.bralario.activity.home.Home2Screens.next;
import static com.bralario.activity.home.Home2Screens.row;
import static com.bralario.activity.home.Home2Screens.text;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.dialog.AlarmDialog;
import com.bralario.dialog.CouponDialog;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6: self-checkout of a table bill after scanning the table code on the pay page
 * (bill 望京店 table 8: 部队火锅 68 + 烤五花肉 2×58 + 冷面 26 = 210, 金卡 90% → 189).
 */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckoutTest {
    /**
     * Index i holds the key for digit i; these ids belong to the bill's PasswordDialog, not to the
     * popup keypads used in the wallet and shop tests.
     */
    private static final int[] KEYS = {R.id.textView_0, R.id.textView_1, R.id.textView_2, R.id.textView_3, R.id.textView_4,
            R.id.textView_5, R.id.textView_6, R.id.textView_7, R.id.textView_8, R.id.textView_9};

    /** The bill screen as the scan page opens it: the scanned text under "result". */
    static SelfCheckout openBill(String shop, String table) {
        // The URL is built from the two arguments, for example "bj01" and "8" give
        // ...pay?shop=bj01&table=8.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), SelfCheckout.class)
                .putExtra("result", "https://m.tudali.example/pay?shop=" + shop + "&table=" + table);
        SelfCheckout bill = Robolectric.buildActivity(SelfCheckout.class, scanned).setup().get();
        // The amount to pay stays empty until the bill loads, so an empty RequestPrice means the
        // bill is still loading.
        waitUntil("bill", () -> !text(bill, R.id.RequestPrice).isEmpty());
        return bill;
    }

    /** Taps 付款 and types the pay password on the wallet keypad. */
    static void payWithWallet(SelfCheckout bill, String password) {
        allowToast();
        bill.findViewById(R.id.tv_pay_the_bill).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        // The assertion fails at once if the pay tap shows anything other than the password
        // keypad.
        assertTrue(keypad instanceof PasswordDialog);
        for (char digit : password.toCharArray()) {
            // Each digit is mapped with digit - '0'; a character that is not a digit would index
            // out of range.
            keypad.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    /** Pays 望京店 table 8 as member 8800001 with the wallet; returns the screen after payment. */
    static SelfCheckout payTableEight() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        SelfCheckout bill = openBill("bj01", "8");
        payWithWallet(bill, "123456");
        // 189.00 is the 210 bill at the gold card's 90%: 210 × 0.9.
        waitUntil("payment", () -> "支付成功，实付189.00元".equals(ShadowToast.getTextOfLatestToast()));
        return bill;
    }

    /** 望京店 table 8 as member 8800001, with the first of the two red envelopes chosen. */
    private static SelfCheckout billWithARedEnvelope() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        SelfCheckout bill = openBill("bj01", "8");
        // The red-envelope count loads after the bill, so the test waits for both envelopes to be
        // listed as usable.
        waitUntil("red envelopes", () -> "2个可用".equals(text(bill, R.id.tv_red_coupon_nums)));
        bill.findViewById(R.id.rl_red_coupon).performClick();
        // Ticking the checkbox in row 0 of the red-envelope list selects the first envelope.
        row(bill.findViewById(R.id.rv_red_coupon), 0).findViewById(R.id.checkbox).performClick();
        return bill;
    }

    @Test
    public void theBillIsShownInDetailAndPaidFromTheWallet() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        SelfCheckout bill = openBill("bj01", "8");
        // Total 210, pay 189 after the 90% member price, and discount 21 = 210 − 189.
        assertEquals("消费总额：￥210.00", text(bill, R.id.tv_total_price));
        assertEquals("￥189.00元", text(bill, R.id.RequestPrice));
        assertEquals("会员优惠：￥21.00", text(bill, R.id.tv_discount_price));

        bill.findViewById(R.id.ll_order_detail).performClick();
        BillMessActivity detail = next(bill, BillMessActivity.class);
        assertEquals("8", text(detail, R.id.tv_table_number));
        assertEquals("折后金额（元）：189.00", text(detail, R.id.tv_table_price));
        // Three rows, one per dish; the 烤五花肉 line counts once even though its quantity is 2.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rv_bill_list)).getAdapter().getItemCount());

        payWithWallet(bill, "123456");
        waitUntil("payment", () -> "支付成功，实付189.00元".equals(ShadowToast.getTextOfLatestToast()));
        // Spending over 100 earns the 10 yuan cash coupon, shown once the payment is through.
        waitUntil("earned coupon", () -> ShadowDialog.getLatestDialog() instanceof CouponDialog);
    }

    @Test
    public void aRedEnvelopeLowersTheAmountToPay() {
        SelfCheckout bill = billWithARedEnvelope();

        // The envelope takes 10 off the discounted price while the member discount stays: 189 − 10
        // = 179.
        assertEquals("红包：-￥10.00", text(bill, R.id.tv_red_coupon_money));
        assertEquals("￥179.00元", text(bill, R.id.RequestPrice));
        payWithWallet(bill, "123456");
        waitUntil("payment", () -> "支付成功，实付179.00元".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCashCouponTakesThePlaceOfTheMemberDiscount() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        // Claimed in the coupon centre: a coupon for 望京店 and 五道口店 only; the scanned code names the shop as BJ01.
        AppTestSupport.claimCoupon("CP1", "M0001");
        SelfCheckout bill = openBill("bj01", "8");
        // After the coupon is claimed, two cash coupons are listed as usable for this bill.
        waitUntil("cash coupons", () -> "2张可用".equals(text(bill, R.id.tv_normal_coupon_nums)));
        bill.findViewById(R.id.rl_cash_coupon).performClick();
        row(bill.findViewById(R.id.rv_normal_coupon), 0).findViewById(R.id.checkbox).performClick();

        // Choosing a cash coupon shows a message dialog, which is read through dialogText.
        assertEquals("使用抵用券后不再享受会员折扣和积分", dialogText(android.R.id.message));
        assertEquals("抵用券：-￥10.00", text(bill, R.id.tv_normal_coupon_money));
        // The member discount drops to 0, so the price is 210 − 10 = 200, more than the 189 paid
        // without the coupon.
        assertEquals("会员优惠：￥0", text(bill, R.id.tv_discount_price));
        assertEquals("￥200.00元", text(bill, R.id.RequestPrice));
        payWithWallet(bill, "123456");
        waitUntil("payment", () -> "支付成功，实付200.00元".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWalletThatCannotCoverTheBillIsRefused() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13900000002", "qwe456");
        // A different member at sy01 table 3, whose bill is 76 against a wallet balance of 20.
        SelfCheckout bill = openBill("sy01", "3");
        // ¥20 does not cover 76: Alipay is chosen first; the member switches to the wallet.
        assertEquals(R.drawable.submit_yes, iconOf(bill, R.id.iv_alipay_checkbox));
        bill.findViewById(R.id.rl_balance).performClick();
        payWithWallet(bill, "654321");

        waitUntil("refusal", () -> ShadowDialog.getLatestDialog() instanceof AlarmDialog);
        // The refusal message includes the current balance of 20.00.
        assertEquals("余额不足，当前余额20.00元", dialogText(R.id.tv_alarm_message));
    }

    @Test
    public void aWeChatAttemptEndsUnpaid() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        SelfCheckout bill = openBill("bj01", "8");
        bill.findViewById(R.id.rl_wechat).performClick();
        allowToast();
        bill.findViewById(R.id.tv_pay_the_bill).performClick();

        waitUntil("WeChat refused", () -> "微信支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The bill is still open: the wallet pays it afterwards.
        SelfCheckout again = openBill("bj01", "8");
        payWithWallet(again, "123456");
        waitUntil("payment", () -> "支付成功，实付189.00元".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAlipayAttemptWithARedEnvelopeEndsUnpaidAndReleasesIt() {
        SelfCheckout bill = billWithARedEnvelope();
        bill.findViewById(R.id.rl_alipay).performClick();
        allowToast();
        bill.findViewById(R.id.tv_pay_the_bill).performClick();

        // The failure toast text is read from a string resource and compared with the latest
        // toast.
        waitUntil("Alipay refused", () -> bill.getString(R.string.string_pay_seeting_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The table and its red envelope are unlocked: the next look at the bill offers both envelopes again.
        SelfCheckout again = openBill("bj01", "8");
        // Both envelopes being usable again shows the failed Alipay attempt released the one it
        // had selected.
        waitUntil("red envelopes released", () -> "2个可用".equals(text(again, R.id.tv_red_coupon_nums)));
    }

    /**
     * Robolectric's drawable shadow records the resource id the drawable was loaded from, so the
     * icon check compares ids rather than bitmaps.
     */
    private static int iconOf(SelfCheckout bill, int imageId) {
        return org.robolectric.Shadows.shadowOf(((android.widget.ImageView) bill.findViewById(imageId)).getDrawable())
                .getCreatedFromResId();
    }
}
