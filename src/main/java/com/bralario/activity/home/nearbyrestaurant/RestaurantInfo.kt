/*
 * Shows one restaurant passed in by intent and lets the user dial it or route to it. getData fills
 * the views from the serialized list item and keeps its coordinates as the destination. Tapping
 * navigate asks LocationViewModel for a fix. Each location emitted on its LiveData updates the
 * start point and calls navigation, which opens RouteActivity with both coordinate pairs or shows
 * a toast when any is 0.0. The phone number goes from getData to onClick through tv_call's tag.
 */
package com.bralario.activity.home.nearbyrestaurant

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.amap.api.location.AMapLocation
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantDetailInfo
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.LocationViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_restaurant_info.*

/**
 * 餐厅详情界面类
 */
class RestaurantInfo : KotlinBaseActivity(), View.OnClickListener {
    companion object {
        // 日志标签
        private const val TAG = "RestaurantInfo"
    }

    // Start point, set from each location emission; 0.0 means no fix yet.
    private var mCurrentLantitude: Double = 0.toDouble()// 纬度
    private var mCurrentLongitude: Double = 0.toDouble()// 经度
    // Destination taken from the restaurant item; navigation treats 0.0 as unknown.
    private var wantToLantitude: Double = 0.toDouble()
    private var wantToLongitude: Double = 0.toDouble()

    // 餐厅列表 item bean
    private var restaurantInfoListBean: RestaurantInfoList? = null
    private var rdi: RestaurantDetailInfo? = null//实体类
    lateinit var locationViewModel: LocationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restaurant_info)
        index_toolbar.setNavigationIcon(R.drawable.icon_back_white)
        index_toolbar.setNavigationOnClickListener { finish() }//标题栏返回监听
        getData()

        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
        lifecycle.addObserver(locationViewModel)
        // Every emission calls navigation, not only the one after a tap. A null location stores
        // 0.0 coordinates and so ends in the no-location toast.
        val observer = Observer<AMapLocation> {
            mCurrentLantitude = it?.latitude ?: 0.0
            mCurrentLongitude = it?.longitude ?: 0.0
            navigation()
        }
        locationViewModel.locationLiveData.observe(this, observer)
        locationViewModel.errorMsg.observe(this, errorMsgObserver)
        locationViewModel.queryStatusLiveData.observe(this, queryStatusObserver)

        tv_call.setOnClickListener(this)
        tv_navi.setOnClickListener(this)
    }

    /**
     * 获取从上个界面传过来的数据
     */
    private fun getData() {
        // The extra is required: the non-null cast throws if it is absent or of another type.
        restaurantInfoListBean = intent.getSerializableExtra("TRANS_RESTAURANTINFOLIST") as RestaurantInfoList
        tv_restaurant_business_hours.text = restaurantInfoListBean?.OfficeHours
        tv_restaurant_introduction.text = restaurantInfoListBean?.ShopDetail
        wantToLantitude = StringUtils.parseDouble(restaurantInfoListBean?.Lat)
        wantToLongitude = StringUtils.parseDouble(restaurantInfoListBean?.Lon)
        ImageViewUtils.showImage(this, iv_restaurant, restaurantInfoListBean?.AppImg, R.drawable.icon_placeholder,
            R.drawable.icon_placeholder)//加载图片
        tv_title.text = restaurantInfoListBean?.ShopName
        tv_restaurant_address.text = restaurantInfoListBean?.ShopAddress
        tv_restaurant_phone_number.text = restaurantInfoListBean?.ShopTele
        // The number is kept in the tag so onClick can build the tel: URI from it.
        tv_call.tag = restaurantInfoListBean?.ShopTele
    }

    /**
     * 开启导航界面
     */
    private fun navigation() {
        // Exactly 0.0 in any of the four values counts as missing. For example, a start of (0.0,
        // 121.4) shows the toast instead of opening the route.
        if(mCurrentLantitude != 0.0 && mCurrentLongitude != 0.0 && wantToLantitude != 0.0 && wantToLongitude != 0.0) {
            val i = Intent(this,RouteActivity::class.java)
            i.putExtra("TRANS_END_LAT",wantToLantitude)
            i.putExtra("TRANS_END_LNG",wantToLongitude)
            i.putExtra("TRANS_START_LAT",mCurrentLantitude)
            i.putExtra("TRANS_START_LNG",mCurrentLongitude)
            startActivity(i)
        }else {
            T.showShort(this,StringUtils.getString(R.string.string_no_location_infos))
        }
    }

    override fun onClick(v: View?) {
        if(!isFastDoubleClick(1000)) {
            return
        }
        when(v?.id) {
            R.id.tv_call -> {//打电话
                // ACTION_DIAL opens the dialer with the number filled in and places no call.
                val uri = Uri.parse("tel:" + tv_call.tag.toString())
                val it = Intent(Intent.ACTION_DIAL,uri)
                startActivity(it)
            }
            R.id.tv_navi ->{// 点击导航进行定位，定位成功后调用navigation()进行导航
                // The route does not open here but later, when the location observer receives a
                // fix.
                locationViewModel.startLocation()
            }
        }
    }
}
