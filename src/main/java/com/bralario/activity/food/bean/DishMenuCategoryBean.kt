/*
 * Serializable response with a result flag, a SameDevice flag, error text and a list of brands.
 */
package com.bralario.activity.food.bean

import java.io.Serializable
import java.util.ArrayList

class DishMenuCategoryBean : Serializable {
    var Result: Boolean=false
    var SameDevice: Boolean=false
    var ErrorInfo: String=""
    var Brands: ArrayList<BrandsBean> = arrayListOf()
}
