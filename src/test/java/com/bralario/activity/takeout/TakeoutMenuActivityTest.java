/*
 * Exercises the takeout menu for shop bj01: setUp logs the member in, opens the takeout tab so its
 * setting is saved, then opens the menu with an empty cart. Dishes are added with the rows' plus
 * buttons through TakeoutFlow.add. Totals, the cart count and the hint are read as the texts the
 * screen shows. The finish button either starts SubmitOrders with the shop, the address and the
 * discount choice, or refuses with a toast, depending on the total. The last two tests build their
 * own screen or adapter, using the menu only as a context.
 */
package com.bralario.activity.takeout;

import static com.bralario.activity.takeout.TakeoutFlow.add;
import static com.bralario.activity.takeout.TakeoutFlow.text;
import static com.lanlavo.tudali.AppTestSupport.login;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.takeout.adapter.ShoppManJiaAdapter;
import com.bralario.activity.takeout.bean.AddressKU;
import com.bralario.activity.takeout.bean.OrderData;
import com.bralario.dao.AppDataBase;
import com.bralario.dialog.AlarmDialog;
import com.bralario.dialog.BottomGoodsImgDialog;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The takeout menu of the delivering shop: categories and dishes from the backend, the cart (kept
 * in Room), totals with the member's card discount (金卡 90% on discountable dishes) and the
 * discount rules of the takeout setting (150 → -15, 250 → -30; minimum 30, free delivery from 100).
 */
@RunWith(RobolectricTestRunner.class)
public class TakeoutMenuActivityTest {
    private TakeoutMenuActivity menu;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        login("13800000001", "abc123");
        // Opening the tab saves the takeout setting whose rules the menu reads, so it must come
        // before openMenu.
        TakeoutFlow.openTakeoutTab();
        menu = TakeoutFlow.openMenu();
        // Reset last, so the toast a test checks is not dropped for following one shown while the
        // menu loaded.
        TakeoutFlow.allowToast();
    }

    @Test
    public void dishesAddedToCartAreTotalledWithCardDiscountAndGoToSubmit() {
        RecyclerView categories = menu.findViewById(R.id.rv_category);
        // The backend gives shop bj01 four categories.
        assertEquals(4, categories.getAdapter().getItemCount());
        add(menu, "部队火锅", 1);
        add(menu, "辣白菜", 1);

        // Worked: 部队火锅 costs 68 (204/3) and 辣白菜 costs 12, so the total is 80; 68 × 0.9 + 12 =
        // 73.20 shows that 辣白菜 gets no card discount.
        assertEquals("总价：￥80.00", text(menu.getWindow().getDecorView(), R.id.tv_total_money));
        assertEquals("优惠价：￥73.20", text(menu.getWindow().getDecorView(), R.id.tv_paidin_money));
        assertEquals("2", text(menu.getWindow().getDecorView(), R.id.tv_shopcart_num));
        // The gap to free delivery is 100 − 73.20 = 26.80.
        assertEquals("还差26.80元免配送费", text(menu.getWindow().getDecorView(), R.id.tv_money_hint));
        // Each dish is kept as its own Room row, so two different dishes give two rows.
        assertEquals(2, AppDataBase.Companion.getDatabase(menu).takeoutPreOrderDao().getAllTakeoutPreOrderBean().size());

        TakeoutFlow.clearStarted();
        menu.findViewById(R.id.tv_select_finish).performClick();
        Intent submit = shadowOf(menu).getNextStartedActivity();
        assertEquals(SubmitOrders.class.getName(), submit.getComponent().getClassName());
        assertEquals("bj01", submit.getStringExtra("TRANS_IS_INVITE_SELECT_SHOP_KEYID"));
        assertEquals("北京市朝阳区望京街10号望京SOHO3号楼",
                ((AddressKU) submit.getSerializableExtra("TRANS_TAKEOUT_ADDRESSBEAN")).getOrderUserAddress());
        // No rule applies at 73.20, so the extra is false; the default true makes a missing extra
        // fail.
        assertFalse(submit.getBooleanExtra("TRANS_IS_DISCOUNT", true));
    }

    @Test
    public void cartBelowMinimumOrderAmountIsRefused() {
        add(menu, "辣炒年糕", 1);
        // 辣炒年糕 alone pays 30 − 4.80 = 25.20, so the finish button shows the gap to the minimum
        // instead of a finish label.
        assertEquals("还差4.80元", text(menu.getWindow().getDecorView(), R.id.tv_select_finish));
        TakeoutFlow.clearStarted();
        menu.findViewById(R.id.tv_select_finish).performClick();
        // The refusal is a toast, and no screen starts.
        assertEquals("订单金额不足30元，不能外卖", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void discountRuleTakesItsAmountOffTheTotalAndGoesToSubmit() {
        add(menu, "部队火锅", 3);
        // 204 at 90% = 183.60, the 150 rule takes 15 off.
        assertEquals("优惠价：￥168.60", text(menu.getWindow().getDecorView(), R.id.tv_paidin_money));
        // At 168.60, which is above 100, the free-delivery hint is hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_money_hint).getVisibility());
        TakeoutFlow.clearStarted();
        menu.findViewById(R.id.tv_select_finish).performClick();
        Intent submit = shadowOf(menu).getNextStartedActivity();
        assertTrue(submit.getBooleanExtra("TRANS_IS_DISCOUNT", false));
        // The rule's amount is passed as the setting's own text "-15", not as a number.
        assertEquals("-15", submit.getStringExtra("TRANS_DISCOUNTRULE_PRICE"));
    }

    @Test
    public void dishImageOpensItsDialogWhoseAddPutsTheDishInTheCart() {
        RecyclerView dishes = menu.findViewById(R.id.rv_food);
        // Clicking the row's small image opens the dish dialog instead of adding the dish.
        TakeoutFlow.dishRow(dishes, "石锅拌饭").findViewById(R.id.image_small).performClick();
        Dialog dish = ShadowDialog.getLatestDialog();
        assertTrue(dish instanceof BottomGoodsImgDialog && dish.isShowing());
        assertEquals("石锅拌饭", ((TextView) dish.findViewById(R.id.tv_goods_name)).getText().toString());
        dish.findViewById(R.id.tv_add_good).performClick();
        // Adding from the dialog closes it and updates the cart as the plus button does: one dish,
        // 28.80 paid in.
        assertFalse(dish.isShowing());
        assertEquals("1", text(menu.getWindow().getDecorView(), R.id.tv_shopcart_num));
        assertEquals("优惠价：￥28.80", text(menu.getWindow().getDecorView(), R.id.tv_paidin_money));
    }

    @Test
    public void menuThatCannotBeLoadedIsAlarmedAndClosedOnOk() {
        // Shop xx99 is unknown to the backend and no address extra is given, so the menu cannot
        // load.
        Intent intent = new Intent(menu, TakeoutMenuActivity.class);
        intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP", false);
        intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP_KEYID", "xx99");
        TakeoutMenuActivity closed = Robolectric.buildActivity(TakeoutMenuActivity.class, intent).setup().get();
        // The alarm appears only after the request returns, so the test polls until the latest
        // dialog is an AlarmDialog.
        waitUntil("alarm", () -> ShadowDialog.getLatestDialog() instanceof AlarmDialog);
        Dialog alarm = ShadowDialog.getLatestDialog();
        assertEquals("门店不存在", ((TextView) alarm.findViewById(R.id.tv_alarm_message)).getText().toString());
        alarm.findViewById(R.id.tv_alarm_sure).performClick();
        // The alarm's OK button finishes the screen.
        assertTrue(closed.isFinishing());
    }

    @Test
    public void addOnPurchaseRowIsDrawnWithoutARecycledView() {
        OrderData extra = new OrderData();
        extra.setDishName("可乐");
        extra.setDishPrice("5");
        // getView is called with a null convertView, the case where the adapter must build a new
        // row; the ListView is only the parent.
        View row = new ShoppManJiaAdapter(menu, Collections.singletonList(extra)).getView(0, null, new ListView(menu));
        assertEquals("可乐", text(row, R.id.order_name));
    }
}
