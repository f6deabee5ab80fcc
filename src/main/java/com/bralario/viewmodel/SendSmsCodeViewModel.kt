/*
 * Passes a mobile number and a type string to SendSmsCodeModel, which is built with this view
 * model and registered through setBaseModel; this class registers no result LiveData.
 */
package com.bralario.viewmodel

import com.bralario.activity.app.bean.PhoneCodeBean
import com.bralario.model.SendSmsCodeModel

class SendSmsCodeViewModel : BaseViewModel<PhoneCodeBean>() {
    var sendSmsCodeModel: SendSmsCodeModel

    init {
        sendSmsCodeModel = SendSmsCodeModel(this)
        setBaseModel(sendSmsCodeModel)
    }

    fun sendSmsCode(mobile: String, type: String) {
        sendSmsCodeModel.sendSmsCode(mobile, type)
    }
}
