/*
 * Groups the dishes of one category, with the count that the category list shows on that
 * category's row.
 */
package com.bralario.activity.home.mealself.bean

import java.io.Serializable
import java.util.ArrayList

class PreOrderDataSource:Serializable {
    var DishCategoryName = ""//类别名称
    var foodCategoryNums = 0//点菜列表中类别栏对应的数量
    var dishCategoryId : Long = 1//左侧栏的ID
    var DishList = ArrayList<PreOrderBean>()
}
