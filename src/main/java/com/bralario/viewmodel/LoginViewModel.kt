/*
 * Submits login credentials through LoginModel; loginBeanLiveData is registered with the base
 * class during construction, before any login call can be made.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.app.bean.LoginBean
import com.bralario.model.LoginModel

class LoginViewModel : BaseViewModel<LoginBean>() {
    var loginBeanLiveData = MutableLiveData<LoginBean>()
    var loginModel = LoginModel(this)

    init {
        setBaseResultLiveData(loginBeanLiveData)
        setBaseModel(loginModel)
    }

    fun startLogin(loginInfoStr: String, password: String) {
        loginModel.startLogin(loginInfoStr, password)
    }
}
