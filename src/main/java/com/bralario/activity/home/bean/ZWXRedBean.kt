/*
 * Holds result and same-device flags, a money string and messages.
 */
package com.bralario.activity.home.bean

class ZWXRedBean {
    var IsResult = false
    var IsSameDevice = false
    var money: String = ""

    var ErrorInfo: Any = ""

    var Msg: String = ""
}
