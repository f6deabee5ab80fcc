/*
 * Registers a member without a card, using mobile number, password and birthday.
 * RegisterWithOutMemberNumberModel is built in init with this view model and kept as the inherited
 * baseModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.app.bean.RegistereBean
import com.bralario.model.RegisterWithOutMemberNumberModel

/**
 *无卡注册
 */
class RegisterWithOutMemberNumberViewModel : BaseViewModel<RegistereBean>() {
    var registerWithOutMemberNumberModel: RegisterWithOutMemberNumberModel

    init {
        registerWithOutMemberNumberModel = RegisterWithOutMemberNumberModel(this)
        baseModel = registerWithOutMemberNumberModel
    }

    fun registerWithOutMember(
        strMemberMobile: String,
        strMemberPassword: String,
        strMemberBirthday: String
    ) {
        // Arguments go through in the same order and unchanged. No format check is made on the
        // birthday or the password here.
        registerWithOutMemberNumberModel.registerWithOutMember(
            strMemberMobile,
            strMemberPassword,
            strMemberBirthday
        )
    }
}
