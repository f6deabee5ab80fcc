/*
 * Serializable goods line carrying an image URL, a numeric price and count, a category code and a
 * selection flag.
 */
package com.bralario.activity.home.shop.bean

import java.io.Serializable

class OnlineShopOrderGoodsListBean: Serializable {
    var GoodsID: String =""
    var GoodsName: String =""
    var ImageUrl:String =""
    var GoodsPrice: Double =0.0
    var GoodsNum:Int =0
    var goodCategory: String =""// 商品（0）还是提货券（1）
    var hasChecked: Int =0//1代表选中订单中的提货券
}
