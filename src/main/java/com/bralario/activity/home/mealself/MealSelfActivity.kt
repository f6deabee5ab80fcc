/*
 * Lists restaurants near the device's location or in a chosen city, and opens the next ordering
 * screen when one is tapped. On create it reads an address bean and an invite flag from the
 * launching intent, attaches LiveData observers to two view models, and starts location. Each
 * location fix stores the city and coordinates and calls getData, and every restaurant result
 * rebuilds the RecyclerView adapter. One status observer either ends a pull-to-refresh or switches
 * the placeholder views, depending on isPulltoRefresh. A broadcast receiver registered in onResume
 * lets other screens close this one or change the city, and a city change triggers another query.
 */
package com.bralario.activity.home.mealself

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.bralario.activity.home.buyonline.BuyOnlineSelectLocation
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantBean
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.activity.takeout.TakeoutMenuActivity
import com.bralario.activity.takeout.bean.AddressKU
import com.bralario.adapter.RvMealAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetNearbyRestaurantViewModel
import com.bralario.viewmodel.LocationViewModel
import com.lanlavo.tudali.R

import java.io.Serializable

class MealSelfActivity : KotlinBaseActivity() {
        lateinit var getRestaurantViewModel: GetNearbyRestaurantViewModel
        lateinit var locationViewModel: LocationViewModel
        /**
         * An empty string means "nearby, no city filter"; the receiver resets it to "" for that
         * case, and getData turns null into "" as well.
         */
        private var mCurrentCity: String? = ""

        private var menuChooseCity: MenuItem? = null
        /**
         * Set only by the refresh listener and cleared by the status observer on success, failure
         * or empty, so exactly one refresh animation is finished per pull.
         */
        private var isPulltoRefresh = false
        /**
         * onResume runs on every return to the screen, so this flag keeps the receiver from being
         * registered more than once.
         */
        private var isReceiverRegistered = false
    /**
     * Item clicks index into this list by adapter position, so it must be the same list the
     * current adapter was built from.
     */
    var mInformationList: MutableList<RestaurantInfoList>? = null
    /**
     * getBooleanExtra defaults to false, so a launch without the extra ends up on the pre-order
     * path despite this initial true.
     */
    var isInvite=true
    var takeoutAddressBean =  AddressKU()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.meal_self_activity)
        val rvMeal=findViewById<RecyclerView>(R.id.rv_meal)
        rvMeal.layoutManager= LinearLayoutManager(this)
        // If the extra is absent, the default AddressKU created above is kept and is later passed
        // on unchanged.
        intent.getSerializableExtra("TRANS_TAKEOUT_ADDRESSBEAN")?.let {
            takeoutAddressBean = it as AddressKU
        }
        intent.getBooleanExtra("TRANS_IS_INVITE_SELECT_SHOP",false).let {
            isInvite=it
        }
        LogUtils.d("mealSelfActivity","是否到店自取:"+isInvite)
        // Must run after isInvite is read, because the toolbar title is chosen from it.
        initToolbar()
        var refreshLayout: SmartRefreshLayout =findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        setGloadView(refreshLayout)

        getRestaurantViewModel = ViewModelProviders.of(this)[GetNearbyRestaurantViewModel::class.java]
        locationViewModel= ViewModelProviders.of(this)[LocationViewModel::class.java]
        lifecycle.addObserver(getRestaurantViewModel)
        lifecycle.addObserver(locationViewModel)

        // Trace of a pull-to-refresh: the flag is true, so LOADING shows no placeholder, and
        // SUCCESS only finishes the refresh animation and clears the flag. EMPTY differs: it shows
        // the empty placeholder whether or not a refresh was running.
        val ploadStatusObserver=object :Observer<String>{
            override fun onChanged(status: String?) {
                when (status) {
                    "QUERYSTATUSSUCCESS" -> {
                        if (isPulltoRefresh){
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            isPulltoRefresh = false
                        }else{
                            showHolderLoadSuccess()
                        }
                    }
                    "QUERYSTATUSLOADING" -> {
                        if (!isPulltoRefresh) showHolderLoading()
                    }
                    "QUERYSTATUSFAILED" -> {
                        if (isPulltoRefresh){
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            isPulltoRefresh = false
                        }else{
                            showHolderLoadFailed()
                        }
                    }
                    "QUERYSTATUSEMPTY" -> {
                        if (isPulltoRefresh){
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            isPulltoRefresh = false
                        }
                        showHolderEmpty()
                    }
                }


            }

        }
        // Every result builds a fresh adapter. If the bean or its list is null, the adapter is
        // null and the RecyclerView is emptied.
        val putRestaurantObserver=object :Observer<RestaurantBean>{
            override fun onChanged(it: RestaurantBean?) {
                mInformationList =it?.Restaurant
                var selfAdapter = mInformationList?.let { it1 -> RvMealAdapter(it1) }
                findViewById<RecyclerView>(R.id.rv_meal).adapter=selfAdapter
                selfAdapter?.setOnItemClickListener(object : OnRvItemClickListener {
                    override fun onItemClick(position: Int) {
                        var intent: Intent
                        // The invite path sends the restaurant, the address bean and the flag to
                        // TakeoutMenuActivity. The other path sends only the restaurant to
                        // NewPreOrderActivity.
                        if (isInvite){
                            intent= Intent(this@MealSelfActivity, TakeoutMenuActivity::class.java)
                            intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP",true)
                            intent.putExtra("TRANS_RESTAURANTINFOLIST",mInformationList?.get(position) as Serializable?)
                            intent.putExtra("TRANS_TAKEOUT_ADDRESSBEAN",takeoutAddressBean as Serializable)
                        }else{
                            intent= Intent(this@MealSelfActivity, NewPreOrderActivity::class.java)
                            intent.putExtra("TRANS_RESTAURANTINFOLIST",mInformationList?.get(position) as Serializable?)
                        }
                        startActivity(intent)
                    }
                })
            }
        }
        // A null location gives a null city and 0.0 for both coordinates, and a query is still
        // sent with those values.
        val locationObserver=object :Observer<AMapLocation>{
            override fun onChanged(location: AMapLocation?) {

                mCurrentCity = location?.city
                mCurrentLantitude = location?.latitude ?: 0.0
                mCurrentLongitude = location?.longitude ?: 0.0
                menuChooseCity?.title = mCurrentCity
                getData()
            }
        }


         locationViewModel.errorMsg.observe(this,errorMsgObserver)
         // Location and restaurant queries share one status observer, so the placeholder also
         // reflects the location request's state.
         locationViewModel.queryStatusLiveData.observe(this,ploadStatusObserver )
        locationViewModel.locationLiveData.observe(this, locationObserver)

        getRestaurantViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        getRestaurantViewModel.queryStatusLiveData.observe(this, ploadStatusObserver)
        getRestaurantViewModel.restaurantBeanLiveData.observe(this,putRestaurantObserver)

        // The first restaurant query is started only by the location observer, once a location
        // arrives.
        locationViewModel.startLocation()


        // A refresh re-queries with the stored coordinates and city; it does not request a new
        // location.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
                        this@MealSelfActivity.isPulltoRefresh=true
                        getData()

        }


    }



    private fun initToolbar() {

        findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.index_toolbar).inflateMenu(R.menu.menu_select_restaurant)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    finish()
                }
            }
        )
        findViewById<Toolbar>(R.id.index_toolbar).setOnMenuItemClickListener(
            object :Toolbar.OnMenuItemClickListener{
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    // Only the location item has an action, which opens the city picker. The
                    // handler returns false in every case.
                    if (item.itemId == (R.id.menu_item_location))
                        startActivity(Intent(this@MealSelfActivity, BuyOnlineSelectLocation::class.java))
                        return false
                }
            }
        )
        findViewById<TextView>(R.id.tv_title).text=StringUtils.getString(if (isInvite) R.string.string_takeout_select_restaurant else R.string.string_order_select_restaurant)
        // The first menu item shows the current city; its title is updated by the location
        // observer and by the receiver.
        menuChooseCity=findViewById<Toolbar>(R.id.index_toolbar).menu.getItem(0)

        }




    /**
     * For a city-selection broadcast carrying both extras, both branches run in order. The
     * "nearby" one runs last, so the title becomes string_city_long, the city becomes "", and
     * getData is called twice.
     */
    internal var broadcastReceiver: BroadcastReceiver =object :BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                "BROADCAST_CLOSE_MEALSELF"->{
                    finish()
                }
                "selectCity.broadcast.action" ->{
                    val mCurrentCityName= intent.getStringExtra("mCurrentCityName")
                    val nearby= intent.getStringExtra("nearby")

                    if (mCurrentCityName!=null){
                        mCurrentCity =mCurrentCityName
                        menuChooseCity?.title = mCurrentCity
                        getData()
                    }
                    if (nearby!=null){
                        menuChooseCity?.title= StringUtils.getString(R.string.string_city_long)
                        mCurrentCity= ""
                        getData()
                    }
                }
            }
        }

    }


    override fun onResume() {
        super.onResume()
        var intent1= IntentFilter()
        intent1.addAction("BROADCAST_CLOSE_MEALSELF")
        intent1.addAction("selectCity.broadcast.action")
        if (!isReceiverRegistered) {
            // From API 33 on, RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from
            // reaching this receiver.
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(broadcastReceiver, intent1, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(broadcastReceiver, intent1)
            isReceiverRegistered = true
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * Longitude is passed before latitude. An empty city asks for restaurants near the
     * coordinates.
     */
    fun getData(){
        getRestaurantViewModel.getNearbyRestaurant(mCurrentLongitude, mCurrentLantitude, mCurrentCity?:"", "点餐")
    }


    /**
     * These coordinates live on the class, so they outlast this activity and are readable
     * elsewhere. A new instance starts with the previous fix until its own location arrives.
     */
    companion object {
        var mCurrentLantitude = 0.0//获取当前纬度信息
        var mCurrentLongitude = 0.0//获取当前经度信息

    }

}
