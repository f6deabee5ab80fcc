/*
 * Fetches the restaurant city list with no request arguments. The reply reaches the listener only
 * when vertifySameDeviceAndResult accepts its SameDevice, Result and ErrorInfo fields.
 */
package com.bralario.model

import com.bralario.activity.home.buyonline.bean.RestaurantCityBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

class GetRestaurantLocationModel(dataResultListener: BaseDataResultListener<RestaurantCityBean>)
    : BaseModel<RestaurantCityBean>(dataResultListener) {

    fun getRestaurantCity() {
        val mOnSuccessCallback: BaseModel.OnSuccessCallback<RestaurantCityBean> = object : BaseModel.OnSuccessCallback<RestaurantCityBean>() {
            override fun invoke(it: RestaurantCityBean) {
                // When this check fails, the callback sets nothing, so the listener gets neither a
                // status nor data from it.
                if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(it)
                }
            }
        }
        getServerData(arrayOf(AppConstants.NO_PARAMS), "getRestaurantLocation", mOnSuccessCallback)
    }
}
