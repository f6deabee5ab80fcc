/*
 * Mutable holder for a reply carrying a result flag, error text and same-device flag.
 */
package com.bralario.activity.home.recharge.bean

class SetPayPasswordBean {
    var Result: Boolean = false
    var ErrorInfo: String = ""
    var SameDevice: Boolean = false
}
