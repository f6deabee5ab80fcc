/*
 * Shows one bus route in detail: a header with its duration, distance and taxi cost, a list of its
 * segments, and on request the route drawn on an AMap map. The BusPath and BusRouteResult arrive
 * as parcelable intent extras. They are read before init, which formats them into the header and
 * hands the path's steps to the segment adapter. The MapView gets its lifecycle forwarded from
 * each activity callback. The route overlay is only built in the View-taking onMapClick, which
 * swaps the list panels for the map.
 */
package com.bralario.activity.home.nearbyrestaurant

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.bralario.adapter.BusSegmentListAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.AMapUtil
import com.bralario.util.BusRouteOverlay
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * 公交路线详情页面
 */
class BusRouteDetailActivity : KotlinBaseActivity(), AMap.OnMapLoadedListener,
    AMap.OnMapClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
    AMap.OnMarkerClickListener {

    private var mapView: MapView? = null
    private var aMap: AMap? = null
    private var mBusRouteResult: BusRouteResult? = null // 公交模式查询结果

    private var mBuspath: BusPath? = null
    /**
     * Stays null until onMapClick(View) builds it, so onMapLoaded draws nothing before that.
     */
    private var mBusrouteOverlay: BusRouteOverlay? = null

    private var mTitle: TextView? = null
    private var mTitleBusRoute: TextView? = null
    private var mDesBusRoute: TextView? = null

    private var mBusMap: LinearLayout? = null
    private var mBuspathview: LinearLayout? = null
    private var mBusSegmentList: ListView? = null

    private var mBusSegmentListAdapter: BusSegmentListAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_detail)
        ImmerBarUtils.initImmerBar(this, R.color.gray_white)
        mapView = findViewById<View>(R.id.route_map) as MapView
        // MapView must receive onCreate with the saved state before init reads its map; the
        // overrides below forward the rest of the lifecycle to it.
        mapView!!.onCreate(savedInstanceState)
        getIntentData()
        init()
    }

    /**
     * 拿到传递过来的值
     */
    private fun getIntentData() {
        val intent = intent
        if (intent != null) {
            // Either extra may be absent, leaving its field null; the null-safe calls in init then
            // fall back to 0 or null.
            mBuspath = intent.getParcelableExtra("bus_path")
            mBusRouteResult = intent.getParcelableExtra("bus_result")
        }
    }

    private fun init() {
        if (aMap == null) {
            aMap = mapView?.map
        }
        registerListener()

        mTitle = findViewById<View>(R.id.title_center) as TextView
        mTitle?.setText(StringUtils.getString(R.string.string_bus_detail))

        mTitleBusRoute = findViewById<View>(R.id.firstline) as TextView
        mDesBusRoute = findViewById<View>(R.id.secondline) as TextView


        // Duration and distance are cut to Int and formatted by AMapUtil into "time(length)"; a
        // missing path shows both as 0.
        mTitleBusRoute?.text = (AMapUtil.getFriendlyTime(mBuspath?.getDuration()?.toInt() ?: 0)
                + "(" + AMapUtil.getFriendlyLength(mBuspath?.getDistance()
            ?.toInt() ?: 0) + ")")

        mDesBusRoute?.text = StringUtils.getString(R.string.string_take_taxi_cost_title) +
                mBusRouteResult?.taxiCost?.toInt() + StringUtils.getString(R.string.string_yuan)
        mDesBusRoute?.visibility = View.VISIBLE

        mBusMap = findViewById<View>(R.id.title_map) as LinearLayout
        mBusMap?.visibility = View.VISIBLE

        mBuspathview = findViewById<View>(R.id.bus_path) as LinearLayout

        // 配置ListView
        configureListView()

    }

    /**
     * 注册监听
     */
    private fun registerListener() {
        aMap?.setOnMapLoadedListener(this)
        aMap?.setOnMapClickListener(this)
        aMap?.setOnMarkerClickListener(this)
        aMap?.setOnInfoWindowClickListener(this)
        aMap?.setInfoWindowAdapter(this)
    }


    /**
     * 配置ListView
     */
    private fun configureListView() {
        mBusSegmentList = findViewById<View>(R.id.bus_segment_list) as ListView
        // The application context and the path's steps, which are null when no path was passed,
        // feed the adapter that renders each segment row.
        mBusSegmentListAdapter = BusSegmentListAdapter(applicationContext, mBuspath?.getSteps())
        mBusSegmentList?.setAdapter(mBusSegmentListAdapter)
    }


    /**
     * The View parameter matches the signature Android requires for a handler named by a layout's
     * onClick attribute.
     */
    fun onBackClick(view: View) {
        this.finish()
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


    /**
     * Hides the bus path panel and header, shows the map, and clears any earlier drawings before
     * redrawing. The overlay is built only when the map, the path, the result and both its start
     * and target positions are non-null. Otherwise it stays null and the three calls below do
     * nothing.
     */
    fun onMapClick(view: View) {
        mBuspathview?.visibility = View.GONE
        mBusMap?.visibility = View.GONE
        mapView?.visibility = View.VISIBLE
        aMap?.clear()
        mBusrouteOverlay =
            if (mBusRouteResult?.startPos == null || aMap == null || mBuspath == null || mBusRouteResult == null || mBusRouteResult?.targetPos == null) null else BusRouteOverlay(
                this, aMap!!,
                mBuspath!!, mBusRouteResult!!.startPos, mBusRouteResult!!.targetPos
            )
        mBusrouteOverlay?.removeFromMap()
        mBusrouteOverlay?.addToMap()
        mBusrouteOverlay?.zoomToSpan()
    }



    /**
     * 对marker标注点点击响应事件
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        // Returning false leaves the marker click to the map's default handling.
        return false
    }

    override fun onMapLoaded() {

        mBusrouteOverlay?.addToMap()
        mBusrouteOverlay?.zoomToSpan()
    }


    /**
     * 监听点击infowindow窗口事件回调
     */
    override fun onInfoWindowClick(marker: Marker) {

    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    override fun getInfoContents(marker: Marker): View? {

        // Returning null from both adapter methods leaves the map to use its default info window.
        return null
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    override fun getInfoWindow(marker: Marker): View? {

        return null
    }

    /**
     * 监听点击地图事件回调
     */
    override fun onMapClick(arg0: LatLng) {

    }


}
