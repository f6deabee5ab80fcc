/*
 * Sends the coupon id string through getServerData under the "unLockUserRedEnvelope" key and
 * passes the raw JSONObject reply on.
 */
package com.bralario.model

import com.bralario.retrofit.BaseDataResultListener
import org.json.JSONObject

/**
 * 描述：解锁现金红包
 */
class UnLockUserRedEnvelopeModel(dataResultListener: BaseDataResultListener<JSONObject>) : BaseModel<JSONObject>(dataResultListener) {

    fun unLockUserRedEnvelope(couponIds: String) {
        getServerData(arrayOf(couponIds), "unLockUserRedEnvelope", object : OnSuccessCallback<JSONObject>() {
            override fun invoke(t: JSONObject) {
                // No SameDevice or Result check runs here, so every reply that reaches this
                // callback is reported as success.
                dataResultListener!!.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener!!.setResultData(t)
            }

        })
    }

}
