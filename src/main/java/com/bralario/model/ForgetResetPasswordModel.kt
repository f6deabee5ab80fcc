/*
 * Resets a forgotten password by sending the mobile number, code and new password, in that order,
 * as "forgetRestUserPassword"; a response passing vertifySameDeviceAndResult is reported as
 * success.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class ForgetResetPasswordModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {

    fun frogetResetPassword(strMemberMobile: String, strCode: String, strNewPassword: String) {
        getServerData(arrayOf(strMemberMobile, strCode, strNewPassword), "forgetRestUserPassword") {
            if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)
            }
        }
    }

}
