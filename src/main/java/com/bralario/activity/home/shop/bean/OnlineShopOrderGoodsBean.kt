/*
 * One order line whose ID, name, count and price are all strings.
 */
package com.bralario.activity.home.shop.bean

class OnlineShopOrderGoodsBean {
    var GoodsID: String=""
    var GoodsName: String=""
    var GoodsNum: String=""
    var GoodsPrice: String=""
}
