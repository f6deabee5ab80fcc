/*
 * Submits a delivery order through getServerData under the key "commitDeliveryOrder". The
 * SubOrderCallback result reaches the listener, with a SUCCESS status, only if
 * vertifySameDeviceAndResult returns true for its SameDevice, Result and ErrorInfo.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.SubOrderCallback
import com.bralario.retrofit.BaseDataResultListener

class CommitDeliveryOrderModel(dataResultListener: BaseDataResultListener<SubOrderCallback>) : BaseModel<SubOrderCallback>(dataResultListener) {
    /**
     * 提交外卖订单
     */
    fun commitDeliveryOrder(strObject: String, strPayPsw: String, eatType: String) {
        val callback = object : OnSuccessCallback<SubOrderCallback>() {
            override fun invoke(t: SubOrderCallback) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        // The arguments are sent in the order order object, payment password, eat type.
        getServerData(arrayOf(strObject, strPayPsw, eatType), "commitDeliveryOrder", callback)
    }
}
