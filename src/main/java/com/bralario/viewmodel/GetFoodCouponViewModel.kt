/*
 * Forwards a member number and coupon state to a food coupon model, which init registers as the
 * base model.
 */
package com.bralario.viewmodel

import com.bralario.bean.FoodCouponBean
import com.bralario.model.GetFoodCouponModel

class GetFoodCouponViewModel : BaseViewModel<FoodCouponBean>() {
    var getFoodCouponModel: GetFoodCouponModel = GetFoodCouponModel(this)

    fun getFoodCoupon(strMemberNo: String, couponState: String) {
        getFoodCouponModel.getFoodCoupon(strMemberNo, couponState)
    }

    init {
        baseModel = getFoodCouponModel
    }
}
