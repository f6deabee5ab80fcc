/*
 * Requests a WeChat pre-pay order for an order ID, amount, type and IP, and gives the result to
 * the listener when the reply passes the result check.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.WeChatPrePayBean
import com.bralario.retrofit.BaseDataResultListener

class GetWechatPreOrderModel(dataResultListener: BaseDataResultListener<WeChatPrePayBean>)
    : BaseModel<WeChatPrePayBean>(dataResultListener) {

    fun getWechatPreOrder(strOrderID: String, strOrderMoney: String, strType: String, strIP: String) {
        val onSuccessCallback = object : BaseModel.OnSuccessCallback<WeChatPrePayBean>() {
            override fun invoke(it: WeChatPrePayBean) {
                // The same-device argument is the constant true, so only Result and ErrorInfo
                // decide whether the reply is accepted.
                if (vertifySameDeviceAndResult(true, it.Result, it.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(it)
                }
            }
        }
        getServerData(arrayOf(strOrderID, strOrderMoney, strType, strIP), "getWechatPreOrder", onSuccessCallback)
    }
}
