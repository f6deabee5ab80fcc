/*
 * Shows a list of restaurants for the current city and opens a restaurant's details when one is
 * tapped. In onCreate the screen registers a city-selection receiver, wires the toolbar, observes
 * both view models and then starts location. A location result or a received city sets the city
 * and calls getData, which asks the restaurant view model for data. Each restaurant result
 * replaces the list and builds a new adapter whose clicks go to dosomething. onDestroy unregisters
 * the receiver.
 */
package com.bralario.activity.home.buyonline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantBean
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.adapter.RvOnlineLineUpAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetNearbyRestaurantViewModel
import com.bralario.viewmodel.LocationViewModel
import com.lanlavo.tudali.R

import java.io.Serializable

class BuyOnlineActivity : KotlinBaseActivity() ,AdapterView.OnItemClickListener{
    /**
     * Null makes getData skip the request. A null comes from a location result without a city. An
     * empty string, set by the "nearby" broadcast, is still sent.
     */
    private var mCurrentCity : String?=""
    /**
     * Both coordinates keep their last located values, or 0.0 before any fix. A city chosen by
     * broadcast is sent with these same coordinates.
     */
    var mCurrentLongitude = 0.0
    var mCurrentLantitude = 0.0
    /**
     * Click positions from the adapter index into this list, so it is replaced together with the
     * adapter.
     */
    private var mInformationList : List<RestaurantInfoList> ? = null
    lateinit var locationViewModel :LocationViewModel
    lateinit var getNearbyRestaurantViewModel:GetNearbyRestaurantViewModel
    var rvOnlineLineUpAdapter : RvOnlineLineUpAdapter? =null
    /**
     * Stays null until onCreate inflates the menu, and the ?. calls skip title updates until then.
     */
    private var menuItemCity : MenuItem? =null

    override fun onItemClick(parent: AdapterView<*>, v: View, position: Int, id: Long) {
        dosomething(parent.adapter.getItem(position))
    }

    internal var broadcastReceiver:BroadcastReceiver = object :BroadcastReceiver(){
        override fun onReceive(context:Context,intent:Intent){
            val mCurrentProviceName = intent.extras.getString("mCurrentProviceName")
            val mCurrentCityName = intent.extras.getString("mCurrentCityName")
            val strNearby = intent.extras.getString("nearby")
            // If both extras arrive, both branches run: the city is fetched first, then cleared
            // and fetched again.
            if (mCurrentCityName != null) {
                mCurrentCity = mCurrentCityName
                menuItemCity?.title = mCurrentCity
                getData()
            }
            if (strNearby != null) {
                menuItemCity?.title = StringUtils.getString(R.string.string_choose_city)
                // Clearing the city keeps the last coordinates, so the next request sends them
                // with an empty city.
                mCurrentCity = ""
                getData()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_online)
        val recyclerView: RecyclerView = findViewById(R.id.rv_buy_online)
        setGloadView(recyclerView)
        val rv_buy_online: RecyclerView = findViewById(R.id.rv_buy_online)
        rv_buy_online.layoutManager = LinearLayoutManager(this)
        // 注册广播
        val intentFilter = IntentFilter("selectCity.broadcast.action")
        // Must be paired with the unregister in onDestroy, or the receiver outlives the activity.
        this.registerReceiver(broadcastReceiver,intentFilter)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = StringUtils.getString(R.string.string_online_lineup_url_params)
        findViewById<Toolbar>(R.id.index_toolbar).inflateMenu(R.menu.menu_buy_online)
        // Takes the first item of menu_buy_online as the city selector.
        menuItemCity = findViewById<Toolbar>(R.id.index_toolbar).menu.getItem(0)
        menuItemCity?.setOnMenuItemClickListener(object :MenuItem.OnMenuItemClickListener{
            override fun onMenuItemClick(item: MenuItem): Boolean {
                startActivity(Intent(this@BuyOnlineActivity,BuyOnlineSelectLocation::class.java))
                // Returning false leaves the click unconsumed.
                return false
            }
        })
        // Both view models are also added as lifecycle observers of this activity.
        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
        getNearbyRestaurantViewModel = ViewModelProviders.of(this).get(GetNearbyRestaurantViewModel::class.java)
        this.lifecycle.addObserver(locationViewModel)
        this.lifecycle.addObserver(getNearbyRestaurantViewModel)
        // 定位结果
        val locationObserver = object : Observer<AMapLocation>{
            override fun onChanged(aMapLocation: AMapLocation?) {
                // A null location gives a null city and 0.0 coordinates, so getData sends nothing.
                mCurrentCity = aMapLocation?.city
                mCurrentLantitude = aMapLocation?.latitude?:0.0
                mCurrentLongitude = aMapLocation?.longitude?:0.0
                menuItemCity?.title = mCurrentCity
                getData()
            }
        }
        // 获取到数据
        var getNearbyRestaurantObserver = object :Observer<RestaurantBean>{
            override fun onChanged(t: RestaurantBean?) {
                mInformationList = t?.Restaurant
                // A null list leaves the adapter null, which empties the RecyclerView.
                rvOnlineLineUpAdapter = mInformationList?.let { RvOnlineLineUpAdapter(it) }
                findViewById<RecyclerView>(R.id.rv_buy_online).adapter= rvOnlineLineUpAdapter
                rvOnlineLineUpAdapter?.setOnItemClickListener(object : OnRvItemClickListener{
                    override fun onItemClick(position: Int) {
                        mInformationList?.get(position)?.let { dosomething(it) }
                    }

                })
            }
        }
        locationViewModel.locationLiveData.observe(this,locationObserver)
        locationViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        locationViewModel.errorMsg.observe(this,errorMsgObserver)
        getNearbyRestaurantViewModel.restaurantBeanLiveData.observe(this,getNearbyRestaurantObserver)
        getNearbyRestaurantViewModel.queryStatusLiveData.observe(this,gLoadingQueryStatusObserver)
        getNearbyRestaurantViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
        // Started after all observe calls so that no early result is missed.
        locationViewModel.startLocation()


    }

    override fun onDestroy() {
        this.unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }
    fun getData(){
        // The local copy lets the null check hold even if a callback changes mCurrentCity. For
        // example, city "X" is sent with the stored longitude and latitude.
        val currentCity = mCurrentCity
        if (currentCity!=null){

            getNearbyRestaurantViewModel.getNearbyRestaurant(mCurrentLongitude,mCurrentLantitude,currentCity,StringUtils.getString(R.string.string_online_lineup_url_params))
        }
    }
    fun dosomething(item: Any?){
        val intent : Intent = Intent(this,OrderRestaurantInfo::class.java)
        // The item must be a RestaurantInfoList; anything else, including null, makes the cast
        // throw.
        intent.putExtra("TRANS_RESTAURANTINFOLIST",(item as RestaurantInfoList) as Serializable)
        startActivity(intent)
    }

    /**
     * 重新加载的实现
     */
    override fun onLoadRetry() {
        // Retrying repeats the request with the current city and coordinates.
        getData()
    }


}
