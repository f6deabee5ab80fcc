/*
 * Exercises the message centre against a local backend. openCenter builds MessageCenter and waits
 * for its type list. tapType taps a row by position and returns the intent it started. start
 * checks that intent's target class before building that screen from it. The position constants
 * follow the order in which the backend lists the four types. The tests follow a system notice to
 * its display and unread count, a takeout message to its order, and a red-packet message to its
 * web page. They also check which list screen each type opens.
 */
package com.bralario.activity.mine.message_center;

import static com.bralario.activity.mine.MineTestData.row;
import static com.bralario.activity.mine.MineTestData.takeoutOrder;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.viewmodel.GetAddMoneyViewModel;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Message centre (getMessages) and the three kinds of message screens it routes to. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    // Message types as the backend lists them: 会员消息, 系统通知, 外卖消息, 红包消息.
    private static final int VIP = 0, SYSTEM = 1, TAKEOUT = 2, RED = 3;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
    }

    private static MessageCenter openCenter() {
        MessageCenter center = Robolectric.buildActivity(MessageCenter.class).setup().get();
        RecyclerView rv = center.findViewById(R.id.rv_message);
        waitUntil("message types", () -> rv.getAdapter() != null);
        return center;
    }

    /** Taps the type's row in the message centre and returns the screen it starts. */
    private static Intent tapType(MessageCenter center, int position) {
        row(center.findViewById(R.id.rv_message), position).performClick();
        // The intent is taken off Robolectric's queue, so repeated calls each return the intent of
        // their own tap.
        return shadowOf(center).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Asserting the target class first gives a clear failure when a row routes to the wrong
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void systemMessageIsShownAndMarkedRead() {
        MessageCenter center = openCenter();
        View system = row(center.findViewById(R.id.rv_message), SYSTEM);
        assertEquals("系统通知", ((TextView) system.findViewById(R.id.tv_message_type_name)).getText().toString());
        // The system row shows one unread message before it is opened; after reading, the same row
        // must hide its unread count.
        assertEquals("1", ((TextView) system.findViewById(R.id.tv_message_unread)).getText().toString());

        MessageDataVIP list = start(MessageDataVIP.class, tapType(center, SYSTEM));
        assertEquals("系统通知", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        row(list.findViewById(R.id.rv_activity), 0).performClick();
        MessageDisplay display = start(MessageDisplay.class, shadowOf(list).getNextStartedActivity());
        assertEquals("欢迎使用", ((TextView) display.findViewById(R.id.textView_activityTitle)).getText().toString());
        assertEquals("欢迎使用土大力会员服务", ((TextView) display.findViewById(R.id.textView_message)).getText().toString());
        // Marking read is a separate request made by the display screen, and a non-null result
        // means the backend has answered it.
        waitUntil("marked read", () -> display.getSetMessageReadViewModel().getSetMessageReadResultLiveData().getValue() != null);

        // A fresh centre is opened so that the unread count is loaded again from the backend
        // instead of read from the first list.
        View again = row(openCenter().findViewById(R.id.rv_message), SYSTEM);
        assertEquals(View.GONE, again.findViewById(R.id.tv_message_unread).getVisibility());
    }

    @Test
    public void takeoutMessageOpensItsOrder() {
        // An order made with a null argument stays unpaid, as the state checked below shows, and
        // gives the single takeout message.
        String id = takeoutOrder(null);
        MessageDataTak list = start(MessageDataTak.class, tapType(openCenter(), TAKEOUT));
        ListView rows = list.findViewById(R.id.list);
        assertEquals(1, rows.getAdapter().getCount());
        // The row view is built from the adapter and passed to performItemClick, which runs the
        // list's item click listener.
        View first = rows.getAdapter().getView(0, null, rows);
        rows.performItemClick(first, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("orderid"));

        MessageCenterOrder order = start(MessageCenterOrder.class, next);
        TextView orderId = order.findViewById(R.id.OrderID);
        // The order screen fills in its data after it is built, so the test waits for the id
        // before reading the state.
        waitUntil("order", () -> id.equals(orderId.getText().toString()));
        assertEquals("待付款", ((TextView) order.findViewById(R.id.OrderState)).getText().toString());
    }

    @Test
    public void redPacketMessageIsMarkedReadBeforeItsPageOpens() {
        // A paid order's red packet: the backend sends a red-packet message with it.
        GetAddMoneyViewModel packet = new GetAddMoneyViewModel();
        packet.getAddMoneyResult(takeoutOrder("123456"));
        waitUntil("red packet", () -> packet.getBaseResultLiveData().getValue() != null);

        MessageRedPackage list = start(MessageRedPackage.class, tapType(openCenter(), RED));
        ListView rows = list.findViewById(R.id.listView_redpackage);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The click itself starts nothing; the page is started only later, once the read mark has
        // gone through.
        assertNull(shadowOf(list).getNextStartedActivity());
        waitUntil("page", () -> shadowOf(list).peekNextStartedActivity() != null);
        RedPackageForWeb page = start(RedPackageForWeb.class, shadowOf(list).getNextStartedActivity());
        assertEquals("下单红包", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // A link to another site leaves the page, with its native bridge, where it is.
        WebView web = page.findViewById(R.id.webView_activity);
        String own = shadowOf(web).getLastLoadedUrl();
        // When a foreign address is offered, the page's loaded URL must stay the same and an
        // ACTION_VIEW intent must be started instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void eachMessageTypeOpensItsOwnScreen() {
        MessageCenter center = openCenter();
        // Member and system messages share MessageDataVIP, while takeout and red-packet messages
        // each have their own screen.
        assertEquals(MessageDataVIP.class.getName(), tapType(center, VIP).getComponent().getClassName());
        assertEquals(MessageDataVIP.class.getName(), tapType(center, SYSTEM).getComponent().getClassName());
        assertEquals(MessageDataTak.class.getName(), tapType(center, TAKEOUT).getComponent().getClassName());
        assertEquals(MessageRedPackage.class.getName(), tapType(center, RED).getComponent().getClassName());
    }
}
