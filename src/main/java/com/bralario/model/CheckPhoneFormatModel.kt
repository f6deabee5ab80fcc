/*
 * Sends one phone value to the server under "checkPhoneFormat" and passes the CheckPhoneFormatBean
 * back through the listener.
 */
package com.bralario.model

import com.bralario.bean.CheckPhoneFormatBean
import com.bralario.retrofit.BaseDataResultListener

class CheckPhoneFormatModel(dataResultListener: BaseDataResultListener<CheckPhoneFormatBean>) : BaseModel<CheckPhoneFormatBean>(dataResultListener) {
    /**
     * 检验手机号合法性
     */
    fun checkPhoneFormat(encryptionPhone: String) {
        val callback = object : OnSuccessCallback<CheckPhoneFormatBean>() {
            // Unlike most models here, no vertifySameDeviceAndResult check is made, so every
            // response that reaches this callback is reported as SUCCESS.
            override fun invoke(t: CheckPhoneFormatBean) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(t)
            }
        }
        getServerData(arrayOf(encryptionPhone), "checkPhoneFormat", callback)
    }
}
