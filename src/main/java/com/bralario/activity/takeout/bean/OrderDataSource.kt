/*
 * Category name and ID with its OrderData list and a separate count field.
 */
package com.bralario.activity.takeout.bean

class OrderDataSource {
    var DishCategoryName = ""
    var DishOrderCategoryID = ""
    var DishList: ArrayList<OrderData> = ArrayList()
    var foodCategoryNums = 0
}
