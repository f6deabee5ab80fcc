/*
 * Builds the shared route detail screen in onCreate from what subclasses supply: titleId, path for
 * the summary line, steps() for the list rows and showOnMap for the map. Subclass values must be
 * readable when super.onCreate runs, because the texts and rows are built there. The MapView
 * follows the activity lifecycle through the forwarded onCreate, onResume, onPause,
 * onSaveInstanceState and onDestroy calls.
 */
package com.bralario.activity.home.nearbyrestaurant

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.MapView
import com.amap.api.services.route.Path
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.AMapUtil
import com.bralario.util.ImmerBarUtils
import com.lanlavo.tudali.R

/**
 * The drive and walk route details: time and length of the path and one row per step (instruction
 * and length). The map button hides the rows and shows the path on the map.
 */
abstract class RouteDetailActivity : KotlinBaseActivity() {

    private var mapView: MapView? = null

    abstract val titleId: Int
    abstract val path: Path?

    /** Instruction and length of each step. */
    abstract fun steps(): List<Pair<String?, Float>>

    /** Draws the path on the shown map. */
    abstract fun showOnMap(map: AMap)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_detail)
        ImmerBarUtils.initImmerBar(this, R.color.gray_white)
        mapView = findViewById(R.id.route_map)
        // The MapView gets its own onCreate with the saved state here; the lifecycle overrides
        // below keep it in step with the activity.
        mapView?.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.title_center).text = getString(titleId)
        // Both values are cut to Int, and a missing path shows zero time and zero length.
        findViewById<TextView>(R.id.firstline).text =
            AMapUtil.getFriendlyTime(path?.duration?.toInt() ?: 0) + "(" +
                    AMapUtil.getFriendlyLength(path?.distance?.toInt() ?: 0) + ")"
        findViewById<LinearLayout>(R.id.title_map).visibility = View.VISIBLE
        // Each row reads "instruction（length）"; a null instruction leaves only the length in
        // brackets.
        val rows = steps().map { (instruction, distance) ->
            (instruction ?: "") + "（" + AMapUtil.getFriendlyLength(distance.toInt()) + "）"
        }
        findViewById<ListView>(R.id.bus_segment_list).adapter =
            ArrayAdapter(this, R.layout.item_bus_segment, R.id.bus_segment_text, rows)
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onMapClick(view: View) {
        findViewById<LinearLayout>(R.id.bus_path).visibility = View.GONE
        findViewById<LinearLayout>(R.id.title_map).visibility = View.GONE
        mapView?.visibility = View.VISIBLE
        // The map appears only after this click, and nothing is drawn when there is no MapView or
        // no map.
        showOnMap(mapView?.map ?: return)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }
}
