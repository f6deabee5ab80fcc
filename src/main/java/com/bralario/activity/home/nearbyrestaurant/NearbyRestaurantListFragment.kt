/*
 * Shows a vertical list of restaurants near the device's current location. On view creation it
 * gets a location view model and a restaurant view model, adds both as observers of this
 * fragment's lifecycle, and observes their status, error and data LiveData before location starts.
 * Each location emission calls getRestaurant, which sends the stored coordinates, the city and a
 * URL string to the restaurant view model. Each restaurant result builds a new adapter, and
 * tapping an item opens RestaurantInfo. A retry only restarts location, so the whole chain runs
 * again.
 */
package com.bralario.activity.home.nearbyrestaurant

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantBean
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.adapter.RvNearbyRestaurantAdapter
import com.bralario.base.BaseFragment
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetNearbyRestaurantViewModel
import com.bralario.viewmodel.LocationViewModel
import com.lanlavo.tudali.R

class NearbyRestaurantListFragment : BaseFragment() {
    val TAG = "NearbyRestaurantList"

    lateinit var locationViewModel: LocationViewModel
    lateinit var getNearbyRestaurantViewModel: GetNearbyRestaurantViewModel
    /**
     * Latitude and longitude stay 0.0, and the city stays empty, until a non-null fix arrives;
     * getRestaurant sends whatever these fields hold.
     */
    var mCurrentLantitude: Double = 0.toDouble()
    var mCurrentLongitude: Double = 0.toDouble()
    var cityString: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.fragment_nearby_restaurant_list, container, false)
        contentView.findViewById<RecyclerView>(R.id.rv_restaurant).layoutManager = LinearLayoutManager(activity)
        val loadingStatusView = initLoadingStatusView(contentView)
        //获取当前定位
        locationViewModel = ViewModelProviders.of(this)[LocationViewModel::class.java]
        getNearbyRestaurantViewModel = ViewModelProviders.of(this)[GetNearbyRestaurantViewModel::class.java]
        lifecycle.addObserver(locationViewModel)
        lifecycle.addObserver(getNearbyRestaurantViewModel)
        //定位回调
        val locationObserver = Observer<AMapLocation> {
            if (it != null) {
                cityString = it.city
                mCurrentLantitude = it.latitude
                mCurrentLongitude = it.longitude
            }
            // This runs even for a null location, so the request reuses the last stored fix, or
            // the zero defaults if no fix has arrived yet.
            getRestaurant()
        }
        val getNearbyRestaurantObserver = Observer<RestaurantBean> {
            // The list is kept so that the click handler below reads from the same list the
            // adapter was built with.
            val restaurantList = it?.Restaurant
            val adapter = if (it != null) {
                it.Restaurant?.let { it1 ->
                    RvNearbyRestaurantAdapter(
                        it1
                    )
                }
            } else {
                null
            }
            // Each result replaces the old adapter with a new one; a null bean or a null list sets
            // the adapter to null and empties the view.
            contentView.findViewById<RecyclerView>(R.id.rv_restaurant).adapter = adapter
            adapter?.setOnRvItemCLickListener(object :OnRvItemClickListener{
                override fun onItemClick(position: Int) {
                    // The clicked position indexes the captured list, and that item goes to
                    // dosomething to open its detail screen.
                    restaurantList?.get(position)?.let { dosomething(item = it) }
                }

            })
        }
        //定位状态回调
        locationViewModel.queryStatusLiveData.observe(this, getGLoadingqueryStatusObserver())
        //定位失败回调
        locationViewModel.errorMsg.observe(this, getErrorMsgObserver())
        //定位成功回调
        locationViewModel.locationLiveData.observe(this, locationObserver)
        //开始定位
        locationViewModel.startLocation()
        //获取附近餐厅回调状态
        getNearbyRestaurantViewModel.queryStatusLiveData.observe(this,getGLoadingqueryStatusObserver())
        getNearbyRestaurantViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        getNearbyRestaurantViewModel.restaurantBeanLiveData.observe(this,getNearbyRestaurantObserver)

        return loadingStatusView.wrapper
    }

    private fun getRestaurant() {
        LogUtils.d(TAG,"city:" + cityString + "lat:" +mCurrentLantitude
                + "lng:" +mCurrentLongitude)
        // Longitude is passed before latitude.
        getNearbyRestaurantViewModel?.getNearbyRestaurant(
            mCurrentLongitude,
            mCurrentLantitude, cityString, StringUtils.getString(R.string.string_nearby_restaurant_url))
    }

    override fun onLoadRetry() {
        LogUtils.d(TAG,"onLoadRetry")
        // Retrying restarts location, so a new fix leads through locationObserver to a new
        // restaurant request.
        locationViewModel?.startLocation()

    }

    internal fun dosomething(item: Any?) {
        val intent = Intent(mContext, RestaurantInfo::class.java)
        // The cast throws if the item is not a RestaurantInfoList.
        val kakis = item as RestaurantInfoList
        intent.putExtra("TRANS_RESTAURANTINFOLIST", kakis)
        startActivity(intent)
    }
}
