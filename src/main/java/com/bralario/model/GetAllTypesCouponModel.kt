/*
 * Requests coupon data for one member at one shop by passing member number then shop number under
 * the "getAllTypesCoupon" key to getServerData.
 */
package com.bralario.model

import com.bralario.activity.home.selfcheckout.bean.AllTypesCouponBean
import com.bralario.retrofit.BaseDataResultListener

class GetAllTypesCouponModel(dataResultListener: BaseDataResultListener<AllTypesCouponBean>) : BaseModel<AllTypesCouponBean>(dataResultListener){

    fun getAllTypesCoupon(strMemberNo: String, shopNumber: String){
        getServerData(arrayOf(strMemberNo,shopNumber),"getAllTypesCoupon", object : OnSuccessCallback<AllTypesCouponBean>() {
            override fun invoke(data: AllTypesCouponBean) {
                // The listener gets a success status and the bean only when
                // vertifySameDeviceAndResult accepts SameDevice, Result and ErrorInfo; otherwise
                // this callback sets nothing.
                if (vertifySameDeviceAndResult(data.SameDevice,data.Result,data.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(data)
                }
            }
        })
    }
}
