package com.bralario.activity.home.selfcheckout.bean

/**
 * Result and SameDevice are strings here, unlike PaymentFiveBean, so compare them with "true".
 */
class PaymentBean {
    /**
     * Result : true
     * SameDevice : true
     * QRcode :
     * ErrorInfo :
     */

    var Result: String = ""
    var SameDevice: String = ""
    var QRcode: String = ""
    var ErrorInfo: String = ""
}
