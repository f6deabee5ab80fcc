/*
 * Mutable holder for a recharge reply: result flag, RechargeTypeBean option list, pay-password
 * flag, error text and same-device flag.
 */
package com.bralario.activity.home.recharge.bean

class RechargeValueBean {
    var Result: Boolean = false
    var TypeList: ArrayList<RechargeTypeBean> = ArrayList()
    var PayPasswordSet: Boolean = false
    var ErrorInfo: String = ""
    var SameDevice: Boolean = false
}
