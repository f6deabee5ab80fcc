/*
 * Looks up the meal order for a shop number and table number, sent in that order under
 * "getDeskMealOrder", and publishes the bean as a success.
 */
package com.bralario.model

import com.bralario.activity.home.selfcheckout.bean.AutoSelectAccountBean
import com.bralario.retrofit.BaseDataResultListener

class GetDeskMealOrderModel(dataResultListener: BaseDataResultListener<AutoSelectAccountBean>) : BaseModel<AutoSelectAccountBean>(dataResultListener){

    fun getDeskMealOrder(strShopNo: String, strTableNo: String){
        getServerData(arrayOf(strShopNo,strTableNo),"getDeskMealOrder", object : OnSuccessCallback<AutoSelectAccountBean>() {
            override fun invoke(data: AutoSelectAccountBean) {
                // Data reaches the listener only when vertifySameDeviceAndResult returns true.
                if (vertifySameDeviceAndResult(data.SameDevice,data.Result,data.ErrorInfo)){
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(data)
                }
            }
        })
    }
}
