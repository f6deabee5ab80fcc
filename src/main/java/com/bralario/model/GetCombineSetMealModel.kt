/*
 * Loads a combined set meal by shop id and group dish id, passed in that order under
 * "getCombineSetMeal", and reports any bean that arrives as a success without checking SameDevice
 * or Result.
 */
package com.bralario.model

import com.bralario.activity.home.bean.CombineSetMealBean
import com.bralario.retrofit.BaseDataResultListener

class GetCombineSetMealModel(dataResultListener: BaseDataResultListener<CombineSetMealBean>) : BaseModel<CombineSetMealBean>(dataResultListener){

    fun getCombineSetMeal(shopId: String, groupDishId: String){
        getServerData(arrayOf(shopId,groupDishId),"getCombineSetMeal", object : OnSuccessCallback<CombineSetMealBean>() {
            override fun invoke(data: CombineSetMealBean) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(data)
            }
        })
    }
}
