/*
 * Serializable brand entry that holds a name and ID with its FoodClass categories.
 */
package com.bralario.activity.food.bean

import java.io.Serializable
import java.util.ArrayList

class BrandsBean : Serializable {
    var BrandName: String=""
    var BrandID: String=""
    var Categories: ArrayList<FoodClass> = arrayListOf()
}
