/*
 * Holds a dish's ID, name and quantity, all kept as strings.
 */
package com.bralario.activity.home.mealself.bean

class NormalDishBean {
    var DishID = ""
    var DishName = ""
    var DishQuantity = ""
}
