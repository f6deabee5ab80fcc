/*
 * Places a pre-order through getServerData under the "startPreOrder" key. It sends six string
 * values and hands the returned PassWDBean to the listener.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

/**
 * 说明：预点单model
 */
class StartPreOrderModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {

    fun startPreOrder(strObject: String, totalPrice: String, organizationNumber: String,
                      tableNum: String, consumerNum: String, timeSpan: String) {
        // getServerData receives the six values as one positional array, so reordering the array
        // changes which value is sent in each slot.
        getServerData(arrayOf(strObject, totalPrice, organizationNumber,
                tableNum, consumerNum, timeSpan),"startPreOrder", object : BaseModel.OnSuccessCallback<PassWDBean>() {
            override fun invoke(t: PassWDBean) {
                // This check reads ErrorInfo, whereas the like models pass Error.
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {

                    dataResultListener!!.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener!!.setResultData(t)
                }
            }
        })
    }

}
