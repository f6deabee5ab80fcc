package com.bralario.activity.home.selfcheckout.bean

/**
 * Same flags as PaymentBean, but typed Boolean and defaulting to false.
 */
class PaymentFiveBean {
    /**
     * Result : true
     * SameDevice : true
     * ErrorInfo :
     */

    var Result: Boolean = false
    var SameDevice: Boolean = false
    var ErrorInfo: String = ""
}
