/*
 * Sends an encrypted phone number to CheckPhoneFormatModel and lets BaseViewModel carry the
 * CheckPhoneFormatBean result, with the model registered as the base model at construction.
 */
package com.bralario.viewmodel

import com.bralario.bean.CheckPhoneFormatBean
import com.bralario.model.CheckPhoneFormatModel

/**
 * 判断手机号是否为正确格式的 ViewModel
 */
class CheckPhoneViewModel : BaseViewModel<CheckPhoneFormatBean>() {

    var checkPhoneFormatModel: CheckPhoneFormatModel

    init {
        checkPhoneFormatModel = CheckPhoneFormatModel(this)
        setBaseModel(checkPhoneFormatModel)
    }

    fun checkPhoneFormat(encryptionPhone: String) {
        checkPhoneFormatModel.checkPhoneFormat(encryptionPhone)
    }
}
