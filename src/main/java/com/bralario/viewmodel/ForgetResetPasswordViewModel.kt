/*
 * Resets a password from a mobile number, a code and a new password by calling
 * ForgetResetPasswordModel under a PassWDBean-typed BaseViewModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.ForgetResetPasswordModel

class ForgetResetPasswordViewModel  :BaseViewModel<PassWDBean>() {

    var forgetResetPasswordModel=ForgetResetPasswordModel(this)

    init {
        setBaseModel(forgetResetPasswordModel)
    }

    fun frogetResetPassword(strMemberMobile:String,strCode:String,strNewPassword:String){

        // The view model adds no checks, so empty strings reach the model as given.
        forgetResetPasswordModel.frogetResetPassword(strMemberMobile,strCode,strNewPassword)

    }
}
