/*
 * Fetches the last take-out setting for a phone number under "getLastTakeOutSetting" and passes
 * any bean that arrives to the listener as a success, without checking SameDevice or Result.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.AddressKU
import com.bralario.retrofit.BaseDataResultListener

class GetLastTakeOutSettingModel(dataResultListener: BaseDataResultListener<AddressKU>) : BaseModel<AddressKU>(dataResultListener){

    fun getLastTakeOutSetting(phoneNumber: String){
        getServerData(arrayOf(phoneNumber), "getLastTakeOutSetting", object : OnSuccessCallback<AddressKU>() {
            override fun invoke(data: AddressKU) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(data)
            }
        })
    }
}
