/*
 * Gift list response: success flag, same-device flag, error text and the gifts.
 */
package com.bralario.activity.home.gift.bean

class GiftBean {
    var Result = false
    var SameDevice = false
    var ErrorInfo = ""
    var Gift: ArrayList<GiftListInfo> = ArrayList()
}
