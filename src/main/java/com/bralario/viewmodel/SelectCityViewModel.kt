/*
 * Fetches the city list through SelectCityModel, with results typed as TakeCityNew. The model and
 * selectCityResult are installed in init as the inherited baseModel and baseResultLiveData.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.takeout.bean.TakeCityNew
import com.bralario.model.SelectCityModel

/**
 * 查询城市信息
 */
class SelectCityViewModel : BaseViewModel<TakeCityNew>() {
    var selectCityResult = MutableLiveData<TakeCityNew>()
    var selectCityModel: SelectCityModel

    init {
        selectCityModel = SelectCityModel(this)
        baseModel = selectCityModel
        // selectCityResult is declared before init, so it is already created here. Afterwards it
        // is the same object as baseResultLiveData.
        baseResultLiveData = selectCityResult
    }

    fun getSelectCity() {
        selectCityModel.selectCity()
    }
}
