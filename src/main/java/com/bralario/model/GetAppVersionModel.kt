/*
 * Fetches version data for the given platform string through getServerData under "getAppVersion"
 * and forwards whatever bean arrives to the listener as a success, with no SameDevice or Result
 * check.
 */
package com.bralario.model

import com.bralario.retrofit.BaseDataResultListener
import com.bralario.sys.updata.SelectVersionben

class GetAppVersionModel(dataResultListener: BaseDataResultListener<SelectVersionben>) : BaseModel<SelectVersionben>(dataResultListener){

    fun getAppVersion(strPlatForm: String){
        getServerData(arrayOf(strPlatForm),"getAppVersion", object : OnSuccessCallback<SelectVersionben>() {
            override fun invoke(data: SelectVersionben) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(data)
            }
        })
    }
}
