/*
 * Sends an order ID and a comment text under "confirmOrderComment". It reuses PassWDBean as the
 * result type and forwards it with a SUCCESS status only if vertifySameDeviceAndResult accepts it.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class ConfirmOrderCommentModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {
    /**
     * 确认订单评论
     */
    fun confirmOrderComment(strOrderID: String, strContent: String) {
        val callback = object : OnSuccessCallback<PassWDBean>() {
            override fun invoke(t: PassWDBean) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        // The order ID goes first and the comment content second.
        getServerData(arrayOf(strOrderID, strContent), "confirmOrderComment", callback)
    }
}
