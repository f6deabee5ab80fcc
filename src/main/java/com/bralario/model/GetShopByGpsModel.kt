/*
 * Looks up shops near a GPS position and delivers the search result to the listener once the reply
 * passes the same-device and result check.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.SearchShopResultBean
import com.bralario.retrofit.BaseDataResultListener

class GetShopByGpsModel(dataResultListener: BaseDataResultListener<SearchShopResultBean>)
    : BaseModel<SearchShopResultBean>(dataResultListener) {

    /**
     * Callers pass latitude first and then longitude; the order is swapped only when the request
     * array is built below.
     */
    fun getShopByGps(strLat: String, strLong: String) {
        val mOnSuccessCallback: BaseModel.OnSuccessCallback<SearchShopResultBean> = object : BaseModel.OnSuccessCallback<SearchShopResultBean>() {
            override fun invoke(it: SearchShopResultBean) {
                if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(it)
                }
            }
        }
        // the server expects longitude first, then latitude
        getServerData(arrayOf(strLong, strLat), "getShopByGps", mOnSuccessCallback)
    }
}
