/*
 * Requests the activity list for a province through the "getActivityList" server method and
 * forwards the response to the listener.
 */
package com.bralario.model

import com.bralario.activity.home.bean.IndexActivityInfoBean
import com.bralario.retrofit.BaseDataResultListener

class ActivityListModel(dataResultListener: BaseDataResultListener<IndexActivityInfoBean>) :
    BaseModel<IndexActivityInfoBean>(dataResultListener) {
    fun getActivityList(strProvince: String) {
        val onSuccessCallback = object : OnSuccessCallback<IndexActivityInfoBean>() {
            override fun invoke(indexActivityInfoBean: IndexActivityInfoBean) {
                // Only the success status depends on this check.
                if (vertifySameDeviceAndResult(
                        indexActivityInfoBean.SameDevice,
                        indexActivityInfoBean.Result,
                        indexActivityInfoBean.ErrorInfo
                    )
                ) {
                    dataResultListener?.setQueryStatus("QUERYSTATUSSUCCESS")
                }
                // The data is delivered even when the device or result check fails, so observers
                // can receive a failed response without a success status.
                dataResultListener?.setResultData(indexActivityInfoBean)
            }
        }
        getServerData(
            arrayOf(strProvince),
            "getActivityList",
            onSuccessCallback
        )
    }
}
