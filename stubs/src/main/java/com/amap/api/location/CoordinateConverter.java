/*
 * Stand-in for AMap's coordinate converter (part of the location SDK, see AMapLocationClient):
 * converts Baidu BD-09 points to the GCJ-02 system AMap maps use.
 */
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {
    public enum CoordType {
        BAIDU
    }

    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(DPoint point) {
        this.point = point;
        return this;
    }

    public DPoint convert() {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = point.getLongitude() - 0.0065;
        double y = point.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new DPoint(z * Math.sin(theta), z * Math.cos(theta));
    }
}
