/*
 * Requests an SMS code for a mobile number and type. The PhoneCodeBean reply is forwarded once
 * vertifySameDeviceAndResult accepts it.
 */
package com.bralario.model

import com.bralario.activity.app.bean.PhoneCodeBean
import com.bralario.retrofit.BaseDataResultListener

class SendSmsCodeModel(dataResultListener: BaseDataResultListener<PhoneCodeBean>) :
    BaseModel<PhoneCodeBean>(dataResultListener) {
    fun sendSmsCode(mobile: String, type: String) {
        getServerData(arrayOf(mobile, type), "sendSms", object : OnSuccessCallback<PhoneCodeBean>() {
            override fun invoke(t: PhoneCodeBean) {
                // ReturnInfo is passed as the message here, where the other models pass ErrorInfo.
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ReturnInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                    dataResultListener.setResultData(t);
                }
            }
        })

    }
}
