/*
 * Forwards the old and new login password to ChangeLoginPasswordModel, which is built with this
 * view model as its callback target and handed to the base class so PassWDBean results go through
 * it.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.ChangeLoginPasswordModel

class ChangeLoginPasswordViewModel : BaseViewModel<PassWDBean>() {
    var changeLoginPasswordModel: ChangeLoginPasswordModel

    init {
        changeLoginPasswordModel = ChangeLoginPasswordModel(this)
        setBaseModel(changeLoginPasswordModel)
    }

    fun changeLoginPassword(strOldPassword: String, strNewPassword: String) {
        changeLoginPasswordModel.changeLoginPassword(strOldPassword, strNewPassword)
    }
}
