/*
 * Serializable goods line of an order; all fields are strings defaulting to empty.
 */
package com.bralario.activity.mine.shop_record.bean

import java.io.Serializable

class ShopMessBean : Serializable {
    var GoodsID = ""
    var GoodsName = ""
    var GoodsNum = ""
    var GoodsPrice = ""
    var GoodsImage = ""

}
