/*
 * Holds a result flag, same-device flag, error text and an order ID.
 */
package com.bralario.activity.home.shop.bean

class OnlineShopOrderResultBean {

    var Result: Boolean = false
    var SameDevice: Boolean = false
    var ErrorInfo: String = ""
    var OrderID: String = ""
}
