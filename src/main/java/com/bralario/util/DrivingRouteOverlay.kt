package com.bralario.util

import android.content.Context
import android.graphics.Color
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath

/**
 * Draws one driving path: a line per step (coloured by traffic when setIsColorfulline(true) and
 * the step has traffic data), a marker at the start of each step, the through points, and the
 * start and end markers.
 */
class DrivingRouteOverlay(
    context: Context,
    aMap: AMap,
    private val drivePath: DrivePath,
    start: LatLonPoint,
    end: LatLonPoint,
    private val throughPoints: List<LatLonPoint>?
) : RouteOverlay(context, aMap) {

    private var isColorfulline = true

    init {
        setPoints(start, end)
    }

    fun setIsColorfulline(colorful: Boolean) {
        isColorfulline = colorful
    }

    fun addToMap() {
        val steps = drivePath.steps ?: emptyList()
        var previousEnd: LatLng? = startPoint
        for (step in steps) {
            val points = AMapUtil.convertArrList(step.polyline)
            if (points.isEmpty()) continue
            // Joins the end of the previous step (or the start point) to this step.
            previousEnd?.let { addPolyLine(listOf(it, points[0]), driveColor) }
            addStationMarker(points[0], step.road, step.instruction,
                nodeIcon(BitmapDescriptorFactory.HUE_AZURE))
            val tmcs = step.getTMCs()
            if (isColorfulline && tmcs != null && tmcs.isNotEmpty()) {
                for (tmc in tmcs) {
                    addPolyLine(AMapUtil.convertArrList(tmc.polyline), trafficColor(tmc.status))
                }
            } else {
                addPolyLine(points, driveColor)
            }
            previousEnd = points[points.size - 1]
        }
        previousEnd?.let { last -> endPoint?.let { addPolyLine(listOf(last, it), driveColor) } }
        throughPoints?.forEach {
            addStationMarker(AMapUtil.convertToLatLng(it), "途经点", null,
                nodeIcon(BitmapDescriptorFactory.HUE_ORANGE))
        }
        addStartAndEndMarker()
    }

    private fun trafficColor(status: String?): Int {
        return when (status) {
            "畅通" -> Color.GREEN
            "缓行" -> Color.YELLOW
            "拥堵" -> Color.RED
            "严重拥堵" -> Color.parseColor("#990033")
            else -> driveColor
        }
    }
}
