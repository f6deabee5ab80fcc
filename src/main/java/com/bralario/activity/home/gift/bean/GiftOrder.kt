/*
 * Exchange order: member card, delivery contact and address, order source and the gift lines.
 */
package com.bralario.activity.home.gift.bean

class GiftOrder {
    var MemberCardNo = ""
    var Deliveryname = ""
    var MemberAddress = ""
    var ZipCode = ""
    var Moblie = ""
    var Telephone = ""
    var OrderFrom = ""
    var Gift:ArrayList<GiftOrderInfo> = ArrayList()
}
