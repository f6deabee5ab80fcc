/*
 * Registers a member without a card number, sending mobile, password and birthday in that order
 * under the "registeWithOutMember" key. The reply is reported as success without the
 * vertifySameDeviceAndResult check that most of these models apply.
 */
package com.bralario.model

import com.bralario.activity.app.bean.RegistereBean
import com.bralario.retrofit.BaseDataResultListener

class RegisterWithOutMemberNumberModel(dataResultListener: BaseDataResultListener<RegistereBean>) :
    BaseModel<RegistereBean>(dataResultListener) {
    fun registerWithOutMember(strMemberMobile: String, strMemberPassword: String, strMemberBirthday: String) {
        getServerData(arrayOf(strMemberMobile, strMemberPassword, strMemberBirthday), "registeWithOutMember", object : OnSuccessCallback<RegistereBean>() {
            override fun invoke(t: RegistereBean) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                dataResultListener.setResultData(t);
            }
        })
    }

}
