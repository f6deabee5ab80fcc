/*
 * Robolectric tests for the delivery-address map screen, with a Geocoder shadow whose places each
 * test sets. setUp starts the backend, allows toasts, grants both location permissions and feeds
 * the LocationManager a GPS fix, so the screen has a device position to search around. A nearby
 * place that is picked and within range makes the screen finish with result code 101, the shop id,
 * the full address and the city. A place in Shanghai is refused with a toast and the screen stays
 * open. Typing a keyword fills the full-screen list through the shadow's name search.
 */
package com.bralario.activity.takeout;

import static com.lanlavo.tudali.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlavo.tudali.AppTestSupport;
import com.lanlavo.tudali.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Delivery address on the map: the device position, places around it or matching a keyword (the
 * POI search stand-in over the Geocoder), then the backend picks the restaurant that delivers there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeliverMapActivityTest.DeviceGeocoder.class)
public class DeliverMapActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        TakeoutFlow.allowToast();
        // Granted before any activity is built, so the screen starts with location access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        // The GPS provider is enabled first; the simulated fix then becomes that provider's
        // location for the screen to read.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9965);
        here.setLongitude(116.4812);
        shadowOf(manager).simulateLocation(here);
    }

    /** Places the device's Geocoder knows (it answers both nearby and keyword searches). */
    private void places(String name, String line, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("北京市");
        a.setLocality("北京");
        a.setFeatureName(name);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lon);
        // Replaces the whole list with this one place, so every search in the test finds at most
        // one address.
        DeviceGeocoder.places = Collections.singletonList(a);
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out; this 1080x1920 pass
     * makes getChildAt(0) return the first row rather than null.
     */
    private static View firstRow(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(0);
    }

    @Test
    public void nearbyPlacePickedReturnsAddressCityAndDeliveringShop() {
        places("望京SOHO", "北京市朝阳区望京街10号", 39.9966, 116.4805);
        DeliverMapActivity map = Robolectric.buildActivity(DeliverMapActivity.class).setup().get();
        RecyclerView nearby = map.findViewById(R.id.rv_map_search_result);
        // The nearby list fills only after the position and the geocoder answer arrive, so the
        // test waits for exactly one item.
        waitUntil("places near the position", () -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() == 1);
        assertEquals("北京", ((TextView) map.findViewById(R.id.tv_city)).getText().toString());

        View row = firstRow(nearby);
        assertEquals("望京SOHO", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        // The screen finishes only after the shop lookup for the picked place returns, so the test
        // polls isFinishing.
        waitUntil("shop lookup", map::isFinishing);

        assertEquals(101, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("bj01", result.getStringExtra("BUNDLE_TRANS_SHOP_KEYID"));
        // The full address is the address line followed directly by the place name, with no
        // separator between them.
        assertEquals("北京市朝阳区望京街10号望京SOHO", result.getStringExtra("BUNDLE_TRANS_ADDRESS_TOTAL"));
        assertEquals("北京", result.getStringExtra("BUNDLE_TRANS_CITY"));
    }

    @Test
    public void typedKeywordListsMatchesFullScreen() {
        places("五道口购物中心", "北京市海淀区成府路28号", 39.9927, 116.3376);
        DeliverMapActivity map = Robolectric.buildActivity(DeliverMapActivity.class).setup().get();
        // Waits for the device position first, so the keyword is typed only once the screen holds
        // a location.
        waitUntil("position", () -> map.getAmapLocation() != null);
        EditText search = map.findViewById(R.id.et_search_content);
        // No search button is clicked; the matches must follow from the typed text alone.
        search.setText("五道口");
        RecyclerView full = map.findViewById(R.id.rv_map_search_result_fullscreen);
        waitUntil("keyword matches", () -> full.getAdapter() != null && full.getAdapter().getItemCount() == 1);
        // The full-screen row's snippet shows the match's address line, not its name.
        assertEquals("北京市海淀区成府路28号", ((TextView) firstRow(full).findViewById(R.id.tv_snippt)).getText().toString());
    }

    @Test
    public void placeOutsideDeliveryRangeIsRefusedAndScreenStays() {
        places("外滩", "上海市黄浦区中山东一路", 31.2400, 121.4900);
        DeliverMapActivity map = Robolectric.buildActivity(DeliverMapActivity.class).setup().get();
        RecyclerView nearby = map.findViewById(R.id.rv_map_search_result);
        waitUntil("places", () -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() == 1);
        firstRow(nearby).performClick();
        waitUntil("refusal", () -> "该地址超出配送范围".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is returned to the caller: the toast appears and the screen does not finish.
        assertFalse(map.isFinishing());
    }

    /**
     * The device's Geocoder, fed by the test: every instance knows the same places (Robolectric's
     * own shadow keeps them per instance, and the stand-ins make a new Geocoder per search).
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so every Geocoder instance reads the same list; the Resetter empties it between
         * tests so one test's places never reach the next.
         */
        static List<Address> places = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reports a Geocoder as present, so code that checks isPresent goes on to query it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns a copy of the first maxResults places whatever the coordinates. With
            // maxResults 0 or no places it returns an empty list; a negative maxResults makes
            // subList throw.
            return new ArrayList<>(places.subList(0, Math.min(maxResults, places.size())));
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address a : places) {
                // Matches on a substring of the feature name only, case-sensitively; for example
                // 五道口 matches 五道口购物中心. The size check stops adding at maxResults while the loop
                // still scans the rest.
                if (a.getFeatureName().contains(locationName) && found.size() < maxResults) {
                    found.add(a);
                }
            }
            return found;
        }

        @Resetter
        public static void reset() {
            // Called by Robolectric between tests to put the shared list back to empty.
            places = Collections.emptyList();
        }
    }
}
