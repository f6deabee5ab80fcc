/*
 * Holds payment settings as plain strings next to result, device and error fields; unlike
 * AddressKU, it is not Serializable.
 */
package com.bralario.activity.takeout.bean

class MobilePaymentBean {
    var SameDevice = false
    var ErrorInfo = ""
    var Result = false
    var WXAPPID = ""
    var WXMCHID = ""
    var WXAPPSECRET = ""
    var PARTNER = ""
    var SELLER = ""
    var RSA_PRIVATE = ""
    var RSA_PUBLIC = ""
}
