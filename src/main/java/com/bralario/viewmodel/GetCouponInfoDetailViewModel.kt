/*
 * Fetches coupon detail by coupon id through GetCouponInfoDetailModel, with BaseViewModel typed on
 * CouponInfoDetailBean.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.coupon.bean.CouponInfoDetailBean
import com.bralario.model.GetCouponInfoDetailModel

class GetCouponInfoDetailViewModel : BaseViewModel<CouponInfoDetailBean>(){

    var getCouponInfoDetailModel=GetCouponInfoDetailModel(this)

    init {
        setBaseModel(getCouponInfoDetailModel)
    }

    fun getCouponInfo(couponId:String){

        // getCouponInfo maps onto the model's getCouponInfoDetail and passes the id unchanged.
        getCouponInfoDetailModel.getCouponInfoDetail(couponId)
    }
}
