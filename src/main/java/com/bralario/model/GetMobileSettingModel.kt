/*
 * Fetches the takeout payment settings through getServerData, with the NO_PARAMS constant as the
 * only argument, and passes the bean to the listener.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.MobilePaymentBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

/**
 * 获取外卖支付方式
 */
class GetMobileSettingModel(dataResultListener: BaseDataResultListener<MobilePaymentBean>) : BaseModel<MobilePaymentBean>(dataResultListener) {

    fun getMobileSetting() {
        getServerData(arrayOf(AppConstants.NO_PARAMS),
                "getMobilePaymentSet", object : OnSuccessCallback<MobilePaymentBean>() {
            override fun invoke(t: MobilePaymentBean) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    // No content check follows the verification, so any verified response counts
                    // as a success, whatever its fields hold.
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        })
    }

}
