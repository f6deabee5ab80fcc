/*
 * Coupon-claim view model: init creates an AcquireCouponModel bound to this view model and
 * registers it as baseModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.bean.DiscountBean
import com.bralario.model.AcquireCouponModel

class AcquireCouponViewModel:BaseViewModel<DiscountBean>() {
    var acquireCouponModel:AcquireCouponModel
    init {
        acquireCouponModel = AcquireCouponModel(this)
         baseModel = acquireCouponModel
    }
    /**
     *  领取优惠
     *          cyPayBillNo:     领取id
    strCouponSource: 优惠券类型
    strReason: 优惠券名称
    strOperator: 人名
    strRealMoney: 金额
     */
    fun acquireCoupon(cyPayBillNo:String,strCouponSource:String,strReason:String,strOperator:String,strRealMoney:String){
     // Forwards the five strings to the model unchanged and in the same order; nothing is returned
     // here.
     acquireCouponModel?.acquireCoupon(cyPayBillNo, strCouponSource, strReason, strOperator, strRealMoney)
    }
}
