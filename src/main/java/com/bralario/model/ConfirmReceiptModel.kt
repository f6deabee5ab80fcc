/*
 * Confirms receipt of one order by sending its ID under the key "confirmReceipit". The PassWDBean
 * result reaches the listener only when vertifySameDeviceAndResult returns true.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class ConfirmReceiptModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {
    /**
     * 确认收货
     */
    fun confirmReceiptModel(orderId: String) {
        val callback = object : OnSuccessCallback<PassWDBean>() {
            override fun invoke(t: PassWDBean) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        // The service key "confirmReceipit" is spelled differently from the method name
        // confirmReceiptModel; the string passed is the one shown here.
        getServerData(arrayOf(orderId), "confirmReceipit", callback)
    }
}
