/*
 * Pays for a delivery order from the balance: the order ID, pay style and pay password are sent in
 * that order as the "deliveryPayWithBalance" request, and a verified TudariPayBean response is
 * reported as success.
 */
package com.bralario.model

import com.bralario.activity.mine.shop_record.bean.TudariPayBean
import com.bralario.retrofit.BaseDataResultListener

class DeliverPayBalanceModel (dataResultListener: BaseDataResultListener<TudariPayBean>) : BaseModel<TudariPayBean>(dataResultListener)  {

    fun deliverPayBalance(strOrderID: String, strPayStyle: String, strPayPsw: String) {
        getServerData(arrayOf(strOrderID, strPayStyle, strPayPsw), "deliveryPayWithBalance") {
            if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)
            }
        }
    }

}
