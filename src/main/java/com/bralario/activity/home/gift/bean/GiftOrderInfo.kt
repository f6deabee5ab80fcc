/*
 * One order line: ID, name, OrderNum, points and exchange type, all strings.
 */
package com.bralario.activity.home.gift.bean

class GiftOrderInfo {
    var GiftID = ""
    var GiftName = ""
    var OrderNum = ""
    var GiftIntegral = ""
    var ExchangeType = ""
}
