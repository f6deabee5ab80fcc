/*
 * Value type whose generated equals, hashCode and copy cover all nine properties: two dish-info
 * lists plus seven string fields.
 */
package com.bralario.activity.home.bean

data class CombineSetMealBean(
    val ComposeDishInfo: List<ComposeDishInfo>,
    val DishUnit: String,
    val FixedDishInfo: List<FixedDishInfo>,
    val GroupDishFlag: String,
    val GroupDishId: String,
    val GroupDishName: String,
    val GroupDishPrice: String,
    val SpecialFlag: String,
    val TotalComposeNum: String
)
