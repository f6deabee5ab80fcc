/*
 * Converts points between the Baidu and AMap coordinate systems and measures distance in metres.
 * Baidu-to-AMap conversion goes through the AMap location SDK's CoordinateConverter, which is
 * built on MyApp.instance as its context. AMap-to-Baidu conversion is computed directly with a
 * trigonometric formula, with no SDK call.
 */
package com.bralario.util

import android.content.Context
import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.bralario.activity.MyApp

class MapUtils {

    companion object{
        /**
         * 将百度提供的坐标转换为高德坐标系的DPoint后，计算两点间的距离，单位为米
         */

        fun calcPointsDistance(gaoDeLatLng: LatLng, baiduLatLng: LatLng): Float {
            // 坐标转换
            val converter = CoordinateConverter(MyApp.instance as Context)
            // CoordType.BAIDU为百度坐标
            converter.from(CoordinateConverter.CoordType.BAIDU)
            converter.coord(DPoint(baiduLatLng.latitude, baiduLatLng.longitude))
            val desLatLng = converter.convert()
            val aLatLng =
                com.amap.api.maps2d.model.LatLng(desLatLng.latitude, desLatLng.longitude)

            // 计算距离
            return AMapUtils.calculateLineDistance(
                gaoDeLatLng,
                aLatLng
            )
        }

        fun transBaiduPointsToGaode(baiduLatLng: LatLng): LatLng {
            // 坐标转换
            val converter = CoordinateConverter(MyApp.instance as Context)
            // CoordType.BAIDU为百度坐标
            converter.from(CoordinateConverter.CoordType.BAIDU)
            converter.coord(DPoint(baiduLatLng.latitude, baiduLatLng.longitude))
            val desLatLng = converter.convert()
            return LatLng(desLatLng.latitude,desLatLng.longitude);
        }

        fun transGaodePointsToBaidu(gg_lat:Double, gg_lng:Double): LatLng {
            // x_pi is pi scaled by 3000/180. The radius z and angle theta of the (lng, lat) point
            // are each nudged by small sine or cosine terms of it, then fixed offsets are added
            // when longitude and latitude are rebuilt.
            var x_pi = 3.14159265358979324 * 3000.0 / 180.0
            var x = gg_lng
            var y = gg_lat
            var z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi)
            var theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi)
            var bd_lng = z * Math.cos(theta) + 0.0065
            var bd_lat = z * Math.sin(theta) + 0.006
            var dp=LatLng(bd_lat,bd_lng)
            return dp;
        }
    }
}
