/*
 * Whole reply holding a result flag, error text and every category with its dishes.
 */
package com.bralario.activity.home.mealself.bean

import java.util.ArrayList

class PreOrderDataSourceNew {
    var Result = false
    var SameDevice = false
    var ErrorInfo = ""
    var CloudDishList = ArrayList<PreOrderDataSource>()
}
