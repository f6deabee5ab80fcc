/*
 * Loads the push message list through getServerData, with the NO_PARAMS constant as the single
 * argument. It then tells the listener whether the result is empty or holds data.
 */
package com.bralario.model

import com.bralario.activity.mine.message_center.bean.PushMessageNewBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class GetMessageModel(dataResultListener: BaseDataResultListener<PushMessageNewBean>) : BaseModel<PushMessageNewBean>(dataResultListener) {

    fun getMessages() {
        getServerData(arrayOf(AppConstants.NO_PARAMS), "getMessages", object : OnSuccessCallback<PushMessageNewBean>() {
            override fun invoke(t: PushMessageNewBean) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    // Emptiness is judged by the Type list alone: null or zero size gives the
                    // empty status with the shared empty message, and here the message is set
                    // before the status.
                    if (t.Type == null || t.Type!!.size == 0) {
                        dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_empty_error))
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                    } else {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(t)
                    }
                }
            }
        })
    }
}
