/*
 * Serializable category entry holding an ID and a name, both empty by default.
 */
package com.bralario.activity.food.bean

import java.io.Serializable

class FoodClass : Serializable {
    var CategoryID: String=""
    var CategoryName: String=""
}
