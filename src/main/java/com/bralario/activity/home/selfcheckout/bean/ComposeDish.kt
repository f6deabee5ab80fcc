/*
 * Describes one component of a grouped dish, with its name, ID, price, unit, quantity and group
 * flag all held as strings and empty by default.
 */
package com.bralario.activity.home.selfcheckout.bean

import java.io.Serializable

class ComposeDish :Serializable{
    /**
     * DishName : 皮蛋瘦肉皮黄花菜肉汤
     * DishID : 134090049
     * DishPrice : 0.00
     * DishUnit : 碗
     * DishQuantity : 1.00
     * GroupDishFlag : 1
     */

    var DishName: String = ""
    var DishID: String = ""
    var DishPrice: String = ""
    var DishUnit: String = ""
    var DishQuantity: String = ""
    var GroupDishFlag: String= ""

}
