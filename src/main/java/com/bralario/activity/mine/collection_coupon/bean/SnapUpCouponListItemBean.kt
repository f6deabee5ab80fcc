/*
 * Holds one server reply about coupons. It carries result and same-device flags, an error text and
 * a mutable list of home coupon records, whose string fields all default to empty. The two app
 * coupon lists stay untyped and nullable.
 */
package com.bralario.activity.mine.collection_coupon.bean

class SnapUpCouponListItemBean {
    var Result: Boolean = false //  服务器返回信息
    var SameDevice: Boolean = false //  服务器返回信息
    var ErrorInfo: String = ""
    var GetHomeCouponMessagelist: ArrayList<GetHomeCouponMessagelistBean> = ArrayList()
    var GetAppCouponMessagelist: List<Any>? = null
    var GetAppEleCouponMessagelist: List<Any>? = null

    class GetHomeCouponMessagelistBean {
        var ID: String = "" //  记录值
        var CouponName: String = "" //  优惠券名称
        var CouponNo: String = "" //  领取优惠券编号
        var UseStartTime: String = "" //  使用起始时间
        var UseEndTime: String = "" //  使用终止时间
        var UseState: String = "" //  是否可使用
        var UseRule: String = "" //  使用规则
    }
}
