/*
 * Shows a route between a start and an end point on an AMap map view, with drive, bus, walk and
 * cross-city bus searches. Coordinates arrive as intent extras in onCreate, become LatLonPoint
 * fields, and a drive search starts at once. Each button handler calls searchRouteResult, which
 * shows a progress dialog and starts an asynchronous RouteSearch query. The matching
 * on...RouteSearched callback dismisses the dialog, clears the map, and then either draws an
 * overlay with a summary in the bottom bar or fills the bus result list. Results are kept in
 * fields so the bottom bar's click listener can pass the chosen path and the whole result to a
 * detail activity.
 */
package com.bralario.activity.home.nearbyrestaurant

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.bralario.adapter.BusResultListAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.AMapUtil
import com.bralario.util.DrivingRouteOverlay
import com.bralario.util.ImmerBarUtils
import com.bralario.util.MapUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.util.WalkRouteOverlay
import com.lanlavo.tudali.R

/**
 * 显示起点到终点的驾车、公交、步行路线规划
 */
class RouteActivity : KotlinBaseActivity(), AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener {

    /**
     * Inflated from the layout in onCreate; the activity forwards onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy to it.
     */
    private var mapView: MapView? = null
    /**
     * Taken from mapView in init, after mapView.onCreate has run; every overlay and marker in this
     * activity is drawn through it.
     */
    private var aMap: AMap? = null
    /**
     * Created in init with this activity as its listener, so every search result comes back
     * through the on...RouteSearched methods below.
     */
    private var mRouteSearch: RouteSearch? = null
    private var mBusRouteResult: BusRouteResult? = null // 公交模式查询结果
    private var mDriveRouteResult: DriveRouteResult? = null // 驾车模式查询结果
    private var mWalkRouteResult: WalkRouteResult? = null // 步行模式查询结果
    /**
     * Application context used for toasts, the bus list adapter, the drive overlay and the detail
     * intents.
     */
    private var mContext: Context? = null

    private var mBottomLayout: RelativeLayout? = null
    private var mBusResultLayout: LinearLayout? = null
    private var mRotueTimeDes: TextView? = null
    private var mRouteDetailDes: TextView? = null
    private var mDrive: ImageView? = null
    private var mBus: ImageView? = null
    private var mWalk: ImageView? = null
    private var mBusResultList: ListView? = null

    private var mStartPoint: LatLonPoint? = null//起点
    private var mEndPoint: LatLonPoint? = null//终点
    /**
     * City for same-city bus queries, read from a string resource when the activity object is
     * built, before onCreate runs.
     */
    private val mCurrentCityName = StringUtils.getString(R.string.string_beijing)
    /**
     * Route type codes are only compared inside searchRouteResult to pick a query type; they are
     * never sent to the search service.
     */
    private val ROUTE_TYPE_BUS = 1
    private val ROUTE_TYPE_DRIVE = 2
    private val ROUTE_TYPE_WALK = 3
    private val ROUTE_TYPE_CROSSTOWN = 4
    /**
     * A single spinner dialog, created on the first search and reused for later ones.
     */
    private var progDialog: ProgressDialog? = null

    private var toolbar: Toolbar? = null
    private var tvTitle: TextView? = null

    //传递过来的坐标
    private var startLat: Double = 0.0
    private var startLng: Double = 0.0
    private var endLat: Double = 0.0
    private var endLng: Double = 0.0

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.route_activity)

        toolbar = findViewById(R.id.toolbar)
        tvTitle = findViewById(R.id.tvTitle)

        toolbar?.setNavigationIcon(R.drawable.icon_back_white)
        toolbar?.setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish() //销毁当前activity
            }
        })
        tvTitle?.text = StringUtils.getString(R.string.string_route_navi)
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)

        //获取传递过来的经纬度
        startLat = intent.getDoubleExtra("TRANS_START_LAT", 0.0)
        // A missing extra falls back to 0.0, so both points built below are non-null even when the
        // caller passed nothing.
        startLng = intent.getDoubleExtra("TRANS_START_LNG", 0.0)
        endLat = intent.getDoubleExtra("TRANS_END_LAT", 0.0)
        endLng = intent.getDoubleExtra("TRANS_END_LNG", 0.0)

        mStartPoint = LatLonPoint(startLat, startLng)
        // Only the end point passes through MapUtils.transBaiduPointsToGaode; the start point is
        // wrapped exactly as received.
        val gCodeLatLng = MapUtils.transBaiduPointsToGaode(LatLng(endLat, endLng))
        mEndPoint = LatLonPoint(gCodeLatLng.latitude, gCodeLatLng.longitude)
        mContext = this.applicationContext
        mapView = findViewById<View>(R.id.route_map) as MapView
        // This runs before init, which reads the map from this view and registers listeners on it.
        mapView?.onCreate(bundle)
        init()
        // The markers are placed before the default drive search; the drive callback's
        // aMap.clear() later removes them along with any earlier overlay.
        setfromandtoMarker()
        //默认为驾车搜索
        onDriveClick(null)
    }

    /**
     * 初始化地图、路线搜索和控件
     */
    private fun init() {
        // The null check keeps the first map instance if init is called again.
        if (aMap == null) {
            aMap = mapView?.getMap()
        }
        registerListener()
        mRouteSearch = RouteSearch(this)
        mRouteSearch?.setRouteSearchListener(this)
        mBottomLayout = findViewById<View>(R.id.bottom_layout) as RelativeLayout
        mBusResultLayout = findViewById<View>(R.id.bus_result) as LinearLayout
        mRotueTimeDes = findViewById<View>(R.id.firstline) as TextView
        mRouteDetailDes = findViewById<View>(R.id.secondline) as TextView
        mDrive = findViewById<View>(R.id.route_drive) as ImageView
        mBus = findViewById<View>(R.id.route_bus) as ImageView
        mWalk = findViewById<View>(R.id.route_walk) as ImageView
        mBusResultList = findViewById<View>(R.id.bus_result_list) as ListView
    }

    /**
     * 注册监听
     */
    private fun registerListener() {
        aMap?.setOnMapClickListener(this)
        aMap?.setOnMarkerClickListener(this)
        aMap?.setOnInfoWindowClickListener(this)
        aMap?.setInfoWindowAdapter(this)
    }

    /**
     * 公交换乘路线搜索
     */
    fun onBusClick(view: View) {
        // Bus results are shown in mBusResultList rather than as a map overlay, so the map is
        // hidden and the list is shown.
        searchRouteResult(ROUTE_TYPE_BUS, RouteSearch.BUS_DEFAULT)
        mDrive?.setImageResource(R.drawable.route_drive_normal)
        mBus?.setImageResource(R.drawable.route_bus_select)
        mWalk?.setImageResource(R.drawable.route_walk_normal)
        mapView?.setVisibility(View.GONE)
        mBusResultLayout?.setVisibility(View.VISIBLE)
    }

    /**
     * 驾车路线搜索
     */
    fun onDriveClick(view: View?) {
        // Drive mode 0 is used. onCreate also calls this method with a null view, which is why
        // only this handler takes a nullable parameter.
        searchRouteResult(ROUTE_TYPE_DRIVE, 0)
        mDrive?.setImageResource(R.drawable.route_drive_select)
        mBus?.setImageResource(R.drawable.route_bus_normal)
        mWalk?.setImageResource(R.drawable.route_walk_normal)
        mapView?.setVisibility(View.VISIBLE)
        mBusResultLayout?.setVisibility(View.GONE)
    }

    /**
     * 步行路线搜索
     */
    fun onWalkClick(view: View) {
        // Walk results are drawn on the map, so the map stays visible and the bus list is hidden.
        searchRouteResult(ROUTE_TYPE_WALK, RouteSearch.WALK_DEFAULT)
        mDrive?.setImageResource(R.drawable.route_drive_normal)
        mBus?.setImageResource(R.drawable.route_bus_normal)
        mWalk?.setImageResource(R.drawable.route_walk_select)
        mapView?.setVisibility(View.VISIBLE)
        mBusResultLayout?.setVisibility(View.GONE)
    }

    /**
     * 跨城路线搜索
     */
    fun onCrosstownBusClick(view: View) {
        // The UI state matches onBusClick, but the query names a departure city and a destination
        // city from string resources.
        searchRouteResult(ROUTE_TYPE_CROSSTOWN, RouteSearch.BUS_DEFAULT)
        mDrive?.setImageResource(R.drawable.route_drive_normal)
        mBus?.setImageResource(R.drawable.route_bus_normal)
        mWalk?.setImageResource(R.drawable.route_walk_normal)
        mapView?.setVisibility(View.GONE)
        mBusResultLayout?.setVisibility(View.VISIBLE)
    }

    /**
     * 路线搜索
     */
    fun searchRouteResult(routeType: Int, mode: Int) {
        // Without a start point, a toast is shown and no query is sent.
        if (mStartPoint == null) {
            mContext?.let { T.showShort(it, StringUtils.getString(R.string.string_not_set_start)) }
            return
        }
        if (mEndPoint == null) {
            mContext?.let { T.showShort(it, StringUtils.getString(R.string.string_not_set_end)) }
        }
        // The dialog is shown before the asynchronous call, and the bus, drive and walk callbacks
        // each dismiss it whatever the outcome.
        showProgressDialog()
        // For example, onBusClick leads here with routeType 1 and BUS_DEFAULT, which builds a
        // BusRouteQuery for mCurrentCityName with night buses off.
        val fromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
        if (routeType == ROUTE_TYPE_BUS) {// 公交路径规划
            val query = RouteSearch.BusRouteQuery(fromAndTo, mode, mCurrentCityName, 0)// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            mRouteSearch?.calculateBusRouteAsyn(query)// 异步路径规划公交模式查询
        } else if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            val query = RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "")// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch?.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询
        } else if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
            val query = RouteSearch.WalkRouteQuery(fromAndTo)// 参数表示路径规划的起点和终点
            mRouteSearch?.calculateWalkRouteAsyn(query)// 异步路径规划步行模式查询
        } else if (routeType == ROUTE_TYPE_CROSSTOWN) {// 跨城公交规划
            val fromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
            val query = RouteSearch.BusRouteQuery(fromAndTo, mode, StringUtils.getString(R.string.string_huhehaote), 0)// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示出发城市，第四个参数表示是否计算夜班车，0表示不计算
            // setCityd sets the destination city, so this one query spans the two resource-named
            // cities.
            query.setCityd(StringUtils.getString(R.string.string_nongan))
            mRouteSearch?.calculateBusRouteAsyn(query)// 异步路径规划公交模式查询
        }
    }

    /**
     * 公交路线查询回调
     */
    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
        // This callback receives both plain and cross-city bus results, because both are sent
        // through calculateBusRouteAsyn.
        dissmissProgressDialog()
        // Hides the drive and walk summary bar, which still carries the click listener from an
        // earlier drive or walk result.
        mBottomLayout?.setVisibility(View.GONE)
        aMap?.clear()// 清理地图上的所有覆盖物
        // Only errorCode 1000 is treated as success; any other code is passed to T.showerror.
        if (errorCode == 1000) {
            if (result != null && result.paths != null) {
                // A non-empty path list replaces the stored result and gets a new adapter. An
                // empty list clears the adapter so that old routes are no longer listed.
                if (result.paths.size > 0) {
                    mBusRouteResult = result
                    val busRouteAdapter = BusResultListAdapter(mContext, mBusRouteResult)
                    mBusResultList?.setAdapter(busRouteAdapter)
                } else {
                    mBusResultList?.setAdapter(null)
                    mContext?.let { T.showShort(it, StringUtils.getString(R.string.no_result)) }
                }

            } else {
                mContext?.let { T.showShort(it, StringUtils.getString(R.string.no_result)) }
            }
        } else {
            T.showerror(applicationContext, errorCode)
        }
    }

    /**
     * 驾车路线查询回调
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        dissmissProgressDialog()
        aMap?.clear()// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            if (result != null && result.paths != null) {
                if (result.paths.size > 0) {
                    mDriveRouteResult = result
                    // Only the first path is drawn and summarised. If it is null, the method
                    // returns with the dialog already dismissed and the map already cleared.
                    val drivePath = mDriveRouteResult?.getPaths()?.get(0) ?: return
                    // The overlay is built only when the context, the map, and the start and
                    // target positions are all non-null. Otherwise it stays null, the ?. calls
                    // below do nothing, and the summary text is still filled in.
                    val drivingRouteOverlay = mContext?.let { context ->
                        aMap?.let { map ->
                            mDriveRouteResult?.startPos?.let { startPos ->
                                mDriveRouteResult?.targetPos?.let { targetPos ->
                                    DrivingRouteOverlay(context, map, drivePath, startPos, targetPos, null)
                                }
                            }
                        }
                    }
                    // These settings are applied before addToMap draws the route, and zoomToSpan
                    // runs last, once the route is on the map.
                    drivingRouteOverlay?.setNodeIconVisibility(false)//设置节点marker是否显示
                    drivingRouteOverlay?.setIsColorfulline(true)//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay?.removeFromMap()
                    drivingRouteOverlay?.addToMap()
                    drivingRouteOverlay?.zoomToSpan()
                    mBottomLayout?.visibility = View.VISIBLE
                    // The values are converted to Int, so a distance of 1234.9 becomes 1234. The
                    // bar then reads getFriendlyTime(duration) followed by
                    // getFriendlyLength(distance) in parentheses.
                    val dis = drivePath.distance.toInt()
                    val dur = drivePath.duration.toInt()
                    val des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")"
                    mRotueTimeDes?.setText(des)
                    // The fare is truncated the same way, so 23.8 becomes 23, and it is placed
                    // between two string resources.
                    val taxiCost = mDriveRouteResult?.taxiCost?.toInt()
                    mRouteDetailDes?.visibility = View.VISIBLE
                    mRouteDetailDes?.text = StringUtils.getString(R.string.string_take_taxi_cost_title)+ taxiCost + StringUtils.getString(R.string.string_yuan)
                    // Each successful drive result replaces the listener. The new listener
                    // captures this drivePath and sends it together with the stored whole result
                    // to DriveRouteDetailActivity.
                    mBottomLayout?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            val intent = Intent(mContext, DriveRouteDetailActivity::class.java)
                            intent.putExtra("drive_path", drivePath)
                            intent.putExtra("drive_result",
                                mDriveRouteResult)
                            startActivity(intent)
                        }
                    })
                } else {
                    mBottomLayout?.visibility = View.GONE
                    mContext?.let { T.showShort(it, StringUtils.getString(R.string.no_result)) }
                }

            } else {
                mContext?.let { T.showShort(it, StringUtils.getString(R.string.no_result)) }
            }
        } else {
            T.showerror(applicationContext, errorCode)
        }
    }

    /**
     * 步行路线查询回调
     */
    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
        dissmissProgressDialog()
        aMap?.clear()// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            if (result != null && result.paths != null) {
                if (result.paths.size > 0) {
                    mWalkRouteResult = result
                    // As in the drive case, only the first path is used; this overlay is given the
                    // activity itself rather than mContext.
                    val walkPath = mWalkRouteResult?.paths?.get(0)
                    val walkRouteOverlay = WalkRouteOverlay(this, aMap, walkPath, mWalkRouteResult?.startPos,
                            mWalkRouteResult?.targetPos)
                    // The same order applies as for the drive overlay: remove, add, then fit the
                    // camera to the route.
                    walkRouteOverlay.removeFromMap()
                    walkRouteOverlay.addToMap()
                    walkRouteOverlay.zoomToSpan()
                    mBottomLayout?.setVisibility(View.VISIBLE)
                    // Distance and duration are read through safe calls and formatted into the
                    // same time(length) text as the drive summary.
                    val dis = walkPath?.distance?.toInt()
                    val dur = walkPath?.duration?.toInt()
                    val des = dur?.let { AMapUtil.getFriendlyTime(it) } + "(" + dis?.let { AMapUtil.getFriendlyLength(it) } + ")"
                    mRotueTimeDes?.text = des
                    // Walk results carry no taxi fare, so the second line is hidden.
                    mRouteDetailDes?.visibility = View.GONE
                    // This replaces any drive listener on the same bar; it sends the captured
                    // walkPath and the stored whole result to WalkRouteDetailActivity.
                    mBottomLayout?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            val intent = Intent(mContext, WalkRouteDetailActivity::class.java)
                            intent.putExtra("walk_path", walkPath)
                            intent.putExtra("walk_result",
                                    mWalkRouteResult)
                            startActivity(intent)
                        }
                    })
                } else if (result.paths == null) {
                    mContext?.let { T.showShort(it, StringUtils.getString(R.string.no_result ) )}
                }

            } else {
                mContext?.let { T.showShort(it, StringUtils.getString(R.string.no_result ) )}
            }
        } else {
            T.showerror(applicationContext, errorCode)
        }
    }

    /**
     * 骑行路线查询回调
     */
    override fun onRideRouteSearched(result: RideRouteResult, errorCode: Int) {
    }

    /**
     * The dialog is cancelable, so the user can close it with back while the query keeps running;
     * the callback still arrives later and dismisses it again.
     */
    private fun showProgressDialog() {
        if (progDialog == null)
            progDialog = ProgressDialog(this)
        progDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progDialog?.setIndeterminate(false)
        progDialog?.setCancelable(true)
        progDialog?.setMessage(StringUtils.getString(R.string.string_searching))
        progDialog?.show()
    }

    /**
     * The dialog is only dismissed, and the object is kept for the next search.
     */
    private fun dissmissProgressDialog() {
        if (progDialog != null && progDialog != null) {
            progDialog!!.dismiss()
        }
    }

    /**
     * Forwarding each lifecycle call to mapView lets the map view pause, resume and release its
     * resources along with the activity.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    /**
     * Lets the map store its own state in the same bundle that onCreate later passes back to
     * mapView.onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    /**
     * Map clicks are received but have no effect.
     */
    override fun onMapClick(latLng: LatLng) {

    }

    /**
     * Returning false lets the map apply its default handling of marker clicks.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return false
    }

    override fun onInfoWindowClick(marker: Marker) {

    }

    /**
     * Returning null from both info window methods leaves the library's default info window in
     * place.
     */
    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    /**
     * 给起点终点设置Marker
     */
    private fun setfromandtoMarker() {
        // Each marker's position comes from AMapUtil.convertToLatLng applied to a stored point;
        // onCreate sets both points before this method runs.
        aMap?.addMarker(MarkerOptions()
            .position(mStartPoint?.let { AMapUtil.convertToLatLng(it) })
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)))
        aMap?.addMarker(MarkerOptions()
            .position(mEndPoint?.let { AMapUtil.convertToLatLng(it) })
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)))
    }

}
