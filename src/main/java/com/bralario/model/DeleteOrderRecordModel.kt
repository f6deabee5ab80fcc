/*
 * Deletes a takeout order record by order ID through the "deleteDishOrder" request, and reports
 * success and the response to the listener only after vertifySameDeviceAndResult accepts it.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class DeleteOrderRecordModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {

    /**
     * 按订单删除外卖记录
     */
    fun deleteOrderRecord(strOrderId: String) {
            getServerData(arrayOf(strOrderId), "deleteDishOrder") {
                if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                    // The status is set before the result data, so the listener receives them in
                    // that order.
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(it)
                }
            }
    }

}
