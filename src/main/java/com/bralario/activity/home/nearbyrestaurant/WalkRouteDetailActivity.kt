/*
 * Fills the walking case of the shared route detail screen from the intent extras "walk_path" and
 * "walk_result", each read lazily on first use; the overrides below give the base class its title,
 * path, step rows and map drawing.
 */
package com.bralario.activity.home.nearbyrestaurant

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResult
import com.bralario.util.WalkRouteOverlay
import com.lanlavo.tudali.R

/**
 * 步行路线详情: time and length of the path and one row per walking step. The map button shows the
 * path on the map.
 */
class WalkRouteDetailActivity : RouteDetailActivity() {

    private val walkPath by lazy { intent.getParcelableExtra<WalkPath>("walk_path") }
    private val walkRouteResult by lazy { intent.getParcelableExtra<WalkRouteResult>("walk_result") }

    override val titleId = R.string.string_walk_detail
    override val path get() = walkPath

    /**
     * One (instruction, distance) pair per step; with no path extra or no steps the list is empty.
     */
    override fun steps() = walkPath?.steps?.map { it.instruction to it.distance } ?: emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.secondline).visibility = View.GONE
    }

    override fun showOnMap(map: AMap) {
        map.clear()
        val overlay = WalkRouteOverlay(this, map, walkPath, walkRouteResult?.startPos, walkRouteResult?.targetPos)
        overlay.addToMap()
        overlay.zoomToSpan()
    }
}
