/*
 * Forwards a request for a member's snap-up coupons, filtered by coupon state, to
 * GetSnapUpCouponListModel, which is constructed with this view model and registered as its base
 * model.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.collection_coupon.bean.SnapUpCouponListItemBean
import com.bralario.model.GetSnapUpCouponListModel

class GetSnapUpCouponListViewModel : BaseViewModel<SnapUpCouponListItemBean>() {
    var getSnapUpCouponListModel = GetSnapUpCouponListModel(this)

    init {
        setBaseModel(getSnapUpCouponListModel)
    }

    fun getSnapupCouponResult(strMemberNo: String, couponState: String) {
        getSnapUpCouponListModel.getSnapupCouponResult(strMemberNo, couponState)
    }
}
