/*
 * Tests the takeout order history and its detail screen against a local backend, whose clock setUp
 * fixes at 10:00 today. openHistory waits for the order list. openDetail taps a row's content and
 * builds OrderRecordMess from the intent it started. pay taps the pay button, picks a pay type in
 * the newest dialog and confirms. The tests cover paying from the wallet with a six-key password
 * pad, a pay type that is refused, the time limits on paying, what a visitor sees after logout,
 * which orders may be deleted, and commenting on a delivered order once.
 */
package com.bralario.activity.mine.order_record;

import static com.bralario.activity.mine.MineTestData.readToasts;
import static com.bralario.activity.mine.MineTestData.row;
import static com.bralario.activity.mine.MineTestData.shows;
import static com.bralario.activity.mine.MineTestData.takeoutOrder;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.sys.utils.SaveFileService;
import com.bralario.util.CookieUtils;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Takeout order history (OrderRecord) and detail with payment (OrderRecordMess). */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordTest {
    private String url;
    /**
     * Locale.ROOT keeps the yyyy-MM-dd string sent to the backend clock in plain digits whatever
     * the default locale is.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());

    @Before
    public void setUp() {
        url = AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        // Orders may be paid only before 20:00 and within 24 hours: the server says it is 10:00 today.
        backend.TudaliBackend.setClock(url, today + " 10:00:00");
    }

    private OrderRecord openHistory() {
        OrderRecord history = Robolectric.buildActivity(OrderRecord.class).setup().get();
        RecyclerView rv = history.findViewById(R.id.rv_orders);
        waitUntil("orders", () -> rv.getAdapter() != null);
        return history;
    }

    private static String state(OrderRecord history, int position) {
        return ((TextView) row(history.findViewById(R.id.rv_orders), position).findViewById(R.id.OrderState)).getText().toString();
    }

    private OrderRecordMess openDetail(OrderRecord history, int position) {
        // The click goes to the row's rv_content child, so that child must carry the listener that
        // opens the detail.
        row(history.findViewById(R.id.rv_orders), position).findViewById(R.id.rv_content).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(OrderRecordMess.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OrderRecordMess.class, next).setup().get();
    }

    /** Picks the pay type in the pay-type dialog of the detail screen and confirms it. */
    private static void pay(OrderRecordMess detail, int payTypeId) {
        detail.findViewById(R.id.TextView_addShoppingCart).performClick();
        // The dialog is read straight after the click, so the pay-type dialog must already be
        // showing by then.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(payTypeId).performClick();
        dialog.findViewById(R.id.determine).performClick();
    }

    @Test
    public void unpaidOrderIsPaidFromTheWalletInItsDetail() {
        String id = takeoutOrder(null);
        OrderRecord history = openHistory();
        assertEquals("待付款", state(history, 0));
        OrderRecordMess detail = openDetail(history, 0);
        RecyclerView rv = detail.findViewById(R.id.rv_delivery_detail);
        // The order id sits in the last row of the detail list, found as item count minus one.
        assertEquals(id, ((TextView) row(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.OrderID)).getText().toString());
        // RelativeLayout3 is visible while the order is unpaid and must turn GONE once it is paid,
        // which is what the wait below relies on.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.RelativeLayout3).getVisibility());

        readToasts();
        pay(detail, R.id.tudaripay);
        // The password pad is a popup window, so it is found through the application's latest
        // popup window and not through the activity's dialogs.
        waitUntil("password keypad", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Six key taps, button1 through button6 in order, make up the password that the payment
        // needs.
        for (int key : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6}) {
            keypad.getContentView().findViewById(key).performClick();
        }
        waitUntil("paid", () -> detail.findViewById(R.id.RelativeLayout3).getVisibility() == View.GONE);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The state is read again from the same last row, so the detail list must refresh in place
        // after payment.
        TextView state = row(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.OrderState);
        assertEquals("已付款", state.getText().toString());
    }

    @Test
    public void alipayEndsWithTheOrderUnpaid() {
        takeoutOrder(null);
        OrderRecordMess detail = openDetail(openHistory(), 0);
        readToasts();
        pay(detail, R.id.zhifubao);
        // With the other pay type, the detail shows the pay-setting failure and the unpaid section
        // stays visible.
        waitUntil("pay setting refused", () -> detail.getString(R.string.string_pay_seeting_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.RelativeLayout3).getVisibility());
    }

    @Test
    public void paymentIsRefusedAfterEightPmAndForOrdersADayOld() {
        takeoutOrder(null);
        OrderRecordMess detail = openDetail(openHistory(), 0);
        // The clock moves only after the detail is open, so the limit is checked at payment time:
        // 20:30 is past the 20:00 cut-off.
        backend.TudaliBackend.setClock(url, today + " 20:30:00");
        readToasts();
        pay(detail, R.id.tudaripay);
        waitUntil("too late", () -> detail.getString(R.string.string_takeout_outof_time).equals(ShadowToast.getTextOfLatestToast()));

        // 10:00 two days ahead (2 × 86,400,000 ms) is inside the daily hours but more than 24
        // hours after the order, so only the age rule can refuse it.
        String dayAfterTomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + 2 * 86_400_000L));
        backend.TudaliBackend.setClock(url, dayAfterTomorrow + " 10:00:00");
        readToasts();
        pay(detail, R.id.tudaripay);
        waitUntil("too old", () -> detail.getString(R.string.string_order_outof_time).equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal may open the password pad.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aVisitorAfterLogoutIsNotShownTheMembersOrders() {
        takeoutOrder(null);
        assertEquals("待付款", state(openHistory(), 0));
        // Logout is simulated by clearing the login flag both in CookieUtils and in saved storage,
        // so no copy still reports a login.
        CookieUtils.Companion.setIsLogin(false);
        SaveFileService.INSTANCE.setIsLogin(RuntimeEnvironment.getApplication(), false);

        readToasts();
        OrderRecord visitor = Robolectric.buildActivity(OrderRecord.class).setup().get();
        String notLogin = visitor.getString(R.string.string_notLogin);
        assertEquals(notLogin, ShadowToast.getTextOfLatestToast());
        readToasts();
        RecyclerView rv = visitor.findViewById(R.id.rv_orders);
        String noData = visitor.getString(R.string.string_empty_data);
        // The visitor's list may never get an adapter and show the empty-data text instead, so
        // either one counts as the answer.
        waitUntil("query answered", () -> rv.getAdapter() != null || shows(visitor.getWindow().getDecorView(), noData));
        // A missing adapter counts as zero rows.
        assertEquals(0, rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount());
    }

    @Test
    public void onlyUnpaidCancelledOrCompletedOrdersMayBeDeleted() {
        // Orders are listed newest first: the unpaid order made second is row 0 and the paid order
        // made first is row 1.
        takeoutOrder("123456");
        takeoutOrder(null);
        OrderRecord history = openHistory();
        RecyclerView rv = history.findViewById(R.id.rv_orders);
        assertEquals("待付款", state(history, 0));
        assertEquals("已付款", state(history, 1));

        readToasts();
        row(rv, 1).findViewById(R.id.bt_delete).performClick();
        // The refusal toast is checked at once with no wait, and both orders stay listed.
        assertEquals(history.getString(R.string.string_order_not_complete_cant_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rv.getAdapter().getItemCount());

        readToasts();
        row(rv, 0).findViewById(R.id.bt_delete).performClick();
        waitUntil("deleted", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals(history.getString(R.string.string_delete_success), ShadowToast.getTextOfLatestToast());
        // After the delete, the paid order moves up to row 0.
        assertEquals("已付款", state(history, 0));
    }

    @Test
    public void completedOrderIsCommentedOnce() {
        String id = takeoutOrder("123456");
        backend.TudaliBackend.deliverTakeoutOrder(url, id);
        OrderRecord history = openHistory();
        RecyclerView rv = history.findViewById(R.id.rv_orders);
        assertEquals("已完成", state(history, 0));
        View evaluate = row(rv, 0).findViewById(R.id.OrderEvaluate);
        assertEquals(View.VISIBLE, evaluate.getVisibility());

        evaluate.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.back_information)).setText("送得很快，味道不错");
        readToasts();
        dialog.findViewById(R.id.determine).performClick();
        waitUntil("commented", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the comment, the list refresh must hide the evaluate button, so the order cannot
        // be commented on a second time.
        waitUntil("list refreshed", () -> row(rv, 0).findViewById(R.id.OrderEvaluate).getVisibility() == View.GONE);
        // The comment dialog must also close on success.
        assertTrue(!dialog.isShowing());
    }
}
