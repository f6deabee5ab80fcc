/*
 * Wraps a gift-record reply: status flags, card number, error text and a mutable list of detail
 * rows.
 */
package com.bralario.activity.mine.gift_record

class GiftBean {
    var Result: Boolean = false //  服务器返回信息
    var SameDevice: Boolean = false //  服务器返回信息
    var MemberCardNo: String = ""
    var ErrorInfo: String = ""
    var gift: ArrayList<GiftDetailsBean> = ArrayList()
}
