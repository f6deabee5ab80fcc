/*
 * Draws a public-transport path by walking its steps in order and drawing each leg through the
 * base overlay's line and marker helpers. A local previousEnd, starting at the start point, tracks
 * where the last drawn leg ended, and a dotted walk-coloured connector joins it to the next leg,
 * so gaps between legs show as walking. After all steps it joins the last leg to the end point and
 * adds the start and end markers.
 */
package com.bralario.util

import android.content.Context
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusPath

/**
 * Draws one public-transport path: walking legs as dotted lines, bus lines with their boarding and
 * alighting stations, railway legs with their stops, taxi legs, and the start and end markers.
 */
class BusRouteOverlay(
    context: Context,
    aMap: AMap,
    private val busPath: BusPath,
    start: LatLonPoint,
    end: LatLonPoint
) : RouteOverlay(context, aMap) {

    init {
        // addToMap opens and closes its chain of lines with these points, so they are set here at
        // construction.
        setPoints(start, end)
    }

    fun addToMap() {
        var previousEnd: LatLng? = startPoint
        for (step in busPath.steps ?: emptyList()) {
            // A step may carry a walk, a bus line, a railway and a taxi; each part present is
            // drawn in that order.
            step.walk?.steps?.forEach { walkStep ->
                val points = AMapUtil.convertArrList(walkStep.polyline)
                // Legs with no points are skipped and leave previousEnd as it was, so the next
                // connector starts from the last drawn point.
                if (points.isNotEmpty()) {
                    previousEnd?.let { addPolyLine(listOf(it, points[0]), walkColor, true) }
                    addPolyLine(points, walkColor, true)
                    previousEnd = points[points.size - 1]
                }
            }
            step.busLine?.let { line ->
                val points = AMapUtil.convertArrList(line.polyline)
                if (points.isNotEmpty()) {
                    previousEnd?.let { addPolyLine(listOf(it, points[0]), walkColor, true) }
                    addPolyLine(points, busColor)
                    previousEnd = points[points.size - 1]
                }
                // Station markers are added even when the line has no points; a station without a
                // location is skipped inside addStationMarker.
                line.departureBusStation?.let {
                    addStationMarker(it.latLonPoint?.let { p -> AMapUtil.convertToLatLng(p) },
                        it.busStationName, line.busLineName, nodeIcon(BitmapDescriptorFactory.HUE_AZURE))
                }
                line.arrivalBusStation?.let {
                    addStationMarker(it.latLonPoint?.let { p -> AMapUtil.convertToLatLng(p) },
                        it.busStationName, line.busLineName, nodeIcon(BitmapDescriptorFactory.HUE_AZURE))
                }
            }
            step.railway?.let { railway ->
                val stops = ArrayList<LatLng>()
                // Stops are collected in departure, via, arrival order, so the railway is drawn
                // straight from stop to stop.
                railway.departurestop?.location?.let { stops.add(AMapUtil.convertToLatLng(it)) }
                railway.viastops?.forEach { stop -> stop.location?.let { stops.add(AMapUtil.convertToLatLng(it)) } }
                railway.arrivalstop?.location?.let { stops.add(AMapUtil.convertToLatLng(it)) }
                if (stops.isNotEmpty()) {
                    previousEnd?.let { addPolyLine(listOf(it, stops[0]), walkColor, true) }
                    addPolyLine(stops, busColor)
                    previousEnd = stops[stops.size - 1]
                }
                railway.departurestop?.let {
                    addStationMarker(it.location?.let { p -> AMapUtil.convertToLatLng(p) }, it.name,
                        railway.name, nodeIcon(BitmapDescriptorFactory.HUE_VIOLET))
                }
                railway.arrivalstop?.let {
                    addStationMarker(it.location?.let { p -> AMapUtil.convertToLatLng(p) }, it.name,
                        railway.name, nodeIcon(BitmapDescriptorFactory.HUE_VIOLET))
                }
            }
            step.taxi?.let { taxi ->
                val from = taxi.origin?.let { AMapUtil.convertToLatLng(it) }
                val to = taxi.destination?.let { AMapUtil.convertToLatLng(it) }
                // A taxi leg needs both ends; otherwise nothing is drawn and previousEnd stays.
                if (from != null && to != null) {
                    previousEnd?.let { addPolyLine(listOf(it, from), walkColor, true) }
                    addPolyLine(listOf(from, to), driveColor)
                    addStationMarker(from, taxi.getmSname(), "打车", nodeIcon(BitmapDescriptorFactory.HUE_YELLOW))
                    previousEnd = to
                }
            }
        }
        // If no step drew anything, previousEnd is still the start point, so this draws one dotted
        // line from start to end.
        previousEnd?.let { last -> endPoint?.let { addPolyLine(listOf(last, it), walkColor, true) } }
        addStartAndEndMarker()
    }
}
