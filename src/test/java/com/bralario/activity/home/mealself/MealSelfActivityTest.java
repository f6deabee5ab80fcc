/*
 * Robolectric tests cover two meal-ordering screens. The first starts the backend, places the
 * device in Beijing without the geocoder shadow, and opens MealSelfActivity with invite shop
 * selection off. It then checks the restaurant list and that tapping the nearest restaurant opens
 * NewPreOrderActivity for it. The second opens FoodImgDialogActivity for a dish with only a name,
 * and reads the platform's transition state by reflection to see whether the postponed enter
 * transition has been started.
 */
package com.bralario.activity.home.mealself;

import static com.bralario.activity.home.Home2Screens.row;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.activity.home.HomeTestSupport;
import com.bralario.activity.home.mealself.bean.PreOrderBean;
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: pick a restaurant for ordering at the table (home tab → 点餐). */
@RunWith(RobolectricTestRunner.class)
public class MealSelfActivityTest {
    @Test
    public void nearbyRestaurantsNearestFirstOpenTheTableMenu() {
        AppTestSupport.startBackend();
        HomeTestSupport.locateInBeijing();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MealSelfActivity.class)
                .putExtra("TRANS_IS_INVITE_SELECT_SHOP", false);
        MealSelfActivity screen = Robolectric.buildActivity(MealSelfActivity.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_meal);
        // A non-null adapter marks the end of loading; the row count is checked after the wait.
        waitUntil("restaurants", () -> list.getAdapter() != null);

        // The device gives a position but no city name (no geocoder), so every restaurant is listed by distance.
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 is the nearest restaurant, because rows are sorted by distance.
        View nearest = row(list, 0);
        assertEquals("土大力 望京店", ((TextView) nearest.findViewById(R.id.tv_name)).getText().toString());
        nearest.performClick();
        Intent menu = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewPreOrderActivity.class.getName(), menu.getComponent().getClassName());
        // The menu screen receives the whole restaurant bean, and its key is the Beijing shop's id
        // on the backend.
        assertEquals("bj01", ((RestaurantInfoList) menu.getSerializableExtra("TRANS_RESTAURANTINFOLIST")).getKeyID());
    }

    @Test
    public void dishWithoutABigImageShowsItsDialogAtOnce() {
        // Only the name is set, so the dish has no big image and the dialog must not wait for one
        // to load.
        PreOrderBean dish = new PreOrderBean();
        dish.setDishName("石锅拌饭");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FoodImgDialogActivity.class)
                .putExtra("TRANS_ORDER_DATA", dish);
        FoodImgDialogActivity dialog = Robolectric.buildActivity(FoodImgDialogActivity.class, open).setup().get();
        // The postponed enter transition has been started, so the dialog appears.
        Object transition = ReflectionHelpers.getField(dialog, "mActivityTransitionState");
        // mActivityTransitionState and mIsEnterPostponed are private fields of
        // android.app.Activity and its transition state, so this check depends on the framework
        // Robolectric runs.
        assertFalse(ReflectionHelpers.<Boolean>getField(transition, "mIsEnterPostponed"));
    }
}
