package com.bralario.activity.home.nearbyrestaurant

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.amap.api.maps2d.MapView
import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResult
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.AMapUtil
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.bralario.util.WalkRouteOverlay
import com.lanlavo.tudali.R

/**
 * 步行路线详情: time and length of the path and one row per walking step. The map button shows the
 * path on the map.
 */
class WalkRouteDetailActivity : KotlinBaseActivity() {

    private var mapView: MapView? = null
    private var walkPath: WalkPath? = null
    private var walkRouteResult: WalkRouteResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_detail)
        ImmerBarUtils.initImmerBar(this, R.color.gray_white)
        mapView = findViewById(R.id.route_map)
        mapView?.onCreate(savedInstanceState)
        walkPath = intent.getParcelableExtra("walk_path")
        walkRouteResult = intent.getParcelableExtra("walk_result")

        findViewById<TextView>(R.id.title_center).text = StringUtils.getString(R.string.string_walk_detail)
        findViewById<TextView>(R.id.firstline).text =
            AMapUtil.getFriendlyTime(walkPath?.duration?.toInt() ?: 0) + "(" +
                    AMapUtil.getFriendlyLength(walkPath?.distance?.toInt() ?: 0) + ")"
        findViewById<TextView>(R.id.secondline).visibility = View.GONE
        findViewById<LinearLayout>(R.id.title_map).visibility = View.VISIBLE

        val rows = ArrayList<String>()
        walkPath?.steps?.forEach { step ->
            rows.add((step.instruction ?: "") + "（" + AMapUtil.getFriendlyLength(step.distance.toInt()) + "）")
        }
        findViewById<ListView>(R.id.bus_segment_list).adapter =
            ArrayAdapter(this, R.layout.item_bus_segment, R.id.bus_segment_text, rows)
    }

    fun onBackClick(view: View) {
        finish()
    }

    /** Hides the step list and draws the path on the map. */
    fun onMapClick(view: View) {
        findViewById<LinearLayout>(R.id.bus_path).visibility = View.GONE
        findViewById<LinearLayout>(R.id.title_map).visibility = View.GONE
        mapView?.visibility = View.VISIBLE
        val map = mapView?.map ?: return
        map.clear()
        val overlay = WalkRouteOverlay(this, map, walkPath, walkRouteResult?.startPos, walkRouteResult?.targetPos)
        overlay.addToMap()
        overlay.zoomToSpan()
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
