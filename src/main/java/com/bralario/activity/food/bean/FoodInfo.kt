/*
 * Serializable dish record that the rank adapter passes whole as an Intent extra. Every field is a
 * string that defaults to empty.
 */
package com.bralario.activity.food.bean

import java.io.Serializable

class FoodInfo : Serializable {
    var KeyID : String=""
    var AppSmallPhoto : String=""
    var DishName : String=""
    var AppBigPhoto : String=""
    var DishContent : String=""
    var DishFeature : String=""
    var Zan : String=""
    var CategoryID : String=""
}
