/*
 * Requests menu data for a given order-meal crossing ID through getServerData under
 * "queryMenuByAddress". It passes the OrderDataSourceNew on as success once
 * vertifySameDeviceAndResult accepts it.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.OrderDataSourceNew
import com.bralario.retrofit.BaseDataResultListener

class QueryMenuByAddressModel(dataResultListener: BaseDataResultListener<OrderDataSourceNew>) : BaseModel<OrderDataSourceNew>(dataResultListener) {


    fun queryMenuByAddress(strOrderMealCrossingID :String){
        super.getServerData(arrayOf(strOrderMealCrossingID),"queryMenuByAddress",object :
            OnSuccessCallback<OrderDataSourceNew>(){
            override fun invoke(t: OrderDataSourceNew) {
                val sameDevice = t.SameDevice
                val result = t.Result
                val errorInfo = t.ErrorInfo
                // No empty check is made here, so a reply that passes the check is reported as
                // success whatever its contents.
                if (vertifySameDeviceAndResult(sameDevice,result,errorInfo)){
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        })
    }


}
