/*
 * Requests the province list through GetProvinceModel, which receives this view model. The init
 * block stores the model and a SelectProvinceBean LiveData in the BaseViewModel fields.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.bean.SelectProvinceBean
import com.bralario.model.GetProvinceModel

class GetProvincesViewModel:BaseViewModel<SelectProvinceBean>() {
    var selectProvinceBeanLiveData = MutableLiveData<SelectProvinceBean>()
    var getProvinceModel = GetProvinceModel(this)

    init {
        baseModel = getProvinceModel
        baseResultLiveData = selectProvinceBeanLiveData
    }

    fun getProvince(){
        getProvinceModel.getProvince()
    }
}
