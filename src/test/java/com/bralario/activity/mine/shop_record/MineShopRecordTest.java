/*
 * Robolectric tests for the mall order list and its detail screen, run against a test backend with
 * a member logged in before each test. Orders are created through shopOrder and the list is opened
 * with openRecords. Rows are read by position through order and state, so each test depends on
 * where the rows appear. payFromWallet drives the pay path from the row's pay button, through the
 * wallet option in the pay-method dialog and the six keys of the latest popup keypad, until the
 * row reads paid.
 */
package com.bralario.activity.mine.shop_record;

import static com.bralario.activity.mine.MineTestData.readToasts;
import static com.bralario.activity.mine.MineTestData.row;
import static com.bralario.activity.mine.MineTestData.shopOrder;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** Mall orders (MineShopRecord): pay from the wallet, confirm receipt, comment, delete; detail (MineShopMIss). */
@RunWith(RobolectricTestRunner.class)
public class MineShopRecordTest {
    /**
     * The six keypad buttons in the order they are pressed; payFromWallet clicks each one once, so
     * the password entered is these keys in sequence.
     */
    private static final int[] PAY_PASSWORD = {R.id.textView_button1, R.id.textView_button2, R.id.textView_button3,
            R.id.textView_button4, R.id.textView_button5, R.id.textView_button6};

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
    }

    /**
     * Builds the activity through resume, then waits until the list has an adapter, so later row
     * lookups never meet a null adapter.
     */
    private static MineShopRecord openRecords() {
        MineShopRecord records = Robolectric.buildActivity(MineShopRecord.class).setup().get();
        RecyclerView rv = records.findViewById(R.id.rv_shop_records);
        waitUntil("mall orders", () -> rv.getAdapter() != null);
        return records;
    }

    private static View order(MineShopRecord records, int position) {
        return row(records.findViewById(R.id.rv_shop_records), position);
    }

    /**
     * Returns the row's status text, which the tests compare with the literal status strings the
     * list shows.
     */
    private static String state(MineShopRecord records, int position) {
        return ((TextView) order(records, position).findViewById(R.id.OrderState)).getText().toString();
    }

    /** Pays the row's order from the wallet: pay button, wallet in the pay dialog, pay password. */
    private static void payFromWallet(MineShopRecord records, int position) {
        order(records, position).findViewById(R.id.shop_sub_zhifu).performClick();
        // The pay-method choice is taken as the most recently shown dialog, so no other dialog may
        // open between the click and this lookup.
        Dialog payMethod = ShadowDialog.getLatestDialog();
        payMethod.findViewById(R.id.order_select_tudaripay).performClick();
        payMethod.findViewById(R.id.order_select_zhifu_determine).performClick();
        // After confirming, the keypad is the application's latest popup window.
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Toasts are read before the keypad is used, so a caller checking the latest toast sees
        // the one raised by this payment.
        readToasts();
        for (int key : PAY_PASSWORD) {
            keypad.getContentView().findViewById(key).performClick();
        }
        // Payment completes asynchronously; waiting on the row's status keeps the next step from
        // acting on a row that still reads unpaid.
        waitUntil("paid", () -> "已付款".equals(state(records, position)));
    }

    @Test
    public void orderIsPaidReceivedCommentedAndShown() {
        // shopOrder returns the order id, which is later checked against the detail footer; with
        // null as its second argument the order first shows as 待付款.
        String id = shopOrder("G1002", null);
        MineShopRecord records = openRecords();
        assertEquals("待付款", state(records, 0));
        payFromWallet(records, 0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // Confirming receipt moves the paid order to 已完成 before the comment is written.
        order(records, 0).findViewById(R.id.shop_sub_shouhuo).performClick();
        waitUntil("received", () -> "已完成".equals(state(records, 0)));
        order(records, 0).findViewById(R.id.OrderEvaluate).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.back_information)).setText("包装很好");
        comment.findViewById(R.id.determine).performClick();
        // A successful comment hides the row's comment button, and that is the signal waited on.
        waitUntil("commented", () -> order(records, 0).findViewById(R.id.OrderEvaluate).getVisibility() == View.GONE);

        order(records, 0).findViewById(R.id.rl_item).performClick();
        // Clicking the row starts the detail screen; its intent is captured here and the activity
        // is built by hand from it.
        Intent next = shadowOf(records).getNextStartedActivity();
        MineShopMIss detail = Robolectric.buildActivity(MineShopMIss.class, next).setup().get();
        RecyclerView goods = detail.findViewById(R.id.rv_order_details);
        // Two rows for this order, and the footer holding the id, status and comment is the row at
        // position 1.
        assertEquals(2, goods.getAdapter().getItemCount());
        View footer = row(goods, 1);
        assertEquals(id, ((TextView) footer.findViewById(R.id.Orderid)).getText().toString());
        assertEquals("已完成", ((TextView) footer.findViewById(R.id.OrderUserStrart)).getText().toString());
        assertEquals("包装很好", ((TextView) footer.findViewById(R.id.OrderComment)).getText().toString());
    }

    @Test
    public void secondOrderIsPaidAsItselfNotAsTheFirst() {
        shopOrder("G1001", null);
        shopOrder("G1002", null);
        MineShopRecord records = openRecords();
        payFromWallet(records, 0);
        // Paying row 0 must leave row 1 unpaid; paying row 1 next must succeed for that order and
        // leave row 0 paid.
        assertEquals("待付款", state(records, 1));
        payFromWallet(records, 1);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已付款", state(records, 0));
    }

    @Test
    public void paidOrderIsKeptWhenDeletedButUnpaidOneGoes() {
        shopOrder("G1001", "123456");
        shopOrder("G1002", null);
        MineShopRecord records = openRecords();
        RecyclerView rv = records.findViewById(R.id.rv_shop_records);
        // The paid order G1001 was created first and shows at position 1, below G1002.
        assertEquals("已付款", state(records, 1));

        readToasts();
        order(records, 1).findViewById(R.id.bt_delete).performClick();
        // The refusal arrives asynchronously as this toast, and both rows stay in the list.
        waitUntil("refused", () -> "订单正在处理中，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rv.getAdapter().getItemCount());

        order(records, 0).findViewById(R.id.bt_delete).performClick();
        // Deleting the unpaid row leaves only the paid order, which is now at position 0.
        waitUntil("deleted", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("已付款", state(records, 0));
    }
}
