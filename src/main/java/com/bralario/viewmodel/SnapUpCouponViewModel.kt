/*
 * Claims a coupon through SnapUpCouponModel, which is built with this view model and registered
 * through setBaseModel. Results are typed as SnapUpCouponResultBean.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.coupon.bean.SnapUpCouponResultBean
import com.bralario.model.SnapUpCouponModel

class SnapUpCouponViewModel : BaseViewModel<SnapUpCouponResultBean>() {
    var snapUpCouponModel: SnapUpCouponModel

    init {
        snapUpCouponModel = SnapUpCouponModel(this)
        setBaseModel(snapUpCouponModel)
    }

    fun snapUpCoupon(strCoupponID: String, strMemberNo: String, strCouponSource: String) {
        // Coupon id, member number and coupon source are forwarded unchanged and in that order.
        snapUpCouponModel.snapUpCoupon(strCoupponID, strMemberNo, strCouponSource)
    }
}
