/*
 * Lets the user pick a delivery point on an AMap 2D map and returns the shop that serves that
 * point to the caller. A device location fix or a camera move runs a nearby POI search, and typed
 * keywords run a city-wide search; each kind of search fills its own list. Searches run only after
 * the first location fix sets amapLocation. Tapping a result asks GetShopByGpsViewModel for a shop
 * at that point, and the shop observer then returns the shop id, the address text and the city
 * with result code 101.
 */
package com.bralario.activity.takeout

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bralario.activity.home.buyonline.BuyOnlineSelectLocation
import com.bralario.activity.takeout.adapter.RvMapSearchTakeOutAdapter
import com.bralario.activity.takeout.bean.SearchShopResultBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.KeyBoardUtil
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetShopByGpsViewModel
import com.bralario.viewmodel.LocationViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_delivery_address_map.*
import java.util.ArrayList

/**
 * The map view's lifecycle is forwarded by hand from this activity's onCreate, onResume, onPause,
 * onSaveInstanceState and onDestroy, so those overrides must keep calling through.
 */
class DeliverMapActivity : KotlinBaseActivity() {
    /**
     * Last location fix; while it is null, startSearchPoi returns at once.
     */
    var amapLocation: AMapLocation? = null
    var query: PoiSearch.Query? = null
    var poiSearch: PoiSearch? = null
    lateinit var locationViewModel: LocationViewModel
    lateinit var getShopByGpsViewModel: GetShopByGpsViewModel
    var rvMapSearchFullScreenAdapter: RvMapSearchTakeOutAdapter? = null
    var rvMapSearchHomeAdapter: RvMapSearchTakeOutAdapter? = null
    var homeSearchResults: ArrayList<PoiItem> = arrayListOf()
    var homeSearchFullScreenResults: ArrayList<PoiItem> = arrayListOf()
    /**
     * Despite its name, this holds whatever city text selectedCity was given, and it is passed to
     * PoiSearch.Query as the city.
     */
    var cityCode: String = ""
    /**
     * Built in selectPosition and read later by the shop observer, so the address sent back
     * belongs to the last tapped result.
     */
    var selectDetailAddress: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_address_map)

        rv_map_search_result.layoutManager = LinearLayoutManager(this)
        rv_map_search_result_fullscreen.layoutManager = LinearLayoutManager(this)
        // The MapView must get onCreate with the saved state before its map is read on the next
        // line.
        mapview_delivery.onCreate(savedInstanceState)
        val aMap = mapview_delivery.map
        val uiSettings = aMap.uiSettings
        uiSettings.isZoomControlsEnabled = false
        tv_title.text = StringUtils.getString(R.string.address_hint)
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        //监听城市
        val filter = IntentFilter("selectCity.broadcast.action")
        // Paired with unregisterReceiver in onDestroy; the receiver updates the city and opens the
        // full-screen list.
        registerReceiver(broadcastReceiver, filter)

        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
        getShopByGpsViewModel = ViewModelProviders.of(this).get(GetShopByGpsViewModel::class.java)

        lifecycle.addObserver(locationViewModel)
        lifecycle.addObserver(getShopByGpsViewModel)
        // Each fix stores the location, shows its city, centres the camera on it at zoom 15.7, and
        // runs a 1000 m nearby search around it.
        val locationObserver = object : Observer<AMapLocation?> {
            override fun onChanged(t: AMapLocation?) {
                this@DeliverMapActivity.amapLocation = t
                selectedCity(amapLocation?.city.toString())
                mapview_delivery.map.moveCamera(CameraUpdateFactory.zoomTo(15.7f))
                val cameraUpdate =
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            LatLng(
                                t?.latitude ?: 0.0,
                                t?.longitude ?: 0.0
                            ), 15.7f, 0f, 0f
                        )
                    )
                mapview_delivery.map.moveCamera(cameraUpdate)
                startSearchPoi(
                    "",
                    amapLocation?.cityCode.toString(),
                    amapLocation?.latitude ?: 0.0,
                    amapLocation?.longitude ?: 0.0,
                    false
                )
            }
        }
        // Reached after selectPosition calls getShopByGps; finishing here hands the chosen shop
        // back to the caller.
        val shopObserver = object : Observer<SearchShopResultBean?> {
            override fun onChanged(t: SearchShopResultBean?) {
                //店铺返回
                val intent = Intent()
                intent.putExtra("BUNDLE_TRANS_SHOP_KEYID", t?.OrganizationNo.toString())
                intent.putExtra("BUNDLE_TRANS_ADDRESS_TOTAL", selectDetailAddress)
                intent.putExtra("BUNDLE_TRANS_CITY", cityCode)
                // Result code 101 with these three extras is what the caller reads.
                setResult(101, intent)
                finish()
            }
        }
        locationViewModel.locationLiveData.observe(this, locationObserver)
        locationViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        locationViewModel.errorMsg.observe(this, getErrorMsgObserver())

        getShopByGpsViewModel.baseResultLiveData.observe(this, shopObserver)
        getShopByGpsViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        getShopByGpsViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        // While the map moves, the pin shows its raised icon; when movement stops, the pin drops
        // and a nearby search runs around the new centre.
        mapview_delivery.map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                iv_map_point.setImageResource(R.drawable.icon_map_point_down)
                startSearchPoi(
                    "",
                    cityCode,
                    cameraPosition.target?.latitude ?: 0.0,
                    cameraPosition.target?.longitude ?: 0.0,
                    false
                )
            }

            override fun onCameraChange(cameraPosition: CameraPosition) {
                iv_map_point.setImageResource(R.drawable.icon_map_point_up)
            }
        })

        iv_location.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                locationViewModel.startLocation()
            }
        })

        // Starts the first fix at once, since no search can run until amapLocation is set.
        locationViewModel.startLocation()

        et_search_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit to a non-empty field runs a new keyword search across the whole city;
            // clearing the field only hides the clear button.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(et_search_content.text)) iv_search_close.visibility = View.GONE else {
                    iv_search_close.visibility = View.VISIBLE
                    startSearchPoi(
                        et_search_content.text.toString(),
                        cityCode,
                        0.0,
                        0.0,
                        true
                    )
                }
            }

        })

        //设置手机键盘搜索事件监听
        et_search_content.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search key is handled: an empty field gets an error hint,
                // and other text runs the search and hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_search_content.text.toString())) {
                        et_search_content.error = StringUtils.getString(R.string.string_notinput_warning)
                    } else {
                        startSearchPoi(
                            et_search_content.text.toString(),
                            cityCode,
                            0.0,
                            0.0,
                            true
                        )
                        KeyBoardUtil.hideInputForce(this@DeliverMapActivity)
                    }
                    // Returning true consumes the search action; returning false leaves other
                    // actions to the default handling.
                    return true
                }
                return false
            }
        })

        iv_search_close.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Setting empty text goes through afterTextChanged, which hides this button and
                // runs no search.
                et_search_content.setText("")
            }
        })

        tv_search_cancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Puts the city of the last fix back after a city picked from the list.
                selectedCity(amapLocation?.city.toString())

                setSearchResultFullScreen(false)
                KeyBoardUtil.hideInputForce(this@DeliverMapActivity)
            }
        })

        et_search_content.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Any touch on the field switches to the full-screen result list.
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    setSearchResultFullScreen(true)
                }
                // Returning false lets the EditText still take focus and place the cursor.
                return false
            }
        })

        tv_city.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Started without asking for a result; a new city can reach this screen only
                // through broadcastReceiver.
                startActivity(Intent(this@DeliverMapActivity, BuyOnlineSelectLocation::class.java))
            }
        })

    }

    fun selectedCity(city:String){
        cityCode = city
        tv_city.text = cityCode
    }

    /**
     * Full screen shows the keyword result list and the cancel button and hides the map block;
     * otherwise the reverse.
     */
    fun setSearchResultFullScreen(isFullscreen: Boolean){
        if(isFullscreen){
            rv_map_search_result_fullscreen.visibility = View.VISIBLE
            ll_map.visibility = View.GONE

            tv_search_cancel.visibility = View.VISIBLE
        }else{
            rv_map_search_result_fullscreen.visibility = View.GONE
            ll_map.visibility = View.VISIBLE

            tv_search_cancel.visibility = View.GONE
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapview_delivery.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        mapview_delivery.onResume()
    }

    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        mapview_delivery.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapview_delivery.onSaveInstanceState(outState)
    }

    /**
     * Expects the city name in the extra "mCurrentCityName"; an empty or missing name changes
     * nothing.
     */
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val cityName = intent.getExtras().getString("mCurrentCityName")
            if (!TextUtils.isEmpty(cityName)) {

                selectedCity(cityName)
                setSearchResultFullScreen(true)
            }
        }
    }

    /**
     * The results go to the full-screen list when isFullscreen is true and to the list under the
     * map otherwise.
     */
    fun startSearchPoi(keyWords:String, cityCode:String,lat:Double,lon:Double, isFullscreen:Boolean){
        if(amapLocation == null) return
        // A pipe-separated list of POI category names, used only for nearby searches.
        var type:String = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施|事件活动|室内设施|通行设施"
        // With keywords, the category filter is dropped so matches of any kind come back.
        if(!TextUtils.isEmpty(keyWords)) type = ""
        query = PoiSearch.Query(
            keyWords, type, cityCode
        )
        // Only the first page of at most 30 items is requested.
        query?.setPageSize(30)
        query?.setPageNum(0)
        poiSearch = PoiSearch(this, query)
        // Nearby searches are limited to 1000 m around lat/lon; full-screen searches use no bound,
        // so the 0.0 coordinates passed for them are ignored.
        if(!isFullscreen){
            poiSearch?.setBound(PoiSearch.SearchBound(LatLonPoint(lat, lon), 1000))
        }
        poiSearch?.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

            }

            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // A failed search, a null result or a null POI list leaves the shown list as it
                // was.
                if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.pois == null) return
                if(isFullscreen){
                    // The first result builds the adapter from this field's list. Later results
                    // are copied into that same list object instead of replacing it, and then
                    // notifyDataSetChanged is called.
                    if (rvMapSearchFullScreenAdapter == null) {
                        homeSearchFullScreenResults = result.pois
                        rvMapSearchFullScreenAdapter =
                            RvMapSearchTakeOutAdapter(homeSearchFullScreenResults)
                        rv_map_search_result_fullscreen.adapter = rvMapSearchFullScreenAdapter
                    } else {
                        homeSearchFullScreenResults.clear()
                        homeSearchFullScreenResults.addAll(result.pois)
                        rvMapSearchFullScreenAdapter?.notifyDataSetChanged()
                    }
                    // The click listener is set again on each result and looks the tapped item up
                    // by position in the current list.
                    rvMapSearchFullScreenAdapter?.onItemClickListener = object : OnRvItemClickListener {
                        override fun onItemClick(position: Int) {
                            selectPosition(homeSearchFullScreenResults.get(position))
                        }
                    }
                }else{
                    if (rvMapSearchHomeAdapter == null) {
                        homeSearchResults = result.pois
                        rvMapSearchHomeAdapter =
                            RvMapSearchTakeOutAdapter(homeSearchResults)
                        rv_map_search_result.adapter = rvMapSearchHomeAdapter
                    } else {
                        homeSearchResults.clear()
                        homeSearchResults.addAll(result.pois)
                        rvMapSearchHomeAdapter?.notifyDataSetChanged()
                    }
                    rvMapSearchHomeAdapter?.onItemClickListener = object : OnRvItemClickListener {
                        override fun onItemClick(position: Int) {
                            selectPosition(homeSearchResults.get(position))
                        }
                    }
                }

            }

        })
        // Runs asynchronously; onPoiSearched fills the chosen list when the search finishes.
        poiSearch?.searchPOIAsyn()

    }

    /**
     * Looks up the shop for the item's coordinates. The result arrives later in the shop observer.
     */
    fun selectPosition(poiItem: PoiItem){
        LogUtils.d("clickResultpoitem:", "home"+poiItem.title)
        getShopByGpsViewModel.getShopByGps(poiItem.latLonPoint.latitude.toString(), poiItem.latLonPoint.longitude.toString())

        // The title alone is used when it contains the bus-station string; otherwise the snippet
        // comes first, so snippet "Road 5" and title "Plaza" give "Road 5Plaza".
        selectDetailAddress = "${if (poiItem.title.contains(StringUtils.getString(R.string.string_bus_station))) "" else poiItem.snippet}${poiItem.title}"
        KeyBoardUtil.hideInputForce(this@DeliverMapActivity)
    }
}
