package com.bralario.bean

/**
 * setUpdateMember
 */
class UpdateMemberBean {
    /** IsCallCoupon : true
     * Result : true
     * SameDevice : true
     * couponMoney : null
     * listMemberCoupon : null
     * strOrderIDNew : null **/
    var ErrorInfo: String? = ""
    /**
     * These are read-only and nullable, so handle null as well as false. The last three have no
     * declared type.
     */
    val IsCallCoupon: Boolean? = false
    val Result: Boolean? = false
    val SameDevice: Boolean? = false
    val couponMoney: Any? = null
    val listMemberCoupon: Any? = null
    val strOrderIDNew: Any? = null
}
