package com.bralario.util

import android.content.Context
import android.graphics.Color
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptor
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.Polyline
import com.amap.api.maps2d.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.lanlavo.tudali.R

/**
 * Common part of the drive, walk and bus route overlays: it keeps every marker and line it puts on
 * the map so removeFromMap takes exactly those off again, draws the start and end markers, and
 * zooms the camera to show the whole route.
 */
open class RouteOverlay(protected val mContext: Context, protected val mAMap: AMap?) {

    protected var startPoint: LatLng? = null
    protected var endPoint: LatLng? = null
    protected val stationMarkers = ArrayList<Marker>()
    protected val allPolyLines = ArrayList<Polyline>()
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null
    protected var nodeIconVisible = true

    protected open val routeWidth: Float = 12f
    protected open val driveColor: Int = Color.parseColor("#537edc")
    protected open val walkColor: Int = Color.parseColor("#6db74d")
    protected open val busColor: Int = Color.parseColor("#537edc")

    protected fun setPoints(start: LatLonPoint?, end: LatLonPoint?) {
        startPoint = start?.let { AMapUtil.convertToLatLng(it) }
        endPoint = end?.let { AMapUtil.convertToLatLng(it) }
    }

    /** Takes every marker and line of this overlay off the map. */
    open fun removeFromMap() {
        startMarker?.remove()
        endMarker?.remove()
        startMarker = null
        endMarker = null
        for (marker in stationMarkers) {
            marker.remove()
        }
        for (line in allPolyLines) {
            line.remove()
        }
        stationMarkers.clear()
        allPolyLines.clear()
    }

    /** Shows or hides the markers of the single steps (not the start and end markers). */
    fun setNodeIconVisibility(visible: Boolean) {
        nodeIconVisible = visible
        for (marker in stationMarkers) {
            marker.isVisible = visible
        }
    }

    protected fun addStartAndEndMarker() {
        val map = mAMap ?: return
        startPoint?.let {
            startMarker = map.addMarker(MarkerOptions().position(it)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)).title("起点"))
        }
        endPoint?.let {
            endMarker = map.addMarker(MarkerOptions().position(it)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)).title("终点"))
        }
    }

    /** Moves the camera so the start, the end and every drawn line fit on screen. */
    fun zoomToSpan() {
        val map = mAMap ?: return
        val start = startPoint ?: return
        val end = endPoint ?: return
        val builder = LatLngBounds.Builder()
        builder.include(start)
        builder.include(end)
        for (line in allPolyLines) {
            line.points?.forEach { builder.include(it) }
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50))
    }

    protected fun addStationMarker(position: LatLng?, title: String?, snippet: String?, icon: BitmapDescriptor?) {
        val map = mAMap ?: return
        if (position == null) return
        val options = MarkerOptions().position(position).title(title).snippet(snippet).visible(nodeIconVisible)
        icon?.let { options.icon(it) }
        val marker = map.addMarker(options)
        if (marker != null) {
            stationMarkers.add(marker)
        }
    }

    protected fun addPolyLine(points: List<LatLng>, color: Int, dotted: Boolean = false) {
        val map = mAMap ?: return
        if (points.size < 2) return
        val line = map.addPolyline(PolylineOptions().addAll(points).width(routeWidth).color(color)
            .setDottedLine(dotted))
        if (line != null) {
            allPolyLines.add(line)
        }
    }

    /** The SDK's default marker in the hue; null where the SDK cannot read its own marker images (on a JVM). */
    protected fun nodeIcon(hue: Float): BitmapDescriptor? = BitmapDescriptorFactory.defaultMarker(hue)
}
