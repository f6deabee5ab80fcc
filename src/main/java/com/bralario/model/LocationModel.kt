/*
 * Wraps an AMap location client for single position fixes. The constructor registers a listener
 * and sets high-accuracy, address-returning options, and startLocation begins a request and marks
 * the status as loading. On its first callback the listener stops the client and reports success
 * or failure through DataResultListener. onDestory releases the client, and nothing here resets or
 * recreates it afterward.
 */
package com.bralario.model

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bralario.activity.MyApp
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class LocationModel(dataResultListener: DataResultListener) {
    var mLocationOption: AMapLocationClientOption? = null
    var dataResultListener: DataResultListener? = null
    var mLocationClient: AMapLocationClient? = null
    /**
     * This is declared above the init block so it is already initialized when init registers it.
     * Inside this lambda, dataResultListener refers to the non-null constructor parameter, not the
     * nullable property.
     */
    var aMapLocationListener: AMapLocationListener = AMapLocationListener {
        if (mLocationClient != null) {
            // Stopping on every callback means a further fix needs another startLocation call.
            mLocationClient!!.stopLocation()
        }
        if (it != null) {
            // AMap reports success with error code 0. Any other code, or a null location below,
            // ends in QUERYSTATUSFAILED with the same location-failed message.
            if (it.errorCode == 0) {
                dataResultListener.locationSuccess(it)
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                LogUtils.d("location--", "cordtype:" + it.coordType)
            } else {
                LogUtils.e("AmapError", "location Error, ErrCode:"
                        + it.errorCode
                        + ", errInfo:" + it.errorInfo
                )
                dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                dataResultListener?.setErrorMsg(StringUtils.getString(R.string.string_location_failed))
            }
        } else {
            dataResultListener?.setErrorMsg(StringUtils.getString(R.string.string_location_failed))
            dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
        }
    }

    init {
        this.dataResultListener = dataResultListener
        mLocationClient = AMapLocationClient(MyApp.instance)
        if (mLocationClient != null)
            mLocationClient!!.setLocationListener(aMapLocationListener)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        if(mLocationOption!=null){
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        }
        //设置是否返回地址信息（默认返回地址信息）
        if(mLocationOption!=null){
            mLocationOption!!.setNeedAddress(true)
        }
        //给定位客户端对象设置定位参数
        if(mLocationClient!=null)
            mLocationClient!!.setLocationOption(mLocationOption)
    }

    fun startLocation() {
        if (mLocationClient != null)
            mLocationClient!!.startLocation()
        if (dataResultListener != null)
            dataResultListener!!.setQueryStatus("QUERYSTATUSLOADING")
    }

    fun onDestory() {
        //销毁定位客户端，同时销毁本地定位服务。
        if (mLocationClient != null)
            mLocationClient!!.onDestroy()
    }

    /**
     * On success the location arrives before the success status. On failure the status and the
     * message arrive in an order that depends on the branch taken.
     */
    interface DataResultListener {
        fun locationSuccess(aMapLocation: AMapLocation)

        fun setQueryStatus(status: String)

        fun setErrorMsg(errorMsg: String)
    }
}
