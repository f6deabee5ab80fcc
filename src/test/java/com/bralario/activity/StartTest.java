/*
 * Runs the app start end to end against the test backend. The launcher loads a splash ad whose
 * info points at the backend's URL, finishes by itself and starts MainActivity, which the test
 * then builds from that intent. The main screen is checked for four tabs, the home label on the
 * first tab, four pager pages and a created view for the first fragment.
 */
package com.bralario.activity;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bralario.activity.app.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launcher → splash ad from the backend → MainActivity with its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsSplashAdThenMainWithFourTabs() {
        String baseUrl = AppTestSupport.startBackend();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitUntil("splash ad", () -> launch.getSplashAdvBean() != null);
        // Ad info starting with the backend URL shows that the ad came from this backend's
        // response.
        assertTrue(launch.getSplashAdvBean().getADInfo().startsWith(baseUrl));

        waitUntil("main screen", () -> launch.isFinishing());
        // Robolectric records started activities without launching them, so the intent is read
        // from the application's shadow and built by hand.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout_main);
        assertEquals(4, tabs.getTabCount());
        assertEquals(main.getString(R.string.string_home),
                ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_item)).getText().toString());
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(4, pager.getAdapter().getCount());
        // A non-null view shows the first page's fragment was actually created and laid out.
        assertNotNull(main.getSupportFragmentManager().getFragments().get(0).getView());
    }
}
