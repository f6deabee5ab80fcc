package com.bralario.util

import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint

/**
 * Small helpers for showing AMap route results: readable durations and lengths, and conversion of
 * search-service points into map points.
 */
object AMapUtil {

    /**
     * Seconds as a readable duration: under an hour "N分钟" (at least 1), otherwise "N小时M分钟"
     * (minutes left out when zero).
     */
    @JvmStatic
    fun getFriendlyTime(second: Int): String {
        if (second >= 3600) {
            val hour = second / 3600
            val minute = second % 3600 / 60
            return if (minute == 0) "${hour}小时" else "${hour}小时${minute}分钟"
        }
        val minute = second / 60
        return "${if (minute < 1) 1 else minute}分钟"
    }

    /**
     * Meters as a readable length: "N米" under a kilometre, otherwise kilometres with one decimal
     * ("1.5公里"; "2公里" when the decimal is zero).
     */
    @JvmStatic
    fun getFriendlyLength(lenMeter: Int): String {
        if (lenMeter >= 1000) {
            val tenths = lenMeter / 100
            return if (tenths % 10 == 0) "${tenths / 10}公里" else "${tenths / 10}.${tenths % 10}公里"
        }
        return "${lenMeter}米"
    }

    @JvmStatic
    fun convertToLatLng(latLonPoint: LatLonPoint): LatLng {
        return LatLng(latLonPoint.latitude, latLonPoint.longitude)
    }

    @JvmStatic
    fun convertArrList(points: List<LatLonPoint>?): ArrayList<LatLng> {
        val list = ArrayList<LatLng>()
        points?.forEach { list.add(convertToLatLng(it)) }
        return list
    }
}
