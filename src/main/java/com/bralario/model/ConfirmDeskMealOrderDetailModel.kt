/*
 * Sends the final confirmation of a table-side meal order through getServerData under
 * "confirmDeskMealOrderDetail". The request carries the shop, coupon, table, total price and
 * payment values. The AutoConfirmAccountBean result is forwarded with a SUCCESS status only if
 * vertifySameDeviceAndResult returns true.
 */
package com.bralario.model

import com.bralario.activity.home.selfcheckout.bean.AutoConfirmAccountBean
import com.bralario.retrofit.BaseDataResultListener

class ConfirmDeskMealOrderDetailModel(dataResultListener: BaseDataResultListener<AutoConfirmAccountBean>) : BaseModel<AutoConfirmAccountBean>(dataResultListener) {
    /**
     * 桌边点餐订单最终确认
     */
    fun confirmDeskMealOrderDetail(strShopNo: String, strCouponSource: String, strMemberCouponIds: String, couponIds: String, strDishCouponIds: String, strTableNo: String, strTableName: String, strTotalPrice: String, strPayStyle: String, strPayPsw: String) {
        val callback = object : OnSuccessCallback<AutoConfirmAccountBean>() {
            override fun invoke(t: AutoConfirmAccountBean) {
                // A false result from the check leaves the status and the data unset in this
                // callback.
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        // All ten strings are passed in the same order as the method parameters, from strShopNo to
        // strPayPsw.
        getServerData(arrayOf(strShopNo, strCouponSource, strMemberCouponIds, couponIds, strDishCouponIds, strTableNo, strTableName, strTotalPrice, strPayStyle, strPayPsw), "confirmDeskMealOrderDetail", callback)
    }
}
