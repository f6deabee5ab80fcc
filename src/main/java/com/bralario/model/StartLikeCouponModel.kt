/*
 * Sends one coupon id through the shared getServerData call under the "startLikeCoupon" key and
 * hands the returned CouponAddZanResult to the listener.
 */
package com.bralario.model

import com.bralario.activity.home.coupon.bean.CouponAddZanResult
import com.bralario.retrofit.BaseDataResultListener

/**
 * 描述：优惠券点赞model
 */
class StartLikeCouponModel(dataResultListener: BaseDataResultListener<CouponAddZanResult>) : BaseModel<CouponAddZanResult>(dataResultListener) {

    fun startLikeCoupon(strCouponId: String) {
        getServerData(arrayOf(strCouponId), "startLikeCoupon", object : OnSuccessCallback<CouponAddZanResult>() {
            override fun invoke(t: CouponAddZanResult) {
                // The listener gets a success status and the data only when
                // vertifySameDeviceAndResult accepts the reply's SameDevice, Result and Error
                // fields. Otherwise this callback reports nothing.
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.Error)) {
                    dataResultListener!!.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener!!.setResultData(t)
                }
            }

        })
    }
}
