/*
 * Robolectric tests that reach the combo screen as a member does: from the table menu's dish list,
 * by tapping the specification button of the combo row, with an emptied cart and the test backend
 * running. One test fills every choice group and checks the cart row the combo produces. The other
 * overfills one group and checks that finishing with portions still open is refused by a toast and
 * leaves the cart without the combo.
 */
package com.bralario.activity;

import static com.bralario.activity.home.Home2Screens.allowToast;
import static com.bralario.activity.home.Home2Screens.next;
import static com.bralario.activity.home.Home2Screens.row;
import static com.bralario.activity.home.Home2Screens.text;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.home.mealself.NewPreOrderActivity;
import com.bralario.activity.home.mealself.NewPreOrderActivityTest;
import com.bralario.activity.home.mealself.bean.PreOrderBean;
import com.bralario.dao.AppDataBase;
import com.bralario.dao.PreOrderDao;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2, combos: a combo of the table menu is put together on its own screen. */
@RunWith(RobolectricTestRunner.class)
public class CombineSetMealActivityTest {
    private CombineSetMealActivity combo;
    /**
     * The cart table from the app database, emptied before each test so a lookup by combo id sees
     * only this test's row.
     */
    private PreOrderDao cart;

    @Before
    public void openComboFromTheMenu() {
        AppTestSupport.startBackend();
        cart = AppDataBase.Companion.getDatabase(RuntimeEnvironment.getApplication()).preorderDao();
        cart.deleteAllPreOrderBean();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewPreOrderActivity.class)
                .putExtra("TRANS_RESTAURANTINFOLIST", NewPreOrderActivityTest.wangjing());
        NewPreOrderActivity menu = Robolectric.buildActivity(NewPreOrderActivity.class, start).setup().get();
        waitUntil("menu", () -> menu.getRvFoodItemAdapter() != null);
        RecyclerView dishes = menu.findViewById(R.id.rv_food);
        row(dishes, NewPreOrderActivityTest.dishRow(menu, "双人烤肉套餐")).findViewById(R.id.fl_specification).performClick();
        combo = next(menu, CombineSetMealActivity.class);
        // The adapter exists only after the combo data has loaded, so the tests wait for it before
        // touching rows.
        waitUntil("combo", () -> combo.getRvCombineSetMealFoodAdapter() != null);
    }

    /** Taps + on a dish of a choice group (row 1 = first group, after the fixed dishes). */
    private void add(int group, int dish) {
        RecyclerView groups = combo.findViewById(R.id.rv_food);
        RecyclerView dishes = row(groups, group).findViewById(R.id.rv_combine_food);
        // Uses the holder at that adapter position, so the dish must already be laid out in the
        // group's list.
        dishes.findViewHolderForAdapterPosition(dish).itemView.findViewById(R.id.iv_add).performClick();
    }

    @Test
    public void choosingEveryPortionPutsTheComboInTheCart() {
        assertEquals("双人烤肉套餐", text(combo, R.id.tv_title));
        // Three portions are open at first. The three taps below fill them, two in the first group
        // and one in the second, and the button then shows the add-to-cart label.
        assertEquals("3份未选", text(combo, R.id.tv_select_finish));
        add(1, 0);
        add(1, 1);
        add(2, 1);
        assertEquals("加入购物车", text(combo, R.id.tv_select_finish));

        combo.findViewById(R.id.tv_select_finish).performClick();
        PreOrderBean row = cart.getPreOrder("G201");
        // One combo at 138 goes into the cart, and its dish info must name each of the five dish
        // ids.
        assertEquals(1, row.getDishCount());
        assertEquals("138", row.getDishPrice());
        for (String dish : new String[]{"D103", "D108", "D105", "D106", "D107"}) {
            assertTrue(row.getLstDishInfo(), row.getLstDishInfo().contains(dish));
        }
        // Adding to the cart closes the combo screen.
        assertTrue(combo.isFinishing());
    }

    @Test
    public void aGroupLimitsItsPortionsAndAnIncompleteComboIsRefused() {
        add(2, 0);
        // The second tap goes past the second group's single portion. The group shows itself
        // complete, and the first group's two portions remain open, hence the refusal text below.
        add(2, 1);
        View snacks = row(combo.findViewById(R.id.rv_food), 2);
        assertEquals("已选齐", ((android.widget.TextView) snacks.findViewById(R.id.tv_combine_food_title_is_enough)).getText().toString());
        // Bound again, as after scrolling, the group still shows itself complete.
        RecyclerView groups = combo.findViewById(R.id.rv_food);
        groups.getAdapter().notifyItemChanged(2);
        snacks = row(groups, 2);
        assertEquals("已选齐", ((android.widget.TextView) snacks.findViewById(R.id.tv_combine_food_title_is_enough)).getText().toString());
        allowToast();
        combo.findViewById(R.id.tv_select_finish).performClick();
        // The refusal reports the two open portions, and nothing for the combo reaches the cart.
        assertEquals("2份未选", ShadowToast.getTextOfLatestToast());
        assertEquals(null, cart.getPreOrder("G201"));
    }
}
