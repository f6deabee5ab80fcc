/*
 * Sets a payment password under the "setPassword" key. The reply is forwarded to the listener only
 * when vertifySameDeviceAndResult accepts it.
 */
package com.bralario.model

import com.bralario.activity.home.recharge.bean.SetPayPasswordBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.sys.utils.RSAUtils

class SetPasswordModel(dataResultListener: BaseDataResultListener<SetPayPasswordBean>) :
    BaseModel<SetPayPasswordBean>(dataResultListener) {
    fun setPassWord(strPayPassword: String) {
        // The password goes through RSAUtils.MD5String and then RSAUtils.getStringToRSAString
        // before it is sent. SetPayPassWordModel uses the same key but sends the password
        // unchanged, so the two models send different values.
        getServerData(
            arrayOf(RSAUtils.getStringToRSAString(RSAUtils.MD5String(strPayPassword))),
            "setPassword",
            object : OnSuccessCallback<SetPayPasswordBean>() {
                override fun invoke(t: SetPayPasswordBean) {
                    if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                        dataResultListener.setResultData(t);
                    }
                }
            })
    }
}
