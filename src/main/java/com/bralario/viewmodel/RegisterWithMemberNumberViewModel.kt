/*
 * Registers a member who already has a card, using mobile number, card number and password.
 * RegisterWithMemberNumberModel is created in init with this view model and stored in the
 * inherited baseModel field.
 */
package com.bralario.viewmodel

import com.bralario.activity.app.bean.RegistereBean
import com.bralario.model.RegisterWithMemberNumberModel

/**
 * 有卡注册
 */
class RegisterWithMemberNumberViewModel : BaseViewModel<RegistereBean>() {
    var registerWithMemberNumberModel: RegisterWithMemberNumberModel

    init {
        registerWithMemberNumberModel = RegisterWithMemberNumberModel(this)
        baseModel = registerWithMemberNumberModel
    }

    //有卡注册
    fun registWithMemberNumber(
        strMemberMobile: String,
        strMemberCardNo: String,
        strMemberPassword: String
    ) {
        // The three values are passed in the same order and unchanged. This view model does no
        // validation or encryption of the password before handing it to the model.
        registerWithMemberNumberModel.registerWithMemberNumber(
            strMemberMobile,
            strMemberCardNo,
            strMemberPassword
        )
    }
}
