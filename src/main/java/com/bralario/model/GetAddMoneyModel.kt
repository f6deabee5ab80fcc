/*
 * Sends one out-trade number as "getAddMoney" and reports a verified ZWXRedBean response as
 * success.
 */
package com.bralario.model

import com.bralario.activity.home.bean.ZWXRedBean
import com.bralario.retrofit.BaseDataResultListener

class GetAddMoneyModel(dataResultListener: BaseDataResultListener<ZWXRedBean>) : BaseModel<ZWXRedBean>(dataResultListener) {

    fun getAddMoney(outTradeNumber: String) {
        getServerData(arrayOf(outTradeNumber), "getAddMoney") {
            // For this bean, the check reads IsSameDevice and IsResult, and ErrorInfo is converted
            // with toString before the call.
            if (vertifySameDeviceAndResult(it.IsSameDevice, it.IsResult,it.ErrorInfo.toString())) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)
            }
        }
    }
}
