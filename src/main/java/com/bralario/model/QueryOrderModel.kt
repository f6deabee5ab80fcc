/*
 * Queries order records by mobile number and order ID via getServerData under "queryOrderRecord".
 * Once vertifySameDeviceAndResult accepts the reply, a null or empty OrderList yields
 * QUERYSTATUSEMPTY with a localized empty-result message, and any non-empty list yields success
 * with the whole bean.
 */
package com.bralario.model

import com.bralario.activity.mine.order_record.bean.OrderRecordBeanNew
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class QueryOrderModel(dataResultListener: BaseDataResultListener<OrderRecordBeanNew>) : BaseModel<OrderRecordBeanNew>(dataResultListener) {


    fun queryOrder(strMoblie :String,strOrderID :String){
        super.getServerData(arrayOf(strMoblie,strOrderID),"queryOrderRecord",object : OnSuccessCallback<OrderRecordBeanNew>(){
            override fun invoke(t: OrderRecordBeanNew) {
                val sameDevice = t.SameDevice
                val result = t.Result
                val errorInfo = t.ErrorInfo
                val orderRecordList = t.OrderList
                if (vertifySameDeviceAndResult(sameDevice,result,errorInfo)){
                    if (orderRecordList == null || orderRecordList.size == 0){
                        // The message is set before the status, so it is already in place when the
                        // empty status is reported. Of these models, only this one attaches a
                        // message to the empty case.
                        dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_empty_error))
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                    }else{
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(t)
                    }
                }

            }
        })
    }

}
