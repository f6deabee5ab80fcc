package com.bralario.activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralario.util.T;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Home-tab test helpers: puts the device at a place, as the location stand-in reads it. Tests
 * that need the province/city run with {@code @Config(shadows = HomeTestSupport.StaticGeocoder.class)}:
 * Robolectric 4.18's ShadowGeocoder keeps its answer per Geocoder instance, and the location
 * stand-in makes a new Geocoder for every fix.
 */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Wangjing, Beijing: near the 望京店 of the seed data. */
    public static void locateInBeijing() {
        locateAt(39.9900, 116.4700, "北京市", "北京市");
    }

    public static void locateAt(double lat, double lon, String province, String city) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setLatitude(lat);
        address.setLongitude(lon);
        StaticGeocoder.addresses = Collections.singletonList(address);
    }

    /**
     * The app drops a toast shown within two seconds of the last one (T.showShort): lets the next
     * one show, and forgets the toasts shown so far.
     */
    public static void allowToast() {
        T.Companion.setLastClickTime(0L);
        ShadowToast.reset();
    }

    /**
     * Waits a little over a second, as a user does between two taps: the screens ignore a second tap
     * within a second (isFastDoubleClick, on the wall clock, which app code reads unshadowed).
     */
    public static void pauseBetweenTaps() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Measures and lays out a list so that its rows exist. */
    public static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /** Taps a row of a list, as a user does. */
    public static void clickRow(RecyclerView rv, int position) {
        laidOut(rv).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Every Geocoder answers with the address set by {@link #locateAt}. */
    @Implements(Geocoder.class)
    public static class StaticGeocoder {
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
        }

        @Resetter
        public static void reset() {
            addresses = Collections.emptyList();
        }
    }
}
