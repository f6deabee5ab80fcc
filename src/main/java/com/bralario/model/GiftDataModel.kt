/*
 * Queries gifts within an integral range using a sort option. The reply goes to the listener as a
 * success after the same-device and result check.
 */
package com.bralario.model

import com.bralario.activity.home.gift.bean.GiftBean
import com.bralario.retrofit.BaseDataResultListener

class GiftDataModel(dataResultListener: BaseDataResultListener<GiftBean>)
    : BaseModel<GiftBean>(dataResultListener) {

    fun getGiftData(strIntegralMin: String, strIntegralMax: String, strSort: String) {
        val onSuccessCallback: BaseModel.OnSuccessCallback<GiftBean> = object : BaseModel.OnSuccessCallback<GiftBean>() {
            override fun invoke(it: GiftBean) {
                if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(it)
                }
            }
        }
        // The arguments go to the server in the order minimum, maximum, sort, which matches the
        // method's parameters.
        getServerData(arrayOf(strIntegralMin, strIntegralMax, strSort), "getGiftData", onSuccessCallback)
    }
}
