/*
 * Snaps up a coupon for a member by sending the coupon id, member number and coupon source, in
 * that order, under "snapUpCoupon". The SnapUpCouponResultBean reply reaches the listener as
 * success only after vertifySameDeviceAndResult accepts its flags; otherwise this callback reports
 * nothing itself.
 */
package com.bralario.model

import com.bralario.activity.home.coupon.bean.SnapUpCouponResultBean
import com.bralario.retrofit.BaseDataResultListener

class SnapUpCouponModel(dataResultListener: BaseDataResultListener<SnapUpCouponResultBean>) :
    BaseModel<SnapUpCouponResultBean>(dataResultListener) {
    fun snapUpCoupon(strCoupponID: String, strMemberNo: String, strCouponSource: String) {
        getServerData(
            arrayOf(strCoupponID, strMemberNo, strCouponSource),
            "snapUpCoupon",
            object : OnSuccessCallback<SnapUpCouponResultBean>() {
                override fun invoke(t: SnapUpCouponResultBean) {
                    if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                        dataResultListener.setResultData(t);
                    }
                }

            })
    }
}
