/*
 * Carries a bill summary: a Result flag and error text, the bill's prices, number and table kept
 * as strings, and its dishes as AutoOrderBean entries. It implements Serializable, and so do the
 * types it nests, so the whole bill with its dishes can be serialized in one piece.
 */
package com.bralario.activity.home.selfcheckout.bean

import java.io.Serializable
import java.util.ArrayList

class AutoSelectAccountBean  : Serializable{
    /**
     * TotalPrice : 1
     * Result : true
     * BillNo : 180150025
     * RequestPrice : 1
     * DiscountPrice : 1
     * TableNo : 0
     * BillIntegral : 0
     * TableName :
     * SameDevice : true
     * ErrorInfo :
     * Dish : [{"DishName":"皮蛋瘦肉皮黄花菜肉","AfterDiscountPrice":"1","ComposeDishLst":[],"DishID":"109790004","DishMoney":"1","Sort":"1","DishUnit":"份","DishQuantity":"1","DishPrice":"1","UseCouponFlag":"1","GroupDishFlag":"0"}]
     */

    var Result: Boolean = false
    var SameDevice: Boolean = false
    var ErrorInfo: String = ""
    var TotalPrice: String = ""
    var RequestPrice: String = ""
    var DiscountPrice: String = ""
    var BillIntegral: String = ""
    var BillNo: String = ""
    var TableNo: String = ""
    var TableName: String = ""
    var Dish: ArrayList<AutoOrderBean> = arrayListOf()
}
