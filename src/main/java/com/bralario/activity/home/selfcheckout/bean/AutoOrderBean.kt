/*
 * Describes one dish line of an order, with prices, quantity and flags all kept as strings and its
 * component dishes held as ComposeDish entries. It is Serializable and can travel inside
 * AutoSelectAccountBean's Dish list.
 */
package com.bralario.activity.home.selfcheckout.bean

import java.io.Serializable
import java.util.ArrayList

class AutoOrderBean :Serializable {
    /**
     * DishName : 皮蛋瘦肉皮黄花菜肉
     * AfterDiscountPrice : 1
     * ComposeDishLst : []
     * DishID : 109790004
     * DishMoney : 1
     * Sort : 1
     * DishUnit : 份
     * DishQuantity : 1
     * DishPrice : 1
     * UseCouponFlag : 1
     * GroupDishFlag : 0
     */
    var deductByFoodCoupons: Int = 0
    var DishName: String = ""
    var AfterDiscountPrice: String = ""
    var DishID: String = ""
    var DishMoney: String = ""
    var Sort: String = ""
    var DishUnit: String = ""
    var DishQuantity: String = ""
    var DishPrice: String = ""
    var UseCouponFlag: String = ""
    var GroupDishFlag: String = ""
    /**
     * ComposeDish is Serializable as well, so this list is serialized along with its parent.
     */
    var ComposeDishLst: ArrayList<ComposeDish> = arrayListOf()
}
