/*
 * Deletes a shop-mall order by ID via the "deleteShopOrder" request; the response goes to the
 * listener, marked "QUERYSTATUSSUCCESS", only when vertifySameDeviceAndResult returns true for its
 * device and result fields.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class DeleteShopOrderModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {

    /**
     * 按订单删除商城订单
     */
    fun deleteShopOrder(orderId: String) {
        getServerData(arrayOf(orderId), "deleteShopOrder") {
            if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)
            }
        }
    }
}
