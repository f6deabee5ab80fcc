/*
 * Logs a member in, opens the main screen's fourth page and waits until the exit row becomes
 * visible, taken as the sign that the member card has loaded. Clicking that row is then checked
 * for its effects: the stored login flag and card number, two logout broadcasts, and the page
 * swapping the exit row for the login row.
 */
package com.bralario.activity.mine;

import static com.bralario.activity.app.AccountTestSupport.broadcastSent;
import static com.bralario.activity.app.AccountTestSupport.click;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bralario.activity.app.AccountTestSupport;
import com.bralario.activity.app.MainActivity;
import com.bralario.util.CookieUtils;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log out from the mine tab (MineFragment's mine_exit). */
@RunWith(RobolectricTestRunner.class)
public class MineLogoutTest {
    @Test
    public void memberLogsOutFromTheMineTab() {
        AccountTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        View mine = main.getSupportFragmentManager().getFragments().get(3).requireView();
        View exit = mine.findViewById(R.id.mine_exit);
        // The exit row is not visible until the member data has been shown, so clicking before
        // this wait would hit a hidden view.
        waitUntil("member card shown", () -> exit.getVisibility() == View.VISIBLE);

        click(exit);
        assertFalse(CookieUtils.Companion.getIsLogin());
        // The stored bean still exists after logout, but its card number is emptied, so the value
        // is compared rather than checked for null.
        assertEquals("", CookieUtils.Companion.getLoginBean().getMemberCardNo());
        assertTrue(broadcastSent("USERLOGOUTBROADCAST"));
        assertTrue(broadcastSent("BROADCAST_ACTION_LOGIN_OUT"));
        assertEquals(View.GONE, exit.getVisibility());
        // The login row replaces the hidden exit row on the same page view.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_login).getVisibility());
    }
}
