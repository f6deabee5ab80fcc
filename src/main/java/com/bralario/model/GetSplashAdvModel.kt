/*
 * Requests the splash-screen advertisement with no arguments. It passes the reply to the listener
 * as a success only when the same-device and result check accepts it.
 */
package com.bralario.model

import com.bralario.bean.SplashAdvBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

class GetSplashAdvModel (dataResultListener: BaseDataResultListener<SplashAdvBean>)
    : BaseModel<SplashAdvBean>(dataResultListener) {

    fun getSplashAdv() {
        val mOnSuccessCallback : BaseModel.OnSuccessCallback<SplashAdvBean> = object :BaseModel.OnSuccessCallback<SplashAdvBean>() {
            override fun invoke(it: SplashAdvBean) {
                // A rejected reply leaves the listener untouched by this callback.
                if (vertifySameDeviceAndResult(it.SameDevice,it.Result,it.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(it)
                }
            }
        }
        getServerData(arrayOf(AppConstants.NO_PARAMS), "getSplashAdv", mOnSuccessCallback)
    }
}
