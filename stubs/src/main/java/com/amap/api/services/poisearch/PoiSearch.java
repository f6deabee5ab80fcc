/*
 * Stand-in for the AMap POI search (an outside map service that is not rebuilt: the served search
 * needs AMap's servers, which answer nothing here, error 1804). It has the same name as the jar's
 * class and only the members the app uses; the jar still supplies PoiItem, PoiResult and
 * LatLonPoint. searchPOIAsyn hands the work to the device's Geocoder: with a bound, the addresses
 * near the bound's centre (getFromLocation); with a keyword, the addresses matching it
 * (getFromLocationName). It answers on the main thread with a PoiResult of PoiItems built from the
 * Addresses (code 1000); no match gives an empty result (1000), a Geocoder failure an empty result
 * with code 1902 (AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSearch {
    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        new Thread(() -> {
            ArrayList<PoiItem> pois = new ArrayList<>();
            int code = 1000;
            try {
                List<Address> found = null;
                Geocoder geocoder = new Geocoder(context);
                if (!TextUtils.isEmpty(query.keyword)) {
                    found = geocoder.getFromLocationName(query.keyword, query.pageSize);
                } else if (bound != null) {
                    found = geocoder.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), query.pageSize);
                }
                for (Address a : found == null ? Collections.<Address>emptyList() : found) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                        String title = TextUtils.isEmpty(a.getFeatureName()) ? line : a.getFeatureName();
                        pois.add(new PoiItem(String.valueOf(pois.size()), new LatLonPoint(a.getLatitude(), a.getLongitude()),
                                title, title.equals(line) ? "" : line));
                    }
                }
            } catch (Exception e) {
                code = 1902;
            }
            PoiResult result = PoiResult.createPagedResult(query, bound, new ArrayList<>(), new ArrayList<>(),
                    Math.max(1, query.pageSize), pois.size(), pois);
            int rCode = code;
            handler.post(() -> {
                if (listener != null) {
                    listener.onPoiSearched(result, rCode);
                }
            });
        }, "poi-search").start();
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
        }
    }

    public static class SearchBound {
        final LatLonPoint center;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
        }
    }
}
