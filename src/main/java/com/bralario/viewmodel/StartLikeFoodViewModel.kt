/*
 * Likes a dish by id through StartLikeFoodModel. Init gives the base class a ResultMsg LiveData
 * first and then the model.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralario.activity.food.bean.ResultMsg
import com.bralario.model.StartLikeFoodModel

class StartLikeFoodViewModel : BaseViewModel<ResultMsg>() {
    /**
     * Declared before init so it is already built when init passes it to setBaseResultLiveData.
     */
    var likeFoodResultLiveData: MutableLiveData<ResultMsg> = MutableLiveData<ResultMsg>()
    var startLikeFoodModel: StartLikeFoodModel
    init {
        startLikeFoodModel = StartLikeFoodModel(this)
        setBaseResultLiveData(likeFoodResultLiveData)
        setBaseModel(startLikeFoodModel)
    }

    fun startLikeFood(strDishId: String) {
        startLikeFoodModel.startLikeFood(strDishId)
    }
}
