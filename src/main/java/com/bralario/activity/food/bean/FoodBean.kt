/*
 * Response with result and SameDevice flags, error text and a list of FoodInfo dishes.
 */
package com.bralario.activity.food.bean

import java.util.ArrayList

class FoodBean {
    var Result: Boolean=false
    var SameDevice: Boolean=false
    var ErrorInfo: String=""
    var DishList: ArrayList<FoodInfo> = arrayListOf()
}
