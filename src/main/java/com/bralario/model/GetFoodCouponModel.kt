/*
 * Fetches a member's food coupons filtered by a coupon state string and reports success or empty
 * to the listener.
 */
package com.bralario.model

import com.bralario.bean.FoodCouponBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class GetFoodCouponModel(dataResultListener: BaseDataResultListener<FoodCouponBean>) : BaseModel<FoodCouponBean>(dataResultListener){

    fun getFoodCoupon(strMemberNo: String, couponState: String){
        // The key sent is "getFoodCouponUrl", and the arguments go as member number then coupon
        // state.
        getServerData(arrayOf(strMemberNo,couponState),"getFoodCouponUrl", object : OnSuccessCallback<FoodCouponBean>() {
            override fun invoke(data: FoodCouponBean) {
                if (vertifySameDeviceAndResult(data.SameDevice,data.Result,data.ErrorInfo)){
                    // After the device and result check passes, a null or zero-length
                    // GetAppEleCouponMessagelist yields EMPTY with the empty-error message and no
                    // data; any other list yields SUCCESS with the full bean.
                    if (data.GetAppEleCouponMessagelist == null || data.GetAppEleCouponMessagelist?.size==0){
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
