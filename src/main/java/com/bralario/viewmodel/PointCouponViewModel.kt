/*
 * Forwards a point-exchange coupon list request, by member number and validity state, to a
 * PointCouponModel constructed with this view model.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.collection_coupon.bean.PointCouponBean
import com.bralario.model.PointCouponModel

class PointCouponViewModel : BaseViewModel<PointCouponBean>() {
    var pointCouponModel = PointCouponModel(this)
    fun getPointExchangeCouponList(strMemberNo: String, validState: String) {
        pointCouponModel.getPointExchangeCouponList(strMemberNo, validState)
    }
}
