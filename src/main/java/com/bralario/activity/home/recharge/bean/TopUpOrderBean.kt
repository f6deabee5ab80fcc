/*
 * Mutable holder for a reply carrying a result flag, order ID, error text and same-device flag.
 */
package com.bralario.activity.home.recharge.bean

class TopUpOrderBean {
    var Result: Boolean = false
    var OrderID:String = ""
    var ErrorInfo: String = ""
    var SameDevice: Boolean = false
}
