/*
 * Models a coupon message response whose GetAppCouponMessagelist holds GetAppCouponMessagelistBean
 * entries next to status flags and error text.
 */
package com.bralario.activity.mine.collection_coupon.bean

import java.util.ArrayList

class RedEnveResponse {
    var Result: Boolean=false
    var SameDevice: Boolean=false
    var ErrorInfo: String=""
    var GetAppCouponMessagelist: ArrayList<GetAppCouponMessagelistBean> = ArrayList()

    /**
     * It is nested rather than inner, so it can be created without a RedEnveResponse instance;
     * numbers start at zero and text starts empty.
     */
    class GetAppCouponMessagelistBean{
        var CouponMoney: Double=0.0
        var IsUse: Int=0
        var Source: Int=0
        var State: Int=0
        var UseWay: Int=0
        var isabale: Boolean=false
        var KeyID: String=""
        var CreateTime: String=""
        var MemberNo: String=""
        var CouponNo: String=""
        var CouponUseStartTime: String=""
        var CouponUseEndTime: String=""
        var UseTime: String=""
        var UseOrgNO: String=""
        var BillNo: String=""

    }
}
