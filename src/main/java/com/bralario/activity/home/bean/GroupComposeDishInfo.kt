package com.bralario.activity.home.bean

/***
 * 套餐菜品数据
 * **/
data class GroupComposeDishInfo(
    val ActivityPrice: String,
    val AddPrice: String,
    val BigImg: String,
    val CategoryID: String,
    val CategoryName: String,
    val ComposeFlag: String,
    val Discribe: String,
    val DishID: String,
    val DishName: String,
    val DishPrice: String,
    val DishQuantity: String,
    val DishUnit: String,
    val Flavor: String,
    val GroupDishFlag: String,
    val HotFlag: String,
    val NewDishFlag: String,
    val RecommendFlag: String,
    val Remark: String,
    val SaleCount: String,
    val SaleOutFlag: String,
    val ShopNo: String,
    val SmallImg: String,
    val Sort: String,
    val Specifications: String,
    val State: String,
    var uploadDishNumber: Int = 0,

)
