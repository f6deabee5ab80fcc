/*
 * Holds one dish offered for pre-ordering, with almost every value kept as a string, plus the
 * ordered quantity in DishCount and two display flags. setPrams fills every field in one call
 * except ComposeFlag and LstDishInfo, which keep their defaults. getjson writes the ordering
 * fields as JSON key-value pairs. The class is Serializable, as is the category class that holds a
 * list of these dishes.
 */
package com.bralario.activity.home.mealself.bean

import java.io.Serializable

class PreOrderBean : Serializable {
    var ActivityPrice = ""
    var CategoryID = ""
    var CategoryName = ""
    var Discribe = ""
    var DishName = ""
    var DishID = ""
    var DishUnit = ""
    var DishPrice = ""
    var DishDetails = ""
    var Flavor = ""
    var HotFlag = ""
    var NewDishFlag = ""
    var RecommendFlag = ""
    var Remark = ""
    var SaleCount = ""
    var SaleOutFlag = ""
    var ShopNo = ""
    var Sort = ""
    var SmallImg = ""
    var BigImg = ""
    var Specifications = ""
    var State = ""
    var Tip = ""
    /**
     * The only numeric value; getjson sends it as DishQuantity.
     */
    var DishCount = 0
    var GroupDishFlag = "N"//是否套餐
    var ComposeFlag = "N"//是否可配菜组合
    var LstDishInfo = ""

    /**
     * Together with isHead, kept only for display: getjson writes neither.
     */
    var isRecommandOrPopularFlag = false
    var isHead = false

    /**
     * Arguments are matched by position, and all but three are Strings, so two swapped strings
     * still compile and end up in the wrong fields.
     */
    fun setPrams(ActivityPrice: String, CategoryID: String, CategoryName: String, Discribe: String, DishName: String, DishID: String, DishUnit: String, DishPrice: String, DishDetails: String, Flavor: String, HotFlag: String, NewDishFlag: String, RecommendFlag: String, Remark: String, SaleCount: String, SaleOutFlag: String, ShopNo: String, Sort: String, SmallImg: String, BigImg: String, Specifications: String, State: String, Tip: String,dishCount: Int,GroupDishFlag: String,isHead:Boolean,isRecommandOrPopularFlag:Boolean) {
        this.ActivityPrice = ActivityPrice
        this.CategoryID = CategoryID
        this.CategoryName = CategoryName
        this.Discribe = Discribe
        this.DishName = DishName
        this.DishID = DishID
        this.DishUnit = DishUnit
        this.DishPrice = DishPrice
        this.DishDetails = DishDetails
        this.Flavor = Flavor
        this.HotFlag = HotFlag
        this.NewDishFlag = NewDishFlag
        this.RecommendFlag = RecommendFlag
        this.Remark = Remark
        this.SaleCount = SaleCount
        this.SaleOutFlag = SaleOutFlag
        this.ShopNo = ShopNo
        this.Sort = Sort
        this.SmallImg = SmallImg
        this.BigImg = BigImg
        this.Specifications = Specifications
        this.State = State
        this.Tip = Tip
        this.DishCount = dishCount
        this.GroupDishFlag = GroupDishFlag
        this.isHead = isHead
        this.isRecommandOrPopularFlag = isRecommandOrPopularFlag
    }

    /**
     * Returns the pairs without enclosing braces, so the result is not a complete JSON object by
     * itself. Every value is quoted, so DishCount 2 gives "DishQuantity":"2". Values are inserted
     * as they stand.
     */
    fun getjson(): String {
        return   "\"DishID\":\"" + DishID + "\"" +
                ",\"DishName\":\"" + DishName + "\"" +
                ",\"DishQuantity\":\"" + DishCount + "\"" +
                ",\"DishUnit\":\"" + DishUnit + "\"" +
                ",\"DishPrice\":\"" + DishPrice + "\"" +
                ",\"GroupDishFlag\":\"" + GroupDishFlag + "\"" +
                ",\"ComposeFlag\":\"" + ComposeFlag + "\""
    }
}
