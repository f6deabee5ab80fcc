/*
 * Groups a category's name and image with its products, all of them serializable.
 */
package com.bralario.activity.home.shop.bean

import java.io.Serializable

class ShopShowClassBean : Serializable {
    var CategoryName=""
    var Image=""
    var GoodsList=ArrayList<ProductBean>()
}
