/*
 * Forwards a province string to a coupon model, which init registers with its coupon LiveData on
 * the base class.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.coupon.bean.CouponBean
import com.bralario.model.GetCouponModel

class GetCouponViewModel : BaseViewModel<CouponBean>() {
    //优惠券LiveData注册在此
    var couponBeanLiveData: MutableLiveData<CouponBean> = MutableLiveData()
    var getCouponModel: GetCouponModel = GetCouponModel(this)

    fun getCoupons(strProvince: String) {
        getCouponModel.getCoupons(strProvince)
    }

    init {
        // Copies the current references, so reassigning either var later leaves the base fields
        // pointing at the old objects.
        baseModel = getCouponModel
        baseResultLiveData = couponBeanLiveData
    }
}
