/*
 * Stand-in for AMap's route search (an outside route-planning service that is not rebuilt; its
 * servers can't be reached here). It has the name of the search jar's class, so it is the one used,
 * while the jar still supplies the result and model classes. calculate*RouteAsyn answers on the
 * main thread with one plain path: a straight line from the query's start to its target, the
 * distance being the line distance (AMapUtils.calculateLineDistance) and the duration that distance
 * at a typical speed for the mode. It plans no real route, no bus lines and no taxi fare.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    public static final int BUS_DEFAULT = 0;
    public static final int WALK_DEFAULT = 0;

    /** Typical speeds in metres per second: driving in town, public transport, walking. */
    private static final float DRIVE_SPEED = 30 / 3.6f;
    private static final float BUS_SPEED = 20 / 3.6f;
    private static final float WALK_SPEED = 5 / 3.6f;
    private static final int SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context is never used here, while AMap's class needs it to reach its route servers.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo ft = query.getFromAndTo();
        DriveStep step = new DriveStep();
        DrivePath path = new DrivePath();
        fill(path, ft, DRIVE_SPEED);
        step.setPolyline(path.getPolyline());
        step.setDistance(path.getDistance());
        step.setDuration(path.getDuration());
        path.setSteps(new ArrayList<>(Arrays.asList(step)));
        DriveRouteResult result = new DriveRouteResult();
        ends(result, ft);
        result.setPaths(new ArrayList<>(Arrays.asList(path)));
        handler.post(() -> {
            if (listener != null) {
                // The code passed is always 1000 (success); AMap's service passes other codes when
                // a search fails.
                listener.onDriveRouteSearched(result, SUCCESS);
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ft = query.getFromAndTo();
        WalkStep step = new WalkStep();
        WalkPath path = new WalkPath();
        fill(path, ft, WALK_SPEED);
        step.setPolyline(path.getPolyline());
        step.setDistance(path.getDistance());
        step.setDuration(path.getDuration());
        path.setSteps(new ArrayList<>(Arrays.asList(step)));
        WalkRouteResult result = new WalkRouteResult();
        ends(result, ft);
        result.setPaths(new ArrayList<>(Arrays.asList(path)));
        handler.post(() -> {
            if (listener != null) {
                listener.onWalkRouteSearched(result, SUCCESS);
            }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        FromAndTo ft = query.getFromAndTo();
        BusPath path = new BusPath();
        fill(path, ft, BUS_SPEED);
        path.setBusDistance(path.getDistance());
        path.setSteps(new ArrayList<>());
        BusRouteResult result = new BusRouteResult();
        ends(result, ft);
        result.setPaths(new ArrayList<>(Arrays.asList(path)));
        handler.post(() -> {
            if (listener != null) {
                listener.onBusRouteSearched(result, SUCCESS);
            }
        });
    }

    private static void fill(Path path, FromAndTo ft, float speed) {
        LatLonPoint from = ft.getFrom(), to = ft.getTo();
        float metres = from == null || to == null ? 0 : AMapUtils.calculateLineDistance(
                new LatLng(from.getLatitude(), from.getLongitude()), new LatLng(to.getLatitude(), to.getLongitude()));
        List<LatLonPoint> line = new ArrayList<>();
        if (from != null && to != null) {
            line.add(from);
            line.add(to);
        }
        path.setPolyline(line);
        path.setDistance(metres);
        // The duration is the straight-line distance divided by the mode's fixed speed, where
        // AMap's service gives the route's own time: 1000 m driving gives (long) (1000 / 8.333) =
        // 120 s. With either end null, the path has no points, 0 m and 0 s.
        path.setDuration((long) (metres / speed));
    }

    private static void ends(RouteResult result, FromAndTo ft) {
        result.setStartPos(ft.getFrom());
        result.setTargetPos(ft.getTo());
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        /**
         * This stub has no ride search, so nothing here ever calls this.
         */
        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * mode, passedByPoints, avoidPolygons and avoidRoad are dropped, while AMap's query keeps
         * them for the service to plan by.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * mode, city and nightFlag are dropped, unlike AMap's query, which keeps them.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        /**
         * Does nothing; in AMap's query it sets the destination city for bus routes between
         * cities.
         */
        public void setCityd(String cityd) {
        }
    }
}
