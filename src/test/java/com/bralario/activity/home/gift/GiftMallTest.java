/*
 * Robolectric tests of the points gift mall run against a test backend, and the Room cart table is
 * emptied before each test. checkOut carries one gift from the mall to the exchange screen: it
 * filters the three gifts by a point range until one is left, opens its detail and adds it to the
 * cart. It then opens ShoppingCar, waits for the server check and settles, which starts
 * SummitGiftActivity. Tests submit as a member with enough points, as one with too few, and for a
 * mailed gift after adding an address through UseAddressActivity and NewAddress. Results are read
 * from toasts, started intents and the cart row count.
 */
package com.bralario.activity.home.gift;

import static com.bralario.activity.home.HomeTestSupport.clickRow;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.home.HomeTestSupport;
import com.bralario.activity.mine.address.NewAddress;
import com.bralario.dao.AppDataBase;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Points gift mall: list by point range, detail and cart, exchange with or without a mailing address. */
@RunWith(RobolectricTestRunner.class)
public class GiftMallTest {
    @Before
    public void setUp() {
        // No location is set here, unlike the home tests, because the mall screens are not built
        // around a province.
        AppTestSupport.startBackend();
        // The cart is a Room table that outlives a test's application.
        AppDataBase.Companion.getDatabase(RuntimeEnvironment.getApplication()).giftDao().deleteAllGiftTableBean();
    }

    /**
     * Reads a TextView's text by id from any activity.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The only gift within the point range, put in the cart from its detail page; returns the exchange screen. */
    private static SummitGiftActivity checkOut(String minPoints, String maxPoints, String name) {
        GiftActivity mall = Robolectric.buildActivity(GiftActivity.class).setup().get();
        RecyclerView gifts = mall.findViewById(R.id.rv_gift);
        // All three gifts are listed before any range is applied.
        waitUntil("all gifts", () -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() == 3);
        ((EditText) mall.findViewById(R.id.et_min_point)).setText(minPoints);
        ((EditText) mall.findViewById(R.id.et_max_point)).setText(maxPoints);
        // Applying the range reloads the list, which is why the next step waits again.
        mall.findViewById(R.id.tv_sure).performClick();
        waitUntil("gifts in range", () -> gifts.getAdapter().getItemCount() == 1);

        clickRow(gifts, 0);
        GiftInfoActivity info = Robolectric.buildActivity(GiftInfoActivity.class, shadowOf(mall).getNextStartedActivity()).setup().get();
        assertEquals(name, text(info, R.id.tv_gift_title));
        info.findViewById(R.id.ll_add_shopcart).performClick();
        // One add puts one item in the cart, shown as 1 on the badge.
        assertEquals("1", text(info, R.id.tv_shopcart_num));

        info.findViewById(R.id.ll_shopcart).performClick();
        ShoppingCar cart = Robolectric.buildActivity(ShoppingCar.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // Settlement is tapped only after the cart's view model holds a value from the server.
        waitUntil("cart checked with the server", () -> cart.getGiftDataViewModel().getGiftBeanLiveData().getValue() != null);
        cart.findViewById(R.id.ll_settlement).performClick();
        Intent submit = shadowOf(cart).getNextStartedActivity();
        assertEquals(SummitGiftActivity.class.getName(), submit.getComponent().getClassName());
        return Robolectric.buildActivity(SummitGiftActivity.class, submit).setup().get();
    }

    @Test
    public void memberExchangesPointsForAGiftPickedUpInStore() {
        AppTestSupport.login("13800000001", "abc123");
        SummitGiftActivity submit = checkOut("100", "300", "冷面兑换券");
        // The total is the 200 points of the single gift in the cart, formatted through the app's
        // own string resource.
        assertEquals(submit.getString(R.string.gift_exchange_point, "200"), text(submit, R.id.tv_all_good_points));

        HomeTestSupport.allowToast();
        submit.findViewById(R.id.bt_shopping_commit).performClick();
        waitUntil("exchange", () -> "兑换成功，消耗200积分".equals(ShadowToast.getTextOfLatestToast()));
        Intent back = shadowOf(submit).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), back.getComponent().getClassName());
        // Masking the flags keeps only CLEAR_TOP, so the check holds whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A successful exchange leaves no rows in the Room cart.
        assertEquals(0, AppDataBase.Companion.getDatabase(submit).giftDao().getAllGiftNums());
    }

    @Test
    public void notEnoughPointsRefusesTheExchange() {
        // This member has 80 points, as the refusal toast says, which is less than the 200 needed.
        AppTestSupport.login("13900000002", "qwe456");
        SummitGiftActivity submit = checkOut("100", "300", "冷面兑换券");

        HomeTestSupport.allowToast();
        submit.findViewById(R.id.bt_shopping_commit).performClick();
        waitUntil("refusal", () -> "积分不足，需要200积分，当前80积分".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal starts no screen and keeps the one cart row.
        assertNull(shadowOf(submit).getNextStartedActivity());
        assertEquals(1, AppDataBase.Companion.getDatabase(submit).giftDao().getAllGiftNums());
    }

    @Test
    public void mailedGiftNeedsAnAddressFromTheAddressBook() {
        AppTestSupport.login("13800000001", "abc123");
        // A range of 700 to 900 leaves only the mailed gift, which costs 800 points.
        SummitGiftActivity submit = checkOut("700", "900", "品牌保温杯");
        HomeTestSupport.allowToast();
        submit.findViewById(R.id.bt_shopping_commit).performClick();
        // With no address chosen, the toast is checked at once with no wait, so it is shown during
        // the tap itself.
        assertEquals(submit.getString(R.string.string_select_address), ShadowToast.getTextOfLatestToast());

        // The address book is empty: add an address, then use it.
        submit.findViewById(R.id.ll_select_address).performClick();
        ActivityController<UseAddressActivity> book = Robolectric.buildActivity(UseAddressActivity.class, shadowOf(submit).getNextStartedActivity()).setup();
        book.get().findViewById(R.id.bt_add_address).performClick();
        Intent add = shadowOf(book.get()).getNextStartedActivity();
        // Pausing and stopping the address book mirrors leaving it while NewAddress is in front;
        // restarting it later is what makes it show the new address.
        book.pause().stop();
        NewAddress form = Robolectric.buildActivity(NewAddress.class, add).setup().get();
        ((TextView) form.findViewById(R.id.tv_city)).setText("北京市朝阳区");
        ((EditText) form.findViewById(R.id.et_address)).setText("望京街10号");
        ((EditText) form.findViewById(R.id.tv_receiver_name)).setText("金美兰");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_zip_code)).setText("100102");
        form.findViewById(R.id.bt_commit).performClick();
        // The form finishes once the address is saved, so isFinishing marks the save.
        waitUntil("address saved", form::isFinishing);

        book.restart().start().resume();
        RecyclerView addresses = book.get().findViewById(R.id.rv_address);
        waitUntil("address book", () -> addresses.getAdapter().getItemCount() == 2); // the address and the footer
        // Using row 0, the new address, hands it back to the exchange screen, which then shows the
        // receiver's name.
        HomeTestSupport.laidOut(addresses).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_use_address).performClick();
        waitUntil("address chosen", () -> "金美兰".equals(text(submit, R.id.tv_name)));

        HomeTestSupport.allowToast();
        // Called before the second tap on the same submit button.
        HomeTestSupport.pauseBetweenTaps();
        submit.findViewById(R.id.bt_shopping_commit).performClick();
        waitUntil("exchange", () -> "兑换成功，消耗800积分".equals(ShadowToast.getTextOfLatestToast()));
    }
}
