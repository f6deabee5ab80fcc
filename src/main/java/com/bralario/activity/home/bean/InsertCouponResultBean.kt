/*
 * Holds a result flag, nullable error text, two more flags and three untyped nullable payloads,
 * all mutable.
 */
package com.bralario.activity.home.bean

class InsertCouponResultBean {
    var Result: Boolean = false
    var ErrorInfo: String? = ""
    var SameDevice: Boolean = false
    var IsCallCoupon: Boolean = false
    var couponMoney: Any? = null
    var listMemberCoupon: Any? = null
    var strOrderIDNew: Any? = null
}
