/*
 * Exchanges gift points by sending the gift object string and the member number as
 * "exchangeGiftPoints"; a verified GiftExchangeResult reaches the listener as success.
 */
package com.bralario.model

import com.bralario.activity.home.gift.bean.GiftExchangeResult
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.CookieUtils
import com.bralario.util.LogUtils

class ExchangeGiftPointModel(dataResultListener: BaseDataResultListener<GiftExchangeResult>) : BaseModel<GiftExchangeResult>(dataResultListener) {

    /**
     * 兑换礼品积分
     */
    fun startExchangeGiftPoint(strObject: String) {
        LogUtils.d("giftObject:--"+strObject)
        // If there is no loginBean, or it has no MemberNo, an empty string is sent in the second
        // slot.
        getServerData(arrayOf(strObject,CookieUtils.loginBean?.MemberNo?:""), "exchangeGiftPoints") {
            if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                dataResultListener?.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener?.setResultData(it)
            }
        }

    }
}
