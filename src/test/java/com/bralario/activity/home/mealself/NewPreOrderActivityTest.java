/*
 * A Robolectric test covers the table menu of one restaurant. Before each test it starts the
 * backend, empties the Room pre-order table and opens NewPreOrderActivity with the restaurant from
 * wangjing, waiting until the food adapter exists. dishRow finds a dish's position by walking the
 * sticky-header list. The test adds one dish twice and checks the total, the cart badge, the
 * dish's Room count and the cart screen that finishing opens.
 */
package com.bralario.activity.home.mealself;

import static com.bralario.activity.home.Home2Screens.next;
import static com.bralario.activity.home.Home2Screens.row;
import static com.bralario.activity.home.Home2Screens.text;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.home.mealself.bean.PreOrderBean;
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList;
import com.bralario.dao.AppDataBase;
import com.bralario.view.stickyitemdecoration.StickyHeadEntity;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the table menu of one restaurant, its cart in Room, and the way to the cart screen. */
@RunWith(RobolectricTestRunner.class)
public class NewPreOrderActivityTest {
    /**
     * Set anew by openMenu before each test, since JUnit creates a new test instance for every
     * test method.
     */
    private NewPreOrderActivity menu;

    /** The restaurant as the nearby list hands it on (values of the backend's 望京店). */
    public static RestaurantInfoList wangjing() {
        RestaurantInfoList shop = new RestaurantInfoList();
        shop.setKeyID("bj01");
        shop.setShopName("土大力 望京店");
        shop.setShopDetail("韩式料理 · 烤肉");
        shop.setLon("116.4812");
        shop.setLat("39.9965");
        shop.setAutoOrderDistanceLimit("3");
        return shop;
    }

    @Before
    public void openMenu() {
        AppTestSupport.startBackend();
        // Emptying the pre-order table makes the cart counts below start from zero, because Room
        // data outlives a test's application.
        AppDataBase.Companion.getDatabase(RuntimeEnvironment.getApplication()).preorderDao().deleteAllPreOrderBean();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewPreOrderActivity.class)
                .putExtra("TRANS_RESTAURANTINFOLIST", wangjing());
        menu = Robolectric.buildActivity(NewPreOrderActivity.class, start).setup().get();
        // Waiting for the food adapter ensures the dish list exists before dishRow reads it.
        waitUntil("menu", () -> menu.getRvFoodItemAdapter() != null);
    }

    /**
     * Returns the index in the sticky-header list, which tests use as the adapter position.
     * Entries of item type 2 are never matched but still advance the index, and a name with no
     * match fails the test.
     */
    public static int dishRow(NewPreOrderActivity menu, String name) {
        int i = 0;
        for (StickyHeadEntity<PreOrderBean> e : menu.getFoodHeaderBeanList()) {
            if (e.getItemType() != 2 && name.equals(e.getData().getDishName())) {
                return i;
            }
            i++;
        }
        throw new AssertionError("no row for " + name);
    }

    @Test
    public void addingDishesFillsTheCartAndOpensIt() {
        RecyclerView dishes = menu.findViewById(R.id.rv_food);
        int kimchi = dishRow(menu, "辣白菜");
        // Two taps on the same dish: with a total of 24.00 for a count of 2, each portion costs
        // 12.00.
        row(dishes, kimchi).findViewById(R.id.iv_add).performClick();
        row(dishes, kimchi).findViewById(R.id.iv_add).performClick();

        assertEquals("总价：￥24.00", text(menu, R.id.tv_total_money));
        assertEquals("2", text(menu, R.id.tv_shopcart_num));
        // The Room row for the dish, looked up by its id, holds the same count of 2 that the badge
        // shows.
        assertEquals(2, AppDataBase.Companion.getDatabase(menu).preorderDao().getPreOrder("D108").getDishCount());
        menu.findViewById(R.id.tv_select_finish).performClick();
        // The cart screen shows the same 24.00 as the menu total, without the total's text prefix.
        NewPreShopCar cart = next(menu, NewPreShopCar.class);
        assertEquals("24.00", text(cart, R.id.tv_money));
    }
}
