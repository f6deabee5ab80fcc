/*
 * Order header with card number, money, receiver details, origin and version, all kept as strings,
 * plus its list of goods lines.
 */
package com.bralario.activity.home.shop.bean

class OnlineShopOrderBean {
    var MemberCardNo: String = ""
    var OrderMoney: String = ""
    var ReceiveName: String = ""
    var ReceiverAddress: String = ""
    var ZipCode: String = ""
    var Moblie: String = ""
    var OrderFrom: String = ""
    var Version: String = ""
    var goods: ArrayList<OnlineShopOrderGoodsBean> = ArrayList()
}
