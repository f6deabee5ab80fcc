/*
 * Sets a password through SetPasswordModel. Init gives the base class a SetPayPasswordBean
 * LiveData and the model, in that order.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralario.activity.home.recharge.bean.SetPayPasswordBean
import com.bralario.model.SetPasswordModel

class SetPasswordViewModel : BaseViewModel<SetPayPasswordBean>() {
    /**
     * Must be declared above init so it is already set when init passes it to
     * setBaseResultLiveData.
     */
    var setPasswordResultLiveData: MutableLiveData<SetPayPasswordBean> = MutableLiveData<SetPayPasswordBean>()
    var setPasswordModel: SetPasswordModel

    init {
        setPasswordModel = SetPasswordModel(this)
        setBaseResultLiveData(setPasswordResultLiveData)
        setBaseModel(setPasswordModel)
    }

    fun setPassword(strPassword: String) {
        // The model method is spelled setPassWord, and the string is passed on as given.
        setPasswordModel.setPassWord(strPassword)
    }
}
