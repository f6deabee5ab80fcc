/*
 * Robolectric tests drive the home tab of MainActivity against a test backend started before each
 * test, with the device placed in Beijing through the static geocoder shadow. homeWithFeed is the
 * shared entry point: it builds MainActivity, polls until the location label and the feed show the
 * located province, and lays out the feed so its rows can be tapped. Tests tap feed rows and grid
 * icons and read the next started intent from the activity shadow. They also send broadcasts for
 * the pay-success popup, check the silent re-login from saved credentials, and replay a pull
 * gesture on the refresh layout.
 */
package com.bralario.activity.home;

import static com.bralario.activity.home.HomeTestSupport.laidOut;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.app.LoginActivity;
import com.bralario.activity.app.MainActivity;
import com.bralario.activity.app.bean.LoginBean;
import com.bralario.activity.home.bean.ActivityList;
import com.bralario.activity.home.gift.GiftActivity;
import com.bralario.activity.home.selfcheckout.PaySuccessPopupWindow;
import com.bralario.util.CookieUtils;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home tab: the activity feed of the located province and the icon grid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTestSupport.StaticGeocoder.class)
public class IndexFragmentTest {
    /**
     * Runs before each test, so every MainActivity built here sees a fresh backend and a Beijing
     * fix; the Lhasa test replaces that location afterwards.
     */
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        HomeTestSupport.locateInBeijing();
    }

    static MainActivity homeWithFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.rv_index);
        TextView city = main.findViewById(R.id.tv_location);
        // The first fix reloads the feed with the province: the three Beijing activities under the header.
        waitUntil("Beijing feed", () -> "北京市".equals(city.getText().toString()) && feed.getAdapter().getItemCount() == 4);
        // findViewHolderForAdapterPosition gives null for rows that have not been laid out, so
        // callers get a feed whose rows can already be clicked.
        laidOut(feed);
        return main;
    }

    @Test
    public void feedOfTheProvinceOpensAnActivityAndTheGridOpensTheGiftMall() {
        MainActivity main = homeWithFeed();
        RecyclerView feed = main.findViewById(R.id.rv_index);

        // Position 1 is the first activity: position 0 is the header, as the count of 4 for three
        // activities shows.
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitiesDisplay.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole ActivityList bean as a serializable extra, so the
        // name is read from the bean and not from a view.
        assertEquals("望京店周年庆", ((ActivityList) detail.getSerializableExtra("TRANS_ACTIVITY_LIST")).getActivityName());

        // The icon grid is a separate RecyclerView and needs its own layout pass before its
        // holders exist; icon 1 opens GiftActivity without a login, while icon 0 is the member
        // card.
        RecyclerView grid = laidOut(main.findViewById(R.id.rvMiddleContent));
        assertEquals(8, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(GiftActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberCardIconNeedsALogin() {
        MainActivity main = homeWithFeed();
        RecyclerView grid = laidOut(main.findViewById(R.id.rvMiddleContent));
        // No login is made in this test, so tapping the member card icon starts LoginActivity
        // instead.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selfCheckoutPaymentShowsThePaySuccessPopupOnce() {
        MainActivity main = homeWithFeed();
        // The popup intent is kept so that exactly the same broadcast can be sent a second time
        // below.
        Intent pop = new Intent("pay_success_pop").putExtra("TRANS_SHOP_ID", "bj01").putExtra("TRANS_COMMENT_ORDER_ID", "ZD1");
        // The pay-success flag is broadcast before the popup request, and the test keeps that
        // order.
        main.sendBroadcast(new Intent("ACTION_IS_PAY_SUCCESS").putExtra("ACTION_IS_PAY_SUCCESS_DATA", true));
        main.sendBroadcast(pop);
        // The popup appears asynchronously after the broadcasts, so the test polls until the
        // latest popup window is a PaySuccessPopupWindow.
        waitUntil("pay success popup", () -> shadowOf(main.getApplication()).getLatestPopupWindow() instanceof PaySuccessPopupWindow);
        PopupWindow shown = shadowOf(main.getApplication()).getLatestPopupWindow();

        main.sendBroadcast(pop);
        // Idling the main looper runs whatever the repeated broadcast queued, so a second popup
        // would be the latest one by now and would fail assertSame.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, shadowOf(main.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void savedLoginLogsInAgainSilently() {
        AppTestSupport.login("13800000001", "abc123");
        // The saved login stays, but the in-memory state is cleared to logged out with an empty
        // bean, so only a silent login by MainActivity can set it again.
        CookieUtils.Companion.setIsLogin(false);
        CookieUtils.Companion.setLoginBean(new LoginBean());

        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("silent login", () -> CookieUtils.Companion.getIsLogin());
        // The card number can only come from the backend's login answer, because the bean was
        // emptied before the activity started.
        assertEquals("8800001", CookieUtils.Companion.getLoginBean().getMemberCardNo());
    }

    @Test
    public void pullToRefreshEndsWhenTheProvinceHasNoActivities() {
        // Replaces the Beijing fix from setUp with a province for which the backend has no
        // activities.
        HomeTestSupport.locateAt(29.6500, 91.1300, "西藏自治区", "拉萨市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView city = main.findViewById(R.id.tv_location);
        waitUntil("Lhasa", () -> "拉萨市".equals(city.getText().toString()));
        View pull = main.findViewById(R.id.refresh_layout_index);
        View feed = main.findViewById(R.id.rv_index);
        // fingerAt holds the y values that pair by index with the actions in gesture: down at 10,
        // moves to 300 and 600, up at 600, so the finger drags 590 pixels down at x 100.
        float[] fingerAt = {10, 300, 600, 600};
        int[] gesture = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < gesture.length; i++) {
            // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState.
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, gesture[i], 100, fingerAt[i], 0));
        }
        // Just after release the refresh header pushes the feed down, so its top is positive; the
        // wait then holds until an empty load ends the refresh and the top returns to 0.
        assertTrue(topAfterLayout(pull, feed) > 0);
        waitUntil("refresh ended", () -> topAfterLayout(pull, feed) == 0);
    }

    /**
     * Measures and lays out the pull layout again at its current bounds, so the feed's top
     * reflects the header offset at this moment and not an earlier layout pass.
     */
    private static int topAfterLayout(View pull, View feed) {
        pull.measure(View.MeasureSpec.makeMeasureSpec(pull.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pull.getHeight(), View.MeasureSpec.EXACTLY));
        pull.layout(pull.getLeft(), pull.getTop(), pull.getRight(), pull.getBottom());
        return feed.getTop();
    }
}
