/*
 * Looks up menu data by shop name through getServerData under "queryMenuByShopName". A reply
 * accepted by vertifySameDeviceAndResult becomes success with the full OrderDataSourceNew.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.OrderDataSourceNew
import com.bralario.retrofit.BaseDataResultListener

class QueryMenuByShopNameModel(dataResultListener: BaseDataResultListener<OrderDataSourceNew>) : BaseModel<OrderDataSourceNew>(dataResultListener) {

    fun queryMenuByShopName(strShopName :String){
        super.getServerData(arrayOf(strShopName),"queryMenuByShopName",object :
            OnSuccessCallback<OrderDataSourceNew>(){
            override fun invoke(t: OrderDataSourceNew) {
                val sameDevice = t.SameDevice
                val result = t.Result
                val errorInfo = t.ErrorInfo
                // If the check fails, this callback sets no status or data.
                if (vertifySameDeviceAndResult(sameDevice,result,errorInfo)){
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        })
    }


}
