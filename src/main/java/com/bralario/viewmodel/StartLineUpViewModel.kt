/*
 * Takes a queue number through StartLineUpModel. Init registers the model and then a TakeTheNoBean
 * LiveData with the base class.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralario.activity.home.buyonline.bean.TakeTheNoBean
import com.bralario.model.StartLineUpModel

class StartLineUpViewModel : BaseViewModel<TakeTheNoBean>() {
    /**
     * Declared above init so it is already set when init passes it to setBaseResultLiveData.
     */
    var startLineUpResultLiveData: MutableLiveData<TakeTheNoBean> =
        MutableLiveData<TakeTheNoBean>()
    var startLineUpModel: StartLineUpModel

    init {
        startLineUpModel = StartLineUpModel(this)
        setBaseModel(startLineUpModel)
        setBaseResultLiveData(startLineUpResultLiveData)
    }

    fun startLineUp(strConsumerNum: String, strPhone: String, isBarbecue: Boolean,strOrganizationNo:String,strOrganizationName:String) {
        // Consumer count, phone, the barbecue flag and organization number and name are forwarded
        // unchanged and in this order.
        startLineUpModel.startLineUp(strConsumerNum, strPhone, isBarbecue,strOrganizationNo,strOrganizationName)
    }
}
