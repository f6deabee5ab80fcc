/*
 * Sends a payment password under the same "setPassword" key as SetPasswordModel, but passes it as
 * given, without the RSAUtils steps. The reply is forwarded once vertifySameDeviceAndResult
 * accepts it.
 */
package com.bralario.model

import com.bralario.activity.home.recharge.bean.SetPayPasswordBean
import com.bralario.retrofit.BaseDataResultListener

class SetPayPassWordModel(dataResultListener: BaseDataResultListener<SetPayPasswordBean>) :
    BaseModel<SetPayPasswordBean>(dataResultListener) {
    fun setPayPassword(strPayPassword: String) {
        getServerData(arrayOf(strPayPassword), "setPassword", object : OnSuccessCallback<SetPayPasswordBean>() {
            override fun invoke(t: SetPayPasswordBean) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                    dataResultListener.setResultData(t);
                }
            }
        })
    }
}
