package com.bralario.activity.home.nearbyrestaurant

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.amap.api.maps2d.MapView
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.AMapUtil
import com.bralario.util.DrivingRouteOverlay
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * 驾车路线详情: time and length of the path, the taxi fare, and one row per driving step. The map
 * button shows the path on the map.
 */
class DriveRouteDetailActivity : KotlinBaseActivity() {

    private var mapView: MapView? = null
    private var drivePath: DrivePath? = null
    private var driveRouteResult: DriveRouteResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_detail)
        ImmerBarUtils.initImmerBar(this, R.color.gray_white)
        mapView = findViewById(R.id.route_map)
        mapView?.onCreate(savedInstanceState)
        drivePath = intent.getParcelableExtra("drive_path")
        driveRouteResult = intent.getParcelableExtra("drive_result")

        findViewById<TextView>(R.id.title_center).text = StringUtils.getString(R.string.string_drive_detail)
        findViewById<TextView>(R.id.firstline).text =
            AMapUtil.getFriendlyTime(drivePath?.duration?.toInt() ?: 0) + "(" +
                    AMapUtil.getFriendlyLength(drivePath?.distance?.toInt() ?: 0) + ")"
        val secondLine = findViewById<TextView>(R.id.secondline)
        secondLine.text = StringUtils.getString(R.string.string_take_taxi_cost_title) +
                (driveRouteResult?.taxiCost?.toInt() ?: 0) + StringUtils.getString(R.string.string_yuan)
        secondLine.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.title_map).visibility = View.VISIBLE

        val rows = ArrayList<String>()
        drivePath?.steps?.forEach { step ->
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
        val path = drivePath ?: return
        val start = driveRouteResult?.startPos ?: return
        val end = driveRouteResult?.targetPos ?: return
        map.clear()
        val overlay = DrivingRouteOverlay(this, map, path, start, end, null)
        overlay.setNodeIconVisibility(false)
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
