/*
 * Likes an activity by id. startLike calls the model's startZan. Here init registers the model
 * before the ZanResultMsg LiveData, the reverse of several sibling classes.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralario.activity.home.bean.ZanResultMsg
import com.bralario.model.StartLikeModel

class StartLikeVieModel : BaseViewModel<ZanResultMsg>() {
    /**
     * Must stay above init, since Kotlin initializes properties in declaration order.
     */
    var zanResultMsgLiveData:MutableLiveData<ZanResultMsg> = MutableLiveData<ZanResultMsg>()
    var startLikeModel:StartLikeModel

    init {
        startLikeModel = StartLikeModel(this)
        setBaseModel(startLikeModel)
        setBaseResultLiveData(zanResultMsgLiveData)
    }

    fun startLike(activityId: String) {
        startLikeModel.startZan(activityId)
    }
}
