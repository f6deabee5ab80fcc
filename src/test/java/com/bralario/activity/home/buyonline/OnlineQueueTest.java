/*
 * Robolectric tests walk the online queue flow against a test backend, with the device placed in
 * Beijing. beijingRestaurants opens BuyOnlineActivity and waits for the two Beijing restaurants.
 * queueOf taps a row and builds OrderRestaurantInfo from the intent that tap started, then waits
 * for three table rows. Screens are chained by passing each started intent from the shadow into
 * the next buildActivity, so every screen gets the extras a real tap would pass. One test changes
 * the city through the toolbar and takes a number through the popup form; the other checks that a
 * queue with nobody waiting offers no form.
 */
package com.bralario.activity.home.buyonline;

import static com.bralario.activity.home.HomeTestSupport.clickRow;
import static com.bralario.activity.home.HomeTestSupport.laidOut;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.home.HomeTestSupport;
import com.bralario.activity.mine.reservation.ReservationRecoupon;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Online queue: restaurants by city, the queue of a restaurant, taking a number. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTestSupport.StaticGeocoder.class)
public class OnlineQueueTest {
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        HomeTestSupport.locateInBeijing();
    }

    /**
     * Lays out the list before asking for the holder, because a row that has not been laid out has
     * no holder and the cast would fail on null.
     */
    private static String shopName(RecyclerView list, int position) {
        return ((TextView) laidOut(list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_shop_name)).getText().toString();
    }

    private static BuyOnlineActivity beijingRestaurants() {
        BuyOnlineActivity shops = Robolectric.buildActivity(BuyOnlineActivity.class).setup().get();
        RecyclerView list = shops.findViewById(R.id.rv_buy_online);
        // The adapter can still be null when polling starts, so it is checked before its count; 2
        // is the number of Beijing restaurants the backend returns.
        waitUntil("Beijing restaurants", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return shops;
    }

    private static OrderRestaurantInfo queueOf(BuyOnlineActivity shops, int position) {
        clickRow(shops.findViewById(R.id.rv_buy_online), position);
        // The queue screen is built from the intent the row tap started, so it receives that
        // restaurant's extras.
        OrderRestaurantInfo queue = Robolectric.buildActivity(OrderRestaurantInfo.class, shadowOf(shops).getNextStartedActivity()).setup().get();
        RecyclerView tables = queue.findViewById(R.id.rv_wait_tables);
        waitUntil("queue", () -> tables.getAdapter() != null && tables.getAdapter().getItemCount() == 3);
        return queue;
    }

    @Test
    public void memberTakesANumberAtARestaurantOfAnotherCity() {
        AppTestSupport.login("13800000001", "abc123");
        BuyOnlineActivity shops = beijingRestaurants();
        assertEquals("土大力 望京店", shopName(shops.findViewById(R.id.rv_buy_online), 0));

        Toolbar bar = shops.findViewById(R.id.index_toolbar);
        // Performs the first toolbar menu item as a tap would, which starts the city picker.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        BuyOnlineSelectLocation cities = Robolectric.buildActivity(BuyOnlineSelectLocation.class, shadowOf(shops).getNextStartedActivity()).setup().get();
        ListView cityList = cities.findViewById(R.id.lv_city);
        waitUntil("cities", () -> cityList.getAdapter() != null && cityList.getAdapter().getCount() == 2);
        // performItemClick takes a view, a position and an id; position 1 is the second of the two
        // cities. The choice reaches the shops screen that is still open, whose list reloads to
        // one restaurant and whose menu title becomes the city.
        cityList.performItemClick(null, 1, 1);
        RecyclerView list = shops.findViewById(R.id.rv_buy_online);
        waitUntil("Shenyang restaurants", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("沈阳", String.valueOf(bar.getMenu().getItem(0).getTitle()));

        OrderRestaurantInfo queue = queueOf(shops, 0);
        assertEquals("土大力 沈阳西塔店", ((TextView) queue.findViewById(R.id.tv_shop_name)).getText().toString());
        queue.findViewById(R.id.tv_start_lineup).performClick();
        waitUntil("take-a-number form", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The phone field is filled in from the member who logged in above.
        assertEquals("13800000001", ((EditText) form.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.et_people_nums)).setText("4");
        // Called before each tap whose toast is checked afterwards.
        HomeTestSupport.allowToast();
        form.findViewById(R.id.bt_commit).performClick();

        // The toast carries the number the backend assigned and the count of tables ahead of it.
        waitUntil("number", () -> "取号成功，您的号码是B005，前面还有4桌".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ReservationRecoupon.class.getName(), shadowOf(queue).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nobodyWaitingMeansNoNumberIsTaken() {
        AppTestSupport.login("13800000001", "abc123");
        // Row 1 is the second Beijing restaurant, where the backend has nobody waiting.
        OrderRestaurantInfo queue = queueOf(beijingRestaurants(), 1);
        assertEquals("土大力 五道口店", ((TextView) queue.findViewById(R.id.tv_shop_name)).getText().toString());
        TextView start = queue.findViewById(R.id.tv_start_lineup);
        assertFalse(start.isEnabled());
        assertEquals(View.VISIBLE, queue.findViewById(R.id.ll_not_lineup_warning).getVisibility());

        HomeTestSupport.allowToast();
        // performClick runs the click listener even on a disabled view, so this checks the
        // screen's own answer: a toast, and no popup form.
        start.performClick();
        waitUntil("answer", () -> queue.getString(R.string.string_dont_need_lineup_now).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
