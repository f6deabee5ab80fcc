/*
 * Asks the server for a recharge's status by mobile number, member number and order ID. It hands
 * the raw JSON reply to the listener as a success, with no same-device or result check beforehand.
 */
package com.bralario.model

import com.bralario.retrofit.BaseDataResultListener
import org.json.JSONObject

class GetRechargeStatusModel(dataResultListener: BaseDataResultListener<JSONObject>)
    : BaseModel<JSONObject>(dataResultListener) {

    fun getRechargeStatus(strMoblie: String, strMemberNo: String, strOrderID: String) {
        val onSuccessCallback = object : BaseModel.OnSuccessCallback<JSONObject>() {
            override fun invoke(it: JSONObject) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)
            }
        }
        getServerData(arrayOf(strMoblie, strMemberNo, strOrderID), "getRechargeStatus", onSuccessCallback)
    }
}
