/*
 * Fetches the point-exchange coupon list for a member and validity state through getServerData.
 * After vertifySameDeviceAndResult accepts the reply, it reports success with the full bean when
 * Data holds at least one entry, and QUERYSTATUSEMPTY otherwise.
 */
package com.bralario.model

import com.bralario.activity.mine.collection_coupon.bean.PointCouponBean
import com.bralario.retrofit.BaseDataResultListener

class PointCouponModel(dataResultListener: BaseDataResultListener<PointCouponBean>) : BaseModel<PointCouponBean>(dataResultListener) {




    fun getPointExchangeCouponList(strMemberNo:String,validState :String){
        super.getServerData(arrayOf(strMemberNo,validState),"getPointExchangeCouponList",object :
            OnSuccessCallback<PointCouponBean>(){
            override fun invoke(t: PointCouponBean) {
                val sameDevice = t.SameDevice
                val result = t.Result
                val errorInfo = t.ErrorInfo
                val listPoint  = t.Data
                if (vertifySameDeviceAndResult(sameDevice,result,errorInfo)){
                    // A null Data and an empty one are treated alike, and in that case
                    // setResultData is not called.
                    if (listPoint != null && listPoint.size > 0){
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(t)
                    }else{
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                    }
                }
            }

        })
    }

}
