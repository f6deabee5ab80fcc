/*
 * Response with result and SameDevice flags, error text and a list of FoodClass categories.
 */
package com.bralario.activity.food.bean

import java.util.ArrayList

class FoodClassBean {
    var Result: Boolean=false
    var SameDevice: Boolean=false
    var ErrorInfo: String=""
    var CategoryList : ArrayList<FoodClass> = arrayListOf()
}
