/*
 * Submits a shop order through getServerData under the key "commitShopOrder". The
 * OnlineShopOrderResultBean is forwarded with a SUCCESS status only when
 * vertifySameDeviceAndResult accepts its SameDevice, Result and ErrorInfo fields.
 */
package com.bralario.model

import com.bralario.activity.home.shop.bean.OnlineShopOrderResultBean
import com.bralario.retrofit.BaseDataResultListener

class CommitShopOrderModel(dataResultListener: BaseDataResultListener<OnlineShopOrderResultBean>) : BaseModel<OnlineShopOrderResultBean>(dataResultListener) {
    /**
     * 提交商城订单
     */
    fun commitShopOrder(strObject: String, strPayStyle: String, strPayPsw: String) {
        val callback = object : OnSuccessCallback<OnlineShopOrderResultBean>() {
            override fun invoke(t: OnlineShopOrderResultBean) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        }
        // The order of the array, order object then pay style then payment password, differs from
        // CommitDeliveryOrderModel, where the password comes second.
        getServerData(arrayOf(strObject, strPayStyle, strPayPsw), "commitShopOrder", callback)
    }
}
