/*
 * Order header like the string-only order holder but with no mobile field; its goods lines hold a
 * numeric price and count.
 */
package com.bralario.activity.home.shop.bean

class OnlineShopOrderInfoBean {
    var MemberCardNo: String = ""
    var OrderMoney: String = ""
    var ReceiveName: String = ""
    var ReceiverAddress: String = ""
    var ZipCode: String = ""
    var OrderFrom: String = ""
    var Version: String = ""
    var goods: ArrayList<GoodsList> = ArrayList()

    /**
     * As an inner class, each GoodsList can only be created through an enclosing
     * OnlineShopOrderInfoBean instance.
     */
    inner class GoodsList {
        var GoodsID: String = ""
        var GoodsName: String = ""
        var GoodsPrice: Double = 0.0
        var GoodsNum: Int = 0

    }
}
