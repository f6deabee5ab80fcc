package com.bralario.activity.home.coupon.bean

/**
 * Same shape as CouponAddZanResult; unset fields read as false or empty, never null.
 */
class CouponCollectResult {
    var Result=false
    var Error="" //失败原因
    var SameDevice=false //true 可重复多次点赞，false 为不可以
}
