/*
 * Requests the takeout setting through GetTakeOutSettingModel and registers takeOutSettingLiveData
 * with the base class during construction.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.takeout.bean.SelectAlermSetBean
import com.bralario.model.GetTakeOutSettingModel

class GetTakeOutSettingViewModel : BaseViewModel<SelectAlermSetBean>() {
    var takeOutSettingLiveData = MutableLiveData<SelectAlermSetBean>()
    var getTakeOutSettingModel = GetTakeOutSettingModel(this)

    init {
        // Property initialisers above run first, in declaration order, so both values already
        // exist here.
        setBaseResultLiveData(takeOutSettingLiveData)
        setBaseModel(getTakeOutSettingModel)
    }

    fun getTakeOutSetting() {
        getTakeOutSettingModel.getTakeOutSetting()
    }
}
