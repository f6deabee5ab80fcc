/*
 * Walks from the nearby-restaurant list to a restaurant's page and on to route planning. The
 * location is fixed in Beijing, and @Config swaps the geocoder for HomeTestSupport.StaticGeocoder.
 * Each screen is built from the intent the previous screen started, so the extras are checked on
 * the way: the restaurant object, the start and end latitudes, and the drive path. Restaurant
 * lists and route results load asynchronously and are awaited with waitUntil.
 */
package com.bralario.activity.home.nearbyrestaurant;

import static com.bralario.activity.home.HomeTestSupport.clickRow;
import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.route.DrivePath;
import com.bralario.activity.home.HomeTestSupport;
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList;
import com.bralario.util.AMapUtil;
import com.google.android.material.tabs.TabLayout;
import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Nearby restaurants: list and map tabs, the restaurant, route planning (on the route search stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTestSupport.StaticGeocoder.class)
public class NearbyRestaurantTest {
    @Before
    public void setUp() {
        // Runs before each test: the backend starts first, then the location is set to Beijing.
        AppTestSupport.startBackend();
        HomeTestSupport.locateInBeijing();
    }

    /**
     * Reads a TextView's text; it throws a ClassCastException if the id is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void nearestRestaurantIsNavigatedTo() {
        NearbyRestaurantActivity nearby = Robolectric.buildActivity(NearbyRestaurantActivity.class).setup().get();
        assertEquals(2, ((TabLayout) nearby.findViewById(R.id.tab_nearby)).getTabCount());
        RecyclerView list = nearby.findViewById(R.id.rv_restaurant);
        // The adapter stays null until the restaurants load, so the null check must come before
        // the count of two Beijing restaurants.
        waitUntil("Beijing restaurants", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Row 0 must be the 望京店 entry, which the extra checked below confirms.
        clickRow(list, 0);
        Intent open = shadowOf(nearby).getNextStartedActivity();
        assertEquals("土大力 望京店", ((RestaurantInfoList) open.getSerializableExtra("TRANS_RESTAURANTINFOLIST")).getShopName());
        RestaurantInfo shop = Robolectric.buildActivity(RestaurantInfo.class, open).setup().get();
        assertEquals("010-64700001", text(shop, R.id.tv_restaurant_phone_number));

        shop.findViewById(R.id.tv_navi).performClick();
        // The route screen is started only after some asynchronous work, so peek waits without
        // consuming the intent, and the next line then takes it.
        waitUntil("route screen", () -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent route = shadowOf(shop).getNextStartedActivity();
        // The latitudes are compared within 1e-6; the default of 0 makes a missing extra fail the
        // check.
        assertEquals(39.99, route.getDoubleExtra("TRANS_START_LAT", 0), 1e-6);
        assertEquals(39.9965, route.getDoubleExtra("TRANS_END_LAT", 0), 1e-6);

        // Driving is planned first; the bottom bar opens its steps.
        RouteActivity plan = Robolectric.buildActivity(RouteActivity.class, route).setup().get();
        // The first line gets its "time(length)" text only once a drive route is planned, so a "("
        // marks that the plan has arrived.
        waitUntil("drive route", () -> text(plan, R.id.firstline).contains("("));
        plan.findViewById(R.id.bottom_layout).performClick();
        Intent steps = shadowOf(plan).getNextStartedActivity();
        assertEquals(DriveRouteDetailActivity.class.getName(), steps.getComponent().getClassName());
        // The detail screen receives the planned DrivePath as a parcelable under "drive_path".
        DrivePath path = steps.getParcelableExtra("drive_path");
        assertTrue(path.getDistance() > 0);
        // The expected summary is built from the path's own duration and distance with AMapUtil,
        // so the test does not hard-code the formatting.
        assertEquals(AMapUtil.INSTANCE.getFriendlyTime((int) path.getDuration()) + "("
                + AMapUtil.INSTANCE.getFriendlyLength((int) path.getDistance()) + ")", text(plan, R.id.firstline));
        DriveRouteDetailActivity detail = Robolectric.buildActivity(DriveRouteDetailActivity.class, steps).setup().get();
        // The detail screen must repeat the same summary line as the route screen.
        assertEquals(text(plan, R.id.firstline), text(detail, R.id.firstline));

        // Public transport lists its plans.
        plan.findViewById(R.id.route_bus).performClick();
        ListView plans = plan.findViewById(R.id.bus_result_list);
        // Tapping the bus tab plans public transport; exactly one plan is expected in the list.
        waitUntil("bus plans", () -> plans.getAdapter() != null && plans.getAdapter().getCount() == 1);
    }
}
