/*
 * Requests the member's coupons for a given category, organisation, count and state, and reports
 * the result to the listener through the getServerData callback.
 */
package com.bralario.model

import com.bralario.activity.home.bean.DiscountBean
import com.bralario.retrofit.BaseDataResultListener

/**
 *  优惠券
 */
class GetMemberCouponModel(dataResultListener: BaseDataResultListener<DiscountBean>) : BaseModel<DiscountBean>(dataResultListener) {


    /*开始请求VIP券*/
    fun startGetMemberCoupon(CouponCategory: String,
                             strOrgNo: String, CouponNum: String, CouponState: String) {
        // The four arguments are passed by position in this order, so reordering the array changes
        // what the server receives.
        getServerData(arrayOf(CouponCategory, strOrgNo, CouponNum, CouponState),
                "getMemberCoupon",
                object : OnSuccessCallback<DiscountBean>() {
                    override fun invoke(t: DiscountBean) {
                        if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                            if (t.GetAppCouponMessagelist != null && t.GetAppCouponMessagelist!!.size > 0) {
                                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                                dataResultListener.setResultData(t)
                            } else {
                                // A null or empty coupon list sets only the empty status; unlike
                                // the other list models, no error message is set.
                                dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                            }
                        }
                    }
                })
    }

}
