/*
 * Asks the server for its time via getServerData under "queryInternetTime". If
 * vertifySameDeviceAndResult accepts SameDevice, Result and ErrorInfo, it hands the TimeData to
 * the listener as success.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.TimeData
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

class QueryInternetTimeModel(dataResultListener : BaseDataResultListener<TimeData>) : BaseModel<TimeData>(dataResultListener) {


    fun getInternetTime(){
        // A one-element array holding AppConstants.NO_PARAMS is sent rather than an empty array.
        super.getServerData(arrayOf(AppConstants.NO_PARAMS),"queryInternetTime",object :OnSuccessCallback<TimeData>(){
            override fun invoke(t: TimeData) {
                val sameDevice = t.SameDevice
                val result = t.Result
                val errorInfo = t.ErrorInfo
                if (vertifySameDeviceAndResult(sameDevice,result,errorInfo)){
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }

            }
        })
    }

}
