/*
 * Requests a combined set meal for a shop id and a group dish id through GetCombineSetMealModel
 * under a CombineSetMealBean-typed BaseViewModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.bean.CombineSetMealBean
import com.bralario.model.GetCombineSetMealModel

class GetCombineSetMealViewModel:BaseViewModel<CombineSetMealBean>() {

    var getCombineSetMealModel=GetCombineSetMealModel(this)

    init {
        setBaseModel(getCombineSetMealModel)
    }

    fun getCombineSetMeal(shopId:String,groupDishId:String){
        // Both ids pass through unchanged, with the shop id first.
        getCombineSetMealModel.getCombineSetMeal(shopId, groupDishId)

    }
}
