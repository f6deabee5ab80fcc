/*
 * Forwards couponCategory, strOrgNo, couponNum and couponState, in that order, to a member coupon
 * model, which init registers as the base model.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.bean.DiscountBean
import com.bralario.model.GetMemberCouponModel

class GetMemberCouponViewModel : BaseViewModel<DiscountBean>() {


    var getMemberCouponModel: GetMemberCouponModel = GetMemberCouponModel(this)

    fun startGetMemberCoupon(couponCategory: String, strOrgNo: String, couponNum: String, couponState: String) {
        getMemberCouponModel.startGetMemberCoupon(couponCategory, strOrgNo,couponNum,couponState)
    }

    init {
        baseModel = getMemberCouponModel
    }
}
