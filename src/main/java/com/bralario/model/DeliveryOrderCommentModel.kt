/*
 * Posts a comment on a delivery order: the order ID and content are sent as
 * "deliveryOrderComment", and a response accepted by vertifySameDeviceAndResult is passed on as
 * success with its PassWDBean.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class DeliveryOrderCommentModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {

    fun deliveryOrderComment(strOrderID: String, strContent: String) {
        getServerData(arrayOf(strOrderID, strContent), "deliveryOrderComment") {
            if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)
            }
        }
    }

}
