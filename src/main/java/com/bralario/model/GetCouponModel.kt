/*
 * Loads coupons for a province through getServerData under "getCoupons" and sorts the reply into
 * success or empty before the listener sees it.
 */
package com.bralario.model

import com.bralario.activity.home.coupon.bean.CouponBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class GetCouponModel(dataResultListener: BaseDataResultListener<CouponBean>) : BaseModel<CouponBean>(dataResultListener){

    fun getCoupons(strProvince: String){
        getServerData(arrayOf(strProvince), "getCoupons", object : OnSuccessCallback<CouponBean>() {
            override fun invoke(data: CouponBean) {
                if (vertifySameDeviceAndResult(data.SameDevice,data.Result,data.ErrorInfo)) {
                    // Both a null couponlist and a list of 0 items give the EMPTY status and the
                    // empty-error string resource, and setResultData is not called; a list with 3
                    // entries goes to SUCCESS with the whole bean.
                    if (data.couponlist == null || data.couponlist?.size==0){
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                        dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_empty_error))
                    }else{
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(data)
                    }

                }
            }
        })
    }
}
