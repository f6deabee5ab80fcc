/*
 * Loads a member's snap-up coupons filtered by coupon state, after the shared same-device and
 * result check passes. It reports an empty status when the list is missing or empty, and success
 * with the data otherwise.
 */
package com.bralario.model

import com.bralario.activity.mine.collection_coupon.bean.SnapUpCouponListItemBean
import com.bralario.retrofit.BaseDataResultListener

class GetSnapUpCouponListModel(dataResultListener: BaseDataResultListener<SnapUpCouponListItemBean>)
    : BaseModel<SnapUpCouponListItemBean>(dataResultListener) {

    fun getSnapupCouponResult(strMemberNo: String, couponState: String) {
        val onSuccessCallback = object : BaseModel.OnSuccessCallback<SnapUpCouponListItemBean>() {
            override fun invoke(it: SnapUpCouponListItemBean) {
                if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                    // Testing for null before reading size keeps a missing list from throwing. In
                    // the empty case no result data is passed to the listener.
                    if (it.GetHomeCouponMessagelist == null || it.GetHomeCouponMessagelist.size <= 0) {
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                        return
                    }
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(it)
                }
            }
        }
        getServerData(arrayOf(strMemberNo, couponState), "getSnapupCouponResult", onSuccessCallback)
    }
}
