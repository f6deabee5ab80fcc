/*
 * Robolectric tests for the takeout order screen. Each test sets the backend clock, adds dishes on
 * the menu, captures the intent that the menu's finish button starts and builds SubmitOrders from
 * it. submit waits for the server time, because the delivery fee and the hours check follow the
 * backend's time. Tests then tap pay options, type the pay password on the latest popup keypad,
 * and check amounts, toasts, finishing and the local pre-order table. Screens started from the
 * order are built by hand from the captured intents, and their results come back through
 * receiveResult or a lifecycle cycle.
 */
package com.bralario.activity.takeout;

import static com.bralario.activity.takeout.TakeoutFlow.add;
import static com.bralario.activity.takeout.TakeoutFlow.pause;
import static com.bralario.activity.takeout.TakeoutFlow.text;
import static com.lanlavo.tudali.AppTestSupport.login;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.dao.AppDataBase;
import com.bralario.dialog.BottomTimeDialog;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import backend.TudaliBackend;

/**
 * Submitting and paying a takeout order. The backend's clock gives the order time (SelectTime):
 * takeout is open 9:00–19:59, free delivery runs 2024-01-01 to 2024-01-07 (else 8 yuan below 100).
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrdersTest {
    private String baseUrl;
    /**
     * Kept so a test can drive the order screen's lifecycle, as the red-envelope test does when
     * coming back from the picker.
     */
    private ActivityController<SubmitOrders> controller;

    @Before
    public void setUp() {
        baseUrl = AppTestSupport.startBackend();
        login("13800000001", "abc123");
        TakeoutFlow.openTakeoutTab();
    }

    /** The order screen as the menu opens it for the dishes, at the backend's time. */
    private SubmitOrders submit(String serverTime, String... dishes) {
        // Set before the menu opens, so every request the menu and the order screen make sees this
        // time.
        TudaliBackend.setClock(baseUrl, serverTime);
        TakeoutMenuActivity menu = TakeoutFlow.openMenu();
        for (String dish : dishes) {
            add(menu, dish, 1);
        }
        // Called before the click, so getNextStartedActivity returns the intent this click starts.
        TakeoutFlow.clearStarted();
        menu.findViewById(R.id.tv_select_finish).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        controller = Robolectric.buildActivity(SubmitOrders.class, intent).setup();
        SubmitOrders order = controller.get();
        // A non-empty error info in the server time data is taken here as the sign that the server
        // time reply has been handled.
        waitUntil("server time", () -> !order.getServerTimeData().getErrorInfo().isEmpty());
        TakeoutFlow.allowToast();
        return order;
    }

    private static void tap(SubmitOrders order, int id) {
        pause();
        order.findViewById(id).performClick();
    }

    private static void typePayPassword(String digits) {
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Indexed by digit, so keys[c - '0'] maps each character to its button; a non-digit
        // character would index outside the array.
        int[] keys = {R.id.textView_button0, R.id.textView_button1, R.id.textView_button2, R.id.textView_button3, R.id.textView_button4,
                R.id.textView_button5, R.id.textView_button6, R.id.textView_button7, R.id.textView_button8, R.id.textView_button9};
        for (char c : digits.toCharArray()) {
            pad.getContentView().findViewById(keys[c - '0']).performClick();
        }
    }

    private static String shown(SubmitOrders order, int id) {
        // Searches from the decor view, so a view anywhere in the window is found.
        return text(order.getWindow().getDecorView(), id);
    }

    @Test
    public void orderPaidFromWalletWithPayPassword() {
        SubmitOrders order = submit("2025-03-05 12:00:00", "部队火锅", "辣白菜");
        // Goods come to 73.20, below 100, so the 8 yuan fee applies: 73.20 + 8 = 81.20 to pay.
        assertEquals("￥73.20", shown(order, R.id.orders_money));
        assertEquals("￥8", shown(order, R.id.Distribution_money));
        assertEquals("待支付：￥81.20", shown(order, R.id.Tobe_money));
        assertEquals("金美兰", shown(order, R.id.et_receiver_username));
        assertEquals("13800000001", shown(order, R.id.tv_user_phone));

        // The wallet is chosen first; the pay button then brings up the keypad.
        tap(order, R.id.layout_yue);
        tap(order, R.id.buyonline_Chose);
        typePayPassword("123456");
        waitUntil("order paid", order::isFinishing);
        assertEquals("下单成功，实付81.20元", ShadowToast.getTextOfLatestToast());
        // A paid order leaves no pre-order rows in the local database.
        assertTrue(AppDataBase.Companion.getDatabase(order).takeoutPreOrderDao().getAllTakeoutPreOrderBean().isEmpty());
    }

    @Test
    public void wrongPayPasswordIsRefusedAndTheScreenStays() {
        SubmitOrders order = submit("2025-03-05 12:00:00", "部队火锅");
        tap(order, R.id.layout_yue);
        tap(order, R.id.buyonline_Chose);
        // Six digits that differ from the 123456 that pays successfully in the other tests.
        typePayPassword("654321");
        waitUntil("refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
    }

    @Test
    public void walletNotChosenWhenBalanceDoesNotCoverTheOrder() {
        SubmitOrders order = submit("2025-03-05 12:00:00", "部队火锅", "部队火锅", "部队火锅", "部队火锅", "部队火锅",
                "部队火锅", "部队火锅", "部队火锅", "部队火锅");
        // 9 x 68 at 90% = 550.80: only the highest rule reached (250 → -30) applies, as on the menu.
        assertEquals("待支付：￥520.80", shown(order, R.id.Tobe_money));
        tap(order, R.id.layout_yue);
        // Choosing the wallet is refused at once with this toast, because the balance does not
        // cover 520.80.
        assertEquals(order.getString(R.string.string_balance_not_enough), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderAfterOpeningHoursIsRefused() {
        // 20:05 falls after the closing time given in the class comment.
        SubmitOrders order = submit("2025-03-05 20:05:00", "部队火锅");
        tap(order, R.id.buyonline_Chose);
        assertEquals(order.getString(R.string.string_takeout_outof_time), ShadowToast.getTextOfLatestToast());
        pause();
        assertFalse(order.isFinishing());
        // No order was created, so the callback's order id is still empty.
        assertEquals("", order.getInnerSubOrderCallback().getOrderID());
    }

    @Test
    public void noDeliveryFeeInTheFreeDeliveryWindow() {
        // 2024-01-03 lies in the free-delivery week, so the fee is 0 although 73.20 is below 100.
        SubmitOrders order = submit("2024-01-03 12:00:00", "部队火锅", "辣白菜");
        assertEquals("￥0", shown(order, R.id.Distribution_money));
        assertEquals("待支付：￥73.20", shown(order, R.id.Tobe_money));
    }

    @Test
    public void discountRuleComesOffTheTotalAndFreeDeliveryFrom100() {
        SubmitOrders order = submit("2025-03-05 12:00:00", "部队火锅", "部队火锅", "部队火锅");
        // 3 x 68 at 90% = 183.60, the 150 rule takes 15 off; above 100, no delivery fee.
        assertEquals("￥168.60", shown(order, R.id.orders_money));
        assertEquals("￥0", shown(order, R.id.Distribution_money));
        assertEquals("待支付：￥168.60", shown(order, R.id.Tobe_money));
    }

    @Test
    public void redEnvelopePickedOnItsScreenIsTakenOffWhatTheWalletPays() {
        SubmitOrders order = submit("2025-03-05 12:00:00", "部队火锅", "辣白菜");
        TakeoutFlow.clearStarted();
        tap(order, R.id.hongbao_select);
        Intent toRed = shadowOf(order).getNextStartedActivity();
        RedEnvelopeTak red = Robolectric.buildActivity(RedEnvelopeTak.class, toRed).setup().get();
        RecyclerView list = red.findViewById(R.id.rv_red_coupon);
        waitUntil("red envelopes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        TakeoutFlow.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TakeoutFlow.layout(list);
        waitUntil("picked", red::isFinishing);
        // Cycles the order screen through pause, stop, restart and resume, as on coming back from
        // the picker, before its amounts are read again.
        controller.pause().stop().restart().resume();

        assertEquals("10元", shown(order, R.id.hb_price));
        // 81.20 minus the 10 yuan envelope gives 71.20.
        assertEquals("待支付：￥71.20", shown(order, R.id.Tobe_money));
        tap(order, R.id.layout_yue);
        tap(order, R.id.buyonline_Chose);
        typePayPassword("123456");
        waitUntil("order paid", order::isFinishing);
        assertEquals("下单成功，实付71.20元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingTimePickerOpensInTheLastHourOfTakeout() {
        // The picker lists slots from the device clock: a device zone in which it is now 19:30.
        TimeZone zone = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Offset from UTC, in minutes, that makes local time 19:30, folded into −720..719; the
        // added 1440 corrects Java's negative remainder. For example, at 21:00 UTC, 1170 − 1260 =
        // −90, and (−90 + 2160) % 1440 − 720 = −90, which is UTC−1:30.
        int minutes = ((19 * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) % 1440 + 1440 + 720) % 1440 - 720;
        // SimpleTimeZone takes milliseconds. The finally block restores the real zone so later
        // tests are not shifted.
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60_000, "Device"));
        try {
            SubmitOrders order = submit("2025-03-05 19:30:00", "部队火锅");
            tap(order, R.id.ll_invite_time);
            assertTrue(ShadowDialog.getLatestDialog() instanceof BottomTimeDialog);
            RecyclerView slots = ShadowDialog.getLatestDialog().findViewById(R.id.rv_time_select);
            // At 19:30, with takeout closing at 19:59, the picker lists a single slot.
            assertEquals(1, slots.getAdapter().getItemCount());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void weChatPayEndsWithTheOrderUnpaid() {
        SubmitOrders order = submit("2025-03-05 12:00:00", "部队火锅");
        tap(order, R.id.layout_weixin);
        tap(order, R.id.buyonline_Chose);
        waitUntil("pay given up", order::isFinishing);
        // A non-empty id shows the order exists even though payment was not completed, unlike the
        // refused order that has an empty id.
        assertNotEquals("", order.getInnerSubOrderCallback().getOrderID());
        assertEquals(order.getString(R.string.string_pay_failed_to_see_in_takeout_record), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayEndsWithTheOrderUnpaid() {
        SubmitOrders order = submit("2025-03-05 12:00:00", "部队火锅");
        tap(order, R.id.layout_zfb);
        tap(order, R.id.buyonline_Chose);
        waitUntil("pay given up", order::isFinishing);
        assertNotEquals("", order.getInnerSubOrderCallback().getOrderID());
        assertEquals(order.getString(R.string.string_pay_failed_to_see_in_takeout_record), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invoiceTablewareAndRemarkChosenOnTheirScreensShowOnTheOrder() {
        SubmitOrders order = submit("2025-03-05 12:00:00", "部队火锅");
        TakeoutFlow.clearStarted();
        tap(order, R.id.rl_input_invoice);
        // The request is kept, so receiveResult can route the invoice result back to the order
        // screen.
        Intent toInvoice = shadowOf(order).getNextStartedActivityForResult().intent;
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, toInvoice).setup().get();
        // Switches to the person type, which the screen accepts with a head alone and no tax
        // number.
        invoice.findViewById(R.id.tv_person).performClick();
        ((EditText) invoice.findViewById(R.id.et_invoice_head)).setText("金美兰");
        invoice.findViewById(R.id.tv_sure).performClick();
        // Feeds the invoice screen's result code and intent back to the order screen, as happens
        // when returning from it.
        shadowOf(order).receiveResult(toInvoice, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertEquals("抬头：金美兰", shown(order, R.id.tv_invoice_content));

        tap(order, R.id.rl_select_tableware);
        RecyclerView sets = ShadowDialog.getLatestDialog().findViewById(R.id.rv_tableware);
        TakeoutFlow.layout(sets);
        sets.findViewHolderForAdapterPosition(2).itemView.performClick(); // after 无需餐具 and 1
        assertEquals("2份", shown(order, R.id.tv_tableware_nums));

        tap(order, R.id.rl_note);
        Intent toRemark = shadowOf(order).getNextStartedActivityForResult().intent;
        TakeOutMarkActivity remark = Robolectric.buildActivity(TakeOutMarkActivity.class, toRemark).setup().get();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("少放辣");
        remark.findViewById(R.id.tv_sure).performClick();
        shadowOf(order).receiveResult(toRemark, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("少放辣", shown(order, R.id.tv_note));
    }
}
