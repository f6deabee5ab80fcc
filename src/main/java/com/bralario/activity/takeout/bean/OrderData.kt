/*
 * Serializable dish record with string fields and an integer count. getjson renders the name,
 * count and price as a key:value fragment, passing the count and price through
 * RSAUtils.getStringToRSAString.
 */
package com.bralario.activity.takeout.bean

import com.bralario.sys.utils.RSAUtils

import java.io.Serializable

/**
 * 数据模型
 *
 */
class OrderData : Serializable {
    var DishName = ""
    var DishCount = 0
    var DishID = ""
    var DishCategoryName = ""
    var DishCategory = ""
    var DishPrice = ""
    var DishDetails = ""
    var MenuName = ""
    var AppSmallImage = ""
    var AppBigImage = ""
    var SaleNumber = ""
    var DiscountFlag = ""
    var BargainPriceFlag = ""
    var SaleOutFlag = ""
    var PopularityFlag = ""
    var RecommendFlag = ""
    var isHead: Boolean = false
    var isRecommandOrPopularFlag: Boolean = false

    /**
     * The output has no surrounding braces, so callers must embed it in a larger object. DishName
     * is inserted as is, and DishCount is turned into text first.
     */
    fun getjson(): String {
        return ("DishName:\"" + DishName + "\"," + "DishNum:\""
                + RSAUtils.getStringToRSAString(DishCount.toString() + "") + "\"," + "DishPrice:\""
                + RSAUtils.getStringToRSAString(DishPrice) + "\"")
    }
}
