/*
 * Sends the platform string through getServerData under the "updateAppCount" key. The JSONObject
 * reply is forwarded as success without its contents being checked.
 */
package com.bralario.model

import com.bralario.retrofit.BaseDataResultListener
import org.json.JSONObject

class UpdateAppCountModel(dataResultListener: BaseDataResultListener<JSONObject>) : BaseModel<JSONObject>(dataResultListener) {
    fun updateAppCount(strPlatform: String) {
        getServerData(arrayOf(strPlatform), "updateAppCount", object : BaseModel.OnSuccessCallback<JSONObject>() {
            override fun invoke(t: JSONObject) {
                // A null listener is skipped by the ?. calls.
                dataResultListener?.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener?.setResultData(t)
            }

        })
    }


}
