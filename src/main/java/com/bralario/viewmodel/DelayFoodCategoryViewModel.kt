/*
 * Loads the list of delay reasons for takeout orders through DelayFoodCategoryModel, which is set
 * as the base model so the DelayFoodBean result is published by BaseViewModel.
 */
package com.bralario.viewmodel

import com.bralario.bean.DelayFoodBean
import com.bralario.model.DelayFoodCategoryModel

/**
 * 获取外卖订单延迟原因的ViewModel
 */
class DelayFoodCategoryViewModel : BaseViewModel<DelayFoodBean>() {

    var delayFoodCategoryModel: DelayFoodCategoryModel

    init {
        delayFoodCategoryModel = DelayFoodCategoryModel(this)
        setBaseModel(delayFoodCategoryModel)
    }

    fun getDelayFoodCategory() {
        delayFoodCategoryModel.getDelayFoodCategory()
    }
}
