/*
 * Sends five profile values through getServerData under the "updateUserInfo" key. The returned
 * PassWDBean goes to the listener once the device and result check accepts it.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class UpdateUserInfoModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {

    fun updateUserInfo(strMemberMobile: String, strMemberEmail: String,strMemberName: String, strMemberSex: String,
                       strMemberIntegralArea: String) {
        // The array keeps the parameter order, so adding or moving a parameter means editing both
        // lists together.
        getServerData(arrayOf(strMemberMobile, strMemberEmail, strMemberName, strMemberSex,
                strMemberIntegralArea), "updateUserInfo", object : OnSuccessCallback<PassWDBean>() {
            override fun invoke(t: PassWDBean) {
                // This check reads ErrorInfo, not Error.
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    dataResultListener!!.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener!!.setResultData(t)
                }
            }

        })
    }

}
