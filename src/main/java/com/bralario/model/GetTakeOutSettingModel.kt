/*
 * Fetches the take-out alarm settings without arguments and reports them to the listener as
 * successful when vertifySameDeviceAndResult accepts the reply.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.SelectAlermSetBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

class GetTakeOutSettingModel(dataResultListener: BaseDataResultListener<SelectAlermSetBean>)
    : BaseModel<SelectAlermSetBean>(dataResultListener) {

    fun getTakeOutSetting() {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<SelectAlermSetBean>() {
            override fun invoke(it: SelectAlermSetBean) {
                // As in the other BaseModel subclasses here, the success status is set before the
                // data is handed over.
                if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                    dataResultListener?.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener?.setResultData(it)
                }
            }
        }
        getServerData(arrayOf(AppConstants.NO_PARAMS), "getTakeOutSetting", mOnSuccessCallback)
    }
}
