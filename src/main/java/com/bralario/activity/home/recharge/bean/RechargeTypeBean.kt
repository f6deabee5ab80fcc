/*
 * Mutable holder for one recharge option, with string fields defaulting to empty.
 */
package com.bralario.activity.home.recharge.bean

class RechargeTypeBean {
    var KeyID: String = ""
    var Money: String = ""
    var PresentIntegral: String = ""
}
