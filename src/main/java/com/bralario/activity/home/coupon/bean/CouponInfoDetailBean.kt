/*
 * Holds a coupon detail reply: status fields, one nested CouponDetailBean and an untyped list.
 */
package com.bralario.activity.home.coupon.bean

class CouponInfoDetailBean {
    var Result=false
    var ErrorInfo=""
    var SameDevice=false
    /**
     * This is null until it is filled in, so callers must check it before reading any detail
     * fields.
     */
    var couponDetail:CouponDetailBean?=null
    /**
     * The element type is not fixed, so items must be cast before use.
     */
    var couponlist:List<*>?=null

    class CouponDetailBean{
        var CouponID=""
        var AreaCityName="" //所在城市
        var CouponName="" //优惠券名称
        var AppBigImg="" //app大图
        var AppSmallImg="" //app小图
        var Zan="" //赞
        /**
         * The start and end times are plain strings, so comparing them needs parsing.
         */
        var LedStartTime="" //发放开始时间
        var LedOutDateTime="" //发放结束时间
        var UseRule=""       //使用规则
        var CouponTotal=""
        var LimitNum=""
        var LedTotal="" //发放总数
        var ValidState="" //有效状态
        var UseOutDateTime="" //使用结束日期
        var AppButtonContent="" //按钮文字，如 立即领取
    }
}
