/*
 * Loads the city list through GetRestaurantLocationViewModel when the screen opens and again on
 * onLoadRetry, flattens it into cityList and shows it with SelectCityListViewAdapter. The loading
 * state goes to gLoadingQueryStatusObserver for the list passed to setGloadView, and errors go to
 * errorMsgObserver. A tap on a row finds its city in cityList by position.
 */
package com.bralario.activity.home.buyonline

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.activity.home.buyonline.bean.RestaurantCityBean
import com.bralario.activity.home.nearbyrestaurant.adapter.SelectCityListViewAdapter
import com.bralario.activity.home.nearbyrestaurant.bean.SelectCityInfo
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetRestaurantLocationViewModel
import com.lanlavo.tudali.R

/**
 * City picker for the restaurant lists (online queue, self ordering, delivery map). It lists the
 * cities that have restaurants, grouped by first letter as the server sends them. Choosing a city
 * broadcasts "selectCity.broadcast.action" with extra "mCurrentCityName"; the "nearby" row
 * broadcasts the same action with extra "nearby". Either way the screen closes.
 */
class BuyOnlineSelectLocation : KotlinBaseActivity() {

    lateinit var getRestaurantLocationViewModel: GetRestaurantLocationViewModel
    /**
     * Only the LiveData observer fills this list. Row positions in lv_city index straight into it.
     */
    private val cityList = ArrayList<SelectCityInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buyonline_select_location)
        val toolbar = findViewById<Toolbar>(R.id.index_toolbar)
        toolbar.setNavigationIcon(R.drawable.icon_back_white)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_choose_city)

        val lvCity = findViewById<ListView>(R.id.lv_city)
        setGloadView(lvCity)
        // getOrNull ignores a position that lies beyond cityList.
        lvCity.setOnItemClickListener { _, _, position, _ ->
            cityList.getOrNull(position)?.let { selectCity(it.CityName) }
        }
        findViewById<LinearLayout>(R.id.ll_nearby).setOnClickListener {
            val intent = Intent("selectCity.broadcast.action")
            intent.putExtra("nearby", "nearby")
            sendBroadcast(intent)
            finish()
        }

        getRestaurantLocationViewModel = ViewModelProviders.of(this).get(GetRestaurantLocationViewModel::class.java)
        lifecycle.addObserver(getRestaurantLocationViewModel)
        getRestaurantLocationViewModel.restaurantLocationLiveData.observe(this, Observer<RestaurantCityBean> { bean ->
            cityList.clear()
            bean?.citylist?.forEach { group ->
                group.City.forEach { city ->
                    cityList.add(SelectCityInfo().apply { CityName = city.CityName })
                }
            }
            // Every result sets a new adapter; the old one is not notified.
            lvCity.adapter = SelectCityListViewAdapter(this, cityList)
        })
        getRestaurantLocationViewModel.queryStatusLiveData.observe(this, gLoadingQueryStatusObserver)
        getRestaurantLocationViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        // The first request is sent once the observers are in place, and onLoadRetry repeats it.
        getData()
    }

    private fun getData() {
        getRestaurantLocationViewModel.getRestaurantLocation()
    }

    private fun selectCity(cityName: String) {
        val intent = Intent("selectCity.broadcast.action")
        intent.putExtra("mCurrentCityName", cityName)
        sendBroadcast(intent)
        finish()
    }

    override fun onLoadRetry() {
        getData()
    }
}
