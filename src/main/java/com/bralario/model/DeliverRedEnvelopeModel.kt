/*
 * Fetches the delivery red envelopes without request parameters and tells the listener whether any
 * came back.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.HongBaoBeanNew
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

class DeliverRedEnvelopeModel(dataResultListener: BaseDataResultListener<HongBaoBeanNew>) : BaseModel<HongBaoBeanNew>(dataResultListener) {

    fun getDeliverRedEnvelope(isValid : Boolean) {
        getServerData(arrayOf(AppConstants.NO_PARAMS), "getDeliveryRedEnvelope") {
            if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                // A null or zero-length LuckyMoneylist yields "QUERYSTATUSEMPTY" with no data; a
                // list with, say, 2 entries yields a success status plus the whole response.
                if  (it.LuckyMoneylist == null||it.LuckyMoneylist.size == 0){
                    dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                }else{
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(it)
                }
            }
        }
    }
}
