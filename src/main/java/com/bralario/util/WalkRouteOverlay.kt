package com.bralario.util

import android.content.Context
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.WalkPath

/**
 * Draws one walking path: a line per step, a marker at the start of each step, and the start and
 * end markers. A null map or path draws nothing.
 */
class WalkRouteOverlay(
    context: Context,
    aMap: AMap?,
    private val walkPath: WalkPath?,
    start: LatLonPoint?,
    end: LatLonPoint?
) : RouteOverlay(context, aMap) {

    init {
        setPoints(start, end)
    }

    fun addToMap() {
        val steps = walkPath?.steps ?: return
        var previousEnd: LatLng? = startPoint
        for (step in steps) {
            val points = AMapUtil.convertArrList(step.polyline)
            if (points.isEmpty()) continue
            previousEnd?.let { addPolyLine(listOf(it, points[0]), walkColor) }
            addStationMarker(points[0], step.road, step.instruction,
                nodeIcon(BitmapDescriptorFactory.HUE_GREEN))
            addPolyLine(points, walkColor)
            previousEnd = points[points.size - 1]
        }
        previousEnd?.let { last -> endPoint?.let { addPolyLine(listOf(last, it), walkColor) } }
        addStartAndEndMarker()
    }
}
