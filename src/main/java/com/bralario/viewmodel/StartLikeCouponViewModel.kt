/*
 * Sends a like for a coupon through StartLikeCouponModel. Init builds the model, hands the base
 * class a CouponAddZanResult LiveData, and then hands it the model.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralario.activity.home.coupon.bean.CouponAddZanResult
import com.bralario.model.StartLikeCouponModel

/**
 * 优惠券点赞
 */
class StartLikeCouponViewModel : BaseViewModel<CouponAddZanResult>() {
    /**
     * Kotlin runs initializers in declaration order, so this must stay above init; moving it below
     * would pass null to setBaseResultLiveData.
     */
    var startLikeCouponResultLivedata: MutableLiveData<CouponAddZanResult> = MutableLiveData<CouponAddZanResult>()
    var startLikeCouponModel : StartLikeCouponModel

    init {
        startLikeCouponModel = StartLikeCouponModel(this)
        setBaseResultLiveData(startLikeCouponResultLivedata)
        setBaseModel(startLikeCouponModel)
    }

    fun startLikeCoupon(strCouponId: String) {
        startLikeCouponModel.startLikeCoupon(strCouponId)
    }

}
