/*
 * Sends an old and a new login password to the server through BaseModel.getServerData under the
 * key "changeLoginPassword". The PassWDBean result is passed on with a SUCCESS status only when
 * vertifySameDeviceAndResult accepts it.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class ChangeLoginPasswordModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {
    /**
     * 更改登录密码
     */
    fun changeLoginPassword(strOldPassword: String, strNewPassword: String) {
        val callback = object : OnSuccessCallback<PassWDBean>() {
            override fun invoke(t: PassWDBean) {
                // If the check returns false, neither the status nor the data is set here.
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        // The array holds the arguments in the order old password, new password.
        getServerData(arrayOf(strOldPassword, strNewPassword), "changeLoginPassword", callback)
    }
}
