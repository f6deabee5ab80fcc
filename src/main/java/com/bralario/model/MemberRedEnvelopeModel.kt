/*
 * Fetches a member's red envelope coupons for a given state. Once vertifySameDeviceAndResult
 * accepts SameDevice, Result and ErrorInfo, a missing or empty GetAppCouponMessagelist gives
 * QUERYSTATUSEMPTY, and otherwise the whole response is passed on as success.
 */
package com.bralario.model

import com.bralario.activity.mine.collection_coupon.bean.RedEnveResponse
import com.bralario.retrofit.BaseDataResultListener

class MemberRedEnvelopeModel(dataResultListener: BaseDataResultListener<RedEnveResponse>) : BaseModel<RedEnveResponse>(dataResultListener) {


    fun getMemberRedEnvelope(memberNo:String,state:String){
        super.getServerData(arrayOf(memberNo,state),"getMemberRedEnvelope",object : OnSuccessCallback<RedEnveResponse>(){
            override fun invoke(t: RedEnveResponse) {
                val sameDevice = t.SameDevice
                val result = t.Result
                val errorInfo = t.ErrorInfo
                val redEnveBeanList = t.GetAppCouponMessagelist
                // When the check returns false, this callback sets no status, message or data of
                // its own.
                if (vertifySameDeviceAndResult(sameDevice,result,errorInfo)){
                    if (redEnveBeanList == null || redEnveBeanList.size == 0){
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
