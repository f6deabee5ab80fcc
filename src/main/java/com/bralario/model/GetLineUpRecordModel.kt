/*
 * Asks the server for the queue records tied to a phone number and reports the outcome to the
 * listener passed in. The request goes through the base model's getServerData, and the callback
 * sorts a verified response into either an empty result or a success carrying the data.
 */
package com.bralario.model

import com.bralario.activity.mine.reservation.ReservationBeanNew
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * 获取排队记录
 */
class GetLineUpRecordModel(dataResultListener: BaseDataResultListener<ReservationBeanNew>) : BaseModel<ReservationBeanNew>(dataResultListener) {

    fun getLineUpRecord(strPhone: String) {
        getServerData(arrayOf(strPhone), "getLineupRecord", object : OnSuccessCallback<ReservationBeanNew>() {
            override fun invoke(t: ReservationBeanNew) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    // A null or zero-size linelist counts as empty: the listener gets the empty
                    // status plus the shared empty-list message, and no data is passed on.
                    if (t.linelist == null || t.linelist!!.size == 0) {
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                        dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_empty_error))
                    } else {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(t)
                    }
                }
            }
        })
    }
}
