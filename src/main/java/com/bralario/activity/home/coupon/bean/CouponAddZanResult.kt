package com.bralario.activity.home.coupon.bean

/**
 * Outcome of a like request; fields left unset read as false or empty, never null.
 */
class CouponAddZanResult {
    var Result=false
    var Error="" //失败原因
    var SameDevice=false //true 可重复多次点赞，false 为不可以
}
