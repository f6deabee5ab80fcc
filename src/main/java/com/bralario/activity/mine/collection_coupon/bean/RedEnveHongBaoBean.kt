/*
 * Describes one LuckyMoney entry, holding amounts, dates, flags and type as strings that start
 * empty.
 */
package com.bralario.activity.mine.collection_coupon.bean

class RedEnveHongBaoBean {
    var ID: String=""
    var LuckyMoneyName: String=""
    var ExpireDate: String=""
    var Money: String=""
    var UseFlag: String=""
    var TicketImg: String=""
    var TicketShop: String=""
    var TicketDetail: String=""
    var EnoughMoney: String=""
    var Type: String=""
}
