/*
 * Passes a pay password string to SetPayPassWordModel, which is built with this view model and
 * registered through setBaseModel; no result LiveData is registered here.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.recharge.bean.SetPayPasswordBean
import com.bralario.model.SetPayPassWordModel

class SetPayPasswordViewModel : BaseViewModel<SetPayPasswordBean>() {
    var setPayPasswordModel: SetPayPassWordModel

    init {
        setPayPasswordModel = SetPayPassWordModel(this)
        setBaseModel(setPayPasswordModel)
    }

    fun setPayPassword(strPayPassword: String) {
        setPayPasswordModel.setPayPassword(strPayPassword)
    }
}
