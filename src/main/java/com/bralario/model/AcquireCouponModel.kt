/*
 * Asks the server to acquire a coupon, passing the bill number, source, reason, operator and real
 * amount in that order under the "acquireCoupon" method. Only a response that passes
 * vertifySameDeviceAndResult reaches the listener, which gets the success status before the data.
 * Otherwise nothing is forwarded from here.
 */
package com.bralario.model

import com.bralario.activity.home.bean.DiscountBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * 领取优惠券
 */
class AcquireCouponModel (dataResultListener: BaseDataResultListener<DiscountBean>) : BaseModel<DiscountBean>(dataResultListener) {
    fun acquireCoupon(
        cyPayBillNo: String,
        strCouponSource: String,
        strReason: String,
        strOperator: String,
        strRealMoney: String
    ) {
        val onSuccess = object : OnSuccessCallback<DiscountBean>() {
            override fun invoke(t: DiscountBean) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        getServerData(
            arrayOf(cyPayBillNo, strCouponSource, strReason, strOperator, strRealMoney),
            "acquireCoupon",
            onSuccess
        )
    }
}
