/*
 * Reports a failed self-checkout payment for a shop and table to the server. The raw JSONObject
 * reply is handed to the listener as success, with no vertifySameDeviceAndResult check.
 */
package com.bralario.model

import com.bralario.retrofit.BaseDataResultListener

import org.json.JSONObject

class SelfPayFailedModel(dataResultListener: BaseDataResultListener<JSONObject>) :
    BaseModel<JSONObject>(dataResultListener) {
    fun selfPayFail(strShopNo: String, strTableNo: String) {
        getServerData(arrayOf(strShopNo, strTableNo), "selfPayFailed", object : OnSuccessCallback<JSONObject>() {
            override fun invoke(t: JSONObject) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                dataResultListener.setResultData(t);
            }
        })
    }
}
