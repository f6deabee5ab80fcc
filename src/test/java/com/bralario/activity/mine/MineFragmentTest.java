/*
 * Robolectric tests of the main screen's fourth page (index 3), run after a member is logged in
 * against the backend started by AppTestSupport. openMineTab builds MainActivity, switches the
 * ViewPager to that page and polls until the card-number view shows the fetched card number, so
 * later assertions see loaded member data rather than layout defaults. The helper mine reaches the
 * same page through the fragment manager's fourth fragment. The tests read the page's text views,
 * the tab badge and the activity the coupon row starts, and check that the push switch stays
 * unchecked across a click and a rebuilt screen.
 */
package com.bralario.activity.mine;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import com.bralario.activity.app.MainActivity;
import com.bralario.activity.mine.collection_coupon.MinePrice;
import com.google.android.material.tabs.TabLayout;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab of the main screen (MineFragment): member card from getMemberInfo, push switch. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Both steps run before any activity is built, so the screen starts with a logged-in member.
     */
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        AppTestSupport.login("13800000001", "abc123");
    }

    /** The main screen on its mine tab, once the member info has arrived. */
    private static MainActivity openMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        TextView card = mine(main).findViewById(R.id.tv_member_number);
        // waitUntil polls the condition because the member info arrives asynchronously; asserting
        // right after setCurrentItem would read the layout's default text.
        waitUntil("member info", () -> "8800001".equals(card.getText().toString()));
        return main;
    }

    private static View mine(MainActivity main) {
        // Index 3 relies on the fragment manager listing the pages' fragments in tab order,
        // matching setCurrentItem(3); requireView throws if that fragment has no view yet.
        return main.getSupportFragmentManager().getFragments().get(3).requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsTheMemberAndOpensTheWallet() {
        MainActivity main = openMineTab();
        View mine = mine(main);
        assertEquals("金美兰", text(mine, R.id.tv_username));
        assertEquals("（金卡9.0折）", text(mine, R.id.tv_membercard_type));
        assertEquals("余额：500.00", text(mine, R.id.tv_member_balance));
        assertEquals("积分：1200", text(mine, R.id.tv_member_points));
        assertEquals("1", text(mine, R.id.mine_line_text_message));
        TabLayout tabs = main.findViewById(R.id.tablayout_main);
        // The badge lives in the fourth tab's custom view, outside the page, so it is looked up
        // through the TabLayout.
        assertEquals(View.VISIBLE, tabs.getTabAt(3).getCustomView().findViewById(R.id.red_point).getVisibility());

        mine.findViewById(R.id.mine_line_coupon).performClick();
        // getNextStartedActivity returns the intent the click started, so only its target class is
        // compared and no MinePrice screen is built.
        assertEquals(MinePrice.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushSwitchIsKeptOff() {
        SwitchCompat push = mine(openMineTab()).findViewById(R.id.sc_push);
        push.performClick();
        // The click must not leave the switch checked.
        assertFalse(push.isChecked());
        // A second main screen is built, so the off state is also checked when the page is created
        // afresh.
        SwitchCompat again = mine(openMineTab()).findViewById(R.id.sc_push);
        assertFalse(again.isChecked());
    }
}
