/*
 * One listed gift, Serializable, with every field, counts and points included, held as a string.
 */
package com.bralario.activity.home.gift.bean

import java.io.Serializable

class GiftListInfo : Serializable {
    var GiftID = ""
    var GiftName = ""
    var CategoryID = ""
    var ChangeCount = ""
    var GiftValue = ""
    var GiftIntegral = ""
    var GiftDetail = ""
    var GiftColor = ""
    var AppImgSmall = ""
    var AppImgBig = ""
    var UnSale = ""
    var UnSaleReason = ""
    var ExchangeType = ""
}
