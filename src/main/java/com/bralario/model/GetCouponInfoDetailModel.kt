/*
 * Fetches the detail of one coupon by its id through getServerData and publishes the bean as a
 * success once the device and result check passes.
 */
package com.bralario.model

import com.bralario.activity.home.coupon.bean.CouponInfoDetailBean
import com.bralario.retrofit.BaseDataResultListener

class GetCouponInfoDetailModel(dataResultListener: BaseDataResultListener<CouponInfoDetailBean>) : BaseModel<CouponInfoDetailBean>(dataResultListener){

    fun getCouponInfoDetail(couponInfoId: String){
        // The request key is "getCouponDetail", not the method's own name, so a search for the key
        // must use this text.
        getServerData(arrayOf(couponInfoId), "getCouponDetail", object : OnSuccessCallback<CouponInfoDetailBean>() {
            override fun invoke(data: CouponInfoDetailBean) {
                // If vertifySameDeviceAndResult returns false, neither a status nor data is set
                // here.
                if (vertifySameDeviceAndResult(data.SameDevice,data.Result,data.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(data)
                }
            }
        })
    }
}
