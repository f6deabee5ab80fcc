/*
 * Forwards a phone number to a model for the last takeout settings, which init registers with an
 * AddressKU LiveData on the base class.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.takeout.bean.AddressKU
import com.bralario.model.GetLastTakeOutSettingModel

class GetLastTakeoutSettingViewModel : BaseViewModel<AddressKU>() {
    //上次外卖设置结果LiveData注册在此
    var addresskuLiveData: MutableLiveData<AddressKU> = MutableLiveData()
    var getLastTakeOutSettingModel: GetLastTakeOutSettingModel =
        GetLastTakeOutSettingModel(this)

    fun getLastTakeOutSetting(phoneNumber: String) {
        getLastTakeOutSettingModel.getLastTakeOutSetting(phoneNumber)
    }

    /**
     * Must stay below both property declarations, because Kotlin runs initializers from top to
     * bottom.
     */
    init {
        //结果数据LiveData注册在此
        baseResultLiveData = addresskuLiveData
        //上次外卖设置
        baseModel = getLastTakeOutSettingModel
    }
}
