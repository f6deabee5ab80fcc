/*
 * Tests the home tab's activity screens with the device placed in Beijing and Geocoder answered by
 * HomeTestSupport.StaticGeocoder. liaoningActivity opens MoreActivities, waits for the located
 * province and its list, picks the second province through ActivityInLocation, and opens that
 * province's only activity in ActivitiesDisplay. Two tests like that activity and check the count,
 * the toast, the refusal of a second like and the share chooser. The third logs a member in, opens
 * the web activity from the home feed and checks the page receives the card number through
 * JavaScript.
 */
package com.bralario.activity.home;

import static com.bralario.activity.home.HomeTestSupport.clickRow;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.app.MainActivity;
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

/** Activities: more activities by province, the detail with like and share, the web activity page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTestSupport.StaticGeocoder.class)
public class ActivitiesTest {
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        // MoreActivities titles itself and filters its list by the located province, so the
        // position is set here, before any test opens it.
        HomeTestSupport.locateInBeijing();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ActivitiesDisplay liaoningActivity() {
        MoreActivities more = Robolectric.buildActivity(MoreActivities.class).setup().get();
        Toolbar bar = more.findViewById(R.id.index_toolbar);
        RecyclerView list = more.findViewById(R.id.rv_more_activities);
        // The located province's activities, without the web one.
        waitUntil("Beijing activities", () -> "北京市".equals(String.valueOf(bar.getMenu().getItem(0).getTitle()))
                && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Tapping the province menu item starts ActivityInLocation; the picker is then built from
        // the intent MoreActivities started.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(0).getItemId(), 0);
        ActivityInLocation picker = Robolectric.buildActivity(ActivityInLocation.class, shadowOf(more).getNextStartedActivity()).setup().get();
        RecyclerView provinces = picker.findViewById(R.id.rv_province);
        waitUntil("provinces", () -> provinces.getAdapter() != null && provinces.getAdapter().getItemCount() == 2);
        // Choosing row 1 of the two provinces switches MoreActivities to 辽宁省.
        clickRow(provinces, 1);
        // Title and list update asynchronously, and the Liaoning list holds a single activity.
        waitUntil("Liaoning activities", () -> "辽宁省".equals(String.valueOf(bar.getMenu().getItem(0).getTitle()))
                && list.getAdapter().getItemCount() == 1);

        // Row 0 is that single Liaoning activity; the detail screen is built from the intent
        // MoreActivities started for it.
        clickRow(list, 0);
        return Robolectric.buildActivity(ActivitiesDisplay.class, shadowOf(more).getNextStartedActivity()).setup().get();
    }

    @Test
    public void activityOfAnotherProvinceTakesALikeAndIsShared() {
        ActivitiesDisplay detail = liaoningActivity();
        assertEquals("沈阳新店开业", text(detail, R.id.textView_activityTitle));
        // The activity starts with 1 like, so one successful like makes it 2.
        assertEquals("1", text(detail, R.id.tv_good_num));

        // allowToast clears the throttle and earlier toasts, so the latest toast checked is the
        // like's.
        HomeTestSupport.allowToast();
        detail.findViewById(R.id.ll_add_good).performClick();
        waitUntil("like", () -> "2".equals(text(detail, R.id.tv_good_num)));
        assertEquals(detail.getString(R.string.add_like_success), ShadowToast.getTextOfLatestToast());

        ((Toolbar) detail.findViewById(R.id.index_toolbar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Sharing goes out as a chooser that wraps a send intent whose subject is the activity
        // title.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("沈阳新店开业", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void secondLikeIsRefusedOnTheScreen() {
        ActivitiesDisplay detail = liaoningActivity();
        detail.findViewById(R.id.ll_add_good).performClick();
        waitUntil("like", () -> "2".equals(text(detail, R.id.tv_good_num)));

        HomeTestSupport.allowToast();
        // The second like is refused at once with string_already_add_like, and the count stays at
        // 2.
        detail.findViewById(R.id.ll_add_good).performClick();
        assertEquals(detail.getString(R.string.string_already_add_like), ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(detail, R.id.tv_good_num));
    }

    @Test
    public void webActivityFromTheFeedGivesItsPageTheMemberCard() {
        // The web page needs a member card: 13800000001 logs in as card 8800001.
        AppTestSupport.login("13800000001", "abc123");
        MainActivity main = IndexFragmentTest.homeWithFeed();
        // Row 3 of the home feed is the web activity 会员幸运转盘.
        clickRow(main.findViewById(R.id.rv_index), 3);
        ActivityDisplayForWeb page = Robolectric.buildActivity(ActivityDisplayForWeb.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("会员幸运转盘", text(page, R.id.tv_title));
        WebView web = page.findViewById(R.id.webView_activity);
        assertEquals("http://localhost/lucky/index.html", shadowOf(web).getLastLoadedUrl());
        // The test fires the page-finished callback itself through the shadow's WebViewClient, and
        // the client answers by loading a javascript: URL that passes the member card to the
        // page's enter function.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/lucky/index.html");
        assertEquals("javascript:enter('8800001')", shadowOf(web).getLastLoadedUrl());
    }
}
