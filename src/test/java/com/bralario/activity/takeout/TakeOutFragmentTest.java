/*
 * Drives MainActivity's takeout tab under Robolectric, with the backend started before each test.
 * Each test logs a member in, opens the tab with TakeoutFlow.openTakeoutTab and waits for the
 * member's contact to be filled in. It then presses views and reads what the tab started from the
 * shadow activity's record of started intents. pickAddress answers the map screen's request, so
 * tests that need an address call it before pressing start. TakeoutFlow.clearStarted runs just
 * before each press, so the next intent read is the one that press caused.
 */
package com.bralario.activity.takeout;

import static com.bralario.activity.takeout.TakeoutFlow.text;
import static com.lanlavo.tudali.AppTestSupport.login;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.bralario.activity.app.LoginActivity;
import com.bralario.activity.app.MainActivity;
import com.bralario.activity.takeout.bean.AddressKU;
import com.bralario.activity.takeout.bean.SelectAlermSetBean;
import com.bralario.util.CookieUtils;
import com.google.android.material.tabs.TabLayout;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The takeout tab: setting and notice, the member's contact, the address, then the menu. */
@RunWith(RobolectricTestRunner.class)
public class TakeOutFragmentTest {
    @Before
    public void setUp() {
        // Runs before every test because the logins, the saved setting and the contact all come
        // from this backend.
        AppTestSupport.startBackend();
    }

    /** What DeliverMapActivity answers for a picked place. */
    private static void pickAddress(TakeOutFragment tab) {
        View v = tab.requireView();
        // Cleared first so getNextStartedActivityForResult returns the map request this click
        // makes and not an earlier one.
        TakeoutFlow.clearStarted();
        v.findViewById(R.id.line_address).performClick();
        Intent toMap = shadowOf(tab.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(DeliverMapActivity.class.getName(), toMap.getComponent().getClassName());
        // The answer carries the extras the tab reads: the shop key, which later becomes the
        // menu's shop, the full address and the city.
        Intent picked = new Intent();
        picked.putExtra("BUNDLE_TRANS_SHOP_KEYID", "bj01");
        picked.putExtra("BUNDLE_TRANS_ADDRESS_TOTAL", "北京市朝阳区望京街10号望京SOHO");
        picked.putExtra("BUNDLE_TRANS_CITY", "北京");
        // The map's intent is passed back with 101 as the result code and the picked place as the
        // data, just as the map screen's finish would deliver it.
        shadowOf(tab.requireActivity()).receiveResult(toMap, 101, picked);
    }

    @Test
    public void memberPicksAddressAndStartsTheMenuOfTheDeliveringShop() {
        login("13800000001", "abc123");
        TakeOutFragment tab = TakeoutFlow.openTakeoutTab();
        View v = tab.requireView();
        // The setting is saved once the tab opens; its first discount rule is the "-15" that the
        // menu applies later.
        SelectAlermSetBean setting = CookieUtils.Companion.getTakeoutSetting();
        assertEquals(2, setting.getDiscountRule().size());
        assertEquals("-15", setting.getDiscountRule().get(0).getDiscountMoney());
        // The notice is loaded into the WebView as HTML data and not as a URL, so the test reads
        // the last loadDataWithBaseURL payload.
        assertTrue(shadowOf((WebView) v.findViewById(R.id.webView_activityContent)).getLastLoadDataWithBaseURL().data.contains("外卖配送时间"));
        // The contact arrives through a request, so the test polls until the name field is filled
        // before it reads the phone.
        waitUntil("member's contact", () -> "金美兰".equals(text(v, R.id.takeout__name)));
        assertEquals("13800000001", text(v, R.id.takeout_dianhua));

        // Pressing the select line shows the address area, which must be visible before the
        // address line is used.
        v.findViewById(R.id.ll_takeout_select).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.rl_takeout).getVisibility());
        pickAddress(tab);
        assertEquals("北京市朝阳区望京街10号望京SOHO", text(v, R.id.takeout_address));
        ((EditText) v.findViewById(R.id.et_address_detail)).setText("3号楼");
        TakeoutFlow.clearStarted();
        v.findViewById(R.id.tv_start_order).performClick();

        Intent menu = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertEquals(TakeoutMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("bj01", menu.getStringExtra("TRANS_IS_INVITE_SELECT_SHOP_KEYID"));
        AddressKU address = (AddressKU) menu.getSerializableExtra("TRANS_TAKEOUT_ADDRESSBEAN");
        assertEquals("北京市朝阳区望京街10号望京SOHO3号楼", address.getOrderUserAddress());
        assertEquals("金美兰", address.getUserName());
        assertEquals("13800000001", address.getOrderMobile());
        // Sex is never typed in this test, so the value comes from the member's contact as loaded.
        assertEquals("女", address.getOrderSex());
    }

    @Test
    public void takeoutTabWithoutLoginOpensLoginAndStaysOnPreviousTab() {
        // Built without a login, so no member is saved when the takeout tab is chosen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout_main);
        TakeoutFlow.clearStarted();
        // Index 2 is the takeout tab, the same index that openTakeoutTab selects.
        tabs.getTabAt(2).select();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is opened with IS_TOURIST_ENABLE set to true; the default false would
        // make a missing extra fail.
        assertTrue(next.getBooleanExtra("IS_TOURIST_ENABLE", false));
        // The selection goes back to the first tab instead of staying on takeout.
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void startRefusedUntilAnAddressIsPicked() {
        login("13800000001", "abc123");
        TakeOutFragment tab = TakeoutFlow.openTakeoutTab();
        View v = tab.requireView();
        waitUntil("member's contact", () -> "金美兰".equals(text(v, R.id.takeout__name)));
        TakeoutFlow.clearStarted();
        // Resets the toast timer so the refusal toast is not dropped for coming soon after one
        // shown while loading.
        TakeoutFlow.allowToast();
        v.findViewById(R.id.tv_start_order).performClick();
        assertEquals(tab.getString(R.string.string_please_select_takout_address), ShadowToast.getTextOfLatestToast());
        // Null means nothing has started since clearStarted, so the refusal stopped the menu from
        // opening.
        assertNull(shadowOf(tab.requireActivity()).getNextStartedActivity());
    }

    @Test
    public void contactNameMustBeChinese() {
        login("13800000001", "abc123");
        TakeOutFragment tab = TakeoutFlow.openTakeoutTab();
        View v = tab.requireView();
        waitUntil("member's contact", () -> "金美兰".equals(text(v, R.id.takeout__name)));
        pickAddress(tab);
        EditText name = v.findViewById(R.id.takeout__name);
        // A Latin name fails the name check even with an address picked, so the refusal comes from
        // the name alone.
        name.setText("Meilan");
        TakeoutFlow.clearStarted();
        v.findViewById(R.id.tv_start_order).performClick();
        // This refusal is set as the field's error and not shown as a toast.
        assertEquals(tab.getString(R.string.string_contact_name_format_empty), String.valueOf(name.getError()));
        assertNull(shadowOf(tab.requireActivity()).getNextStartedActivity());
    }
}
