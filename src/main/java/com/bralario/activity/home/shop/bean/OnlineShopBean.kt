/*
 * Holds a result flag, error text and the goods category list; SameDevice starts true here.
 */
package com.bralario.activity.home.shop.bean

class OnlineShopBean {
    var Result: Boolean = false
    var SameDevice = true
    var ErrorInfo: String = ""
    var GoodsCategorylist: ArrayList<ShopShowClassBean> = ArrayList()
}
