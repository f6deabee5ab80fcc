/*
 * Feeds RouteDetailActivity from a DrivePath and a DriveRouteResult passed as the parcelable
 * extras "drive_path" and "drive_result". It adds the taxi fare line and draws the path with
 * DrivingRouteOverlay. Both extras are read lazily, on first access during the base class's
 * onCreate.
 */
package com.bralario.activity.home.nearbyrestaurant

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.bralario.util.DrivingRouteOverlay
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * 驾车路线详情: time and length of the path, the taxi fare, and one row per driving step. The map
 * button shows the path on the map.
 */
class DriveRouteDetailActivity : RouteDetailActivity() {

    private val drivePath by lazy { intent.getParcelableExtra<DrivePath>("drive_path") }
    private val driveRouteResult by lazy { intent.getParcelableExtra<DriveRouteResult>("drive_result") }

    override val titleId = R.string.string_drive_detail
    override val path get() = drivePath

    /**
     * A missing path gives no step rows.
     */
    override fun steps() = drivePath?.steps?.map { it.instruction to it.distance } ?: emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val secondLine = findViewById<TextView>(R.id.secondline)
        // toInt cuts the fare to whole yuan, so 23.8 shows as 23; a missing result shows 0.
        secondLine.text = StringUtils.getString(R.string.string_take_taxi_cost_title) +
                (driveRouteResult?.taxiCost?.toInt() ?: 0) + StringUtils.getString(R.string.string_yuan)
        secondLine.visibility = View.VISIBLE
    }

    override fun showOnMap(map: AMap) {
        val path = drivePath ?: return
        val start = driveRouteResult?.startPos ?: return
        val end = driveRouteResult?.targetPos ?: return
        // The map is cleared before the overlay is added, so each map click draws the path only
        // once. A missing path, start or end leaves the map untouched.
        map.clear()
        val overlay = DrivingRouteOverlay(this, map, path, start, end, null)
        overlay.setNodeIconVisibility(false)
        overlay.addToMap()
        overlay.zoomToSpan()
    }
}
