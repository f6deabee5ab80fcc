/*
 * Response wrapper holding result, device and error fields around an OrderDataSource list.
 */
package com.bralario.activity.takeout.bean

class OrderDataSourceNew {
    var SameDevice = false
    var Result = false
    var ErrorInfo = ""
    var DishMenuList: ArrayList<OrderDataSource> = ArrayList()
}
