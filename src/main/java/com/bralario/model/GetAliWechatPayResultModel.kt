/*
 * Queries a payment result by trade number, pay style and business type via
 * "getWeChatAliPayResult".
 */
package com.bralario.model

import com.bralario.retrofit.BaseDataResultListener
import org.json.JSONObject

class GetAliWechatPayResultModel(dataResultListener: BaseDataResultListener<JSONObject>) : BaseModel<JSONObject>(dataResultListener) {

    /**
     *  获取支付结果
     */
    fun getAliWeChatPayResult(tradNumber: String, strPayStyle: String, strBusinessType: String) {
        // No device or result check is made here: every response this callback receives is marked
        // success and forwarded as a JSONObject.
        getServerData(arrayOf(tradNumber, strPayStyle, strBusinessType), "getWeChatAliPayResult") {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)
        }
    }
}
