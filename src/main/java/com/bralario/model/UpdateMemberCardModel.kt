/*
 * Sends strMemberMobile and strMemberIntegralArea through getServerData under the "updateMember"
 * key. The UpdateMemberBean is forwarded only after it passes the device and result check.
 */
package com.bralario.model

import com.bralario.bean.UpdateMemberBean
import com.bralario.retrofit.BaseDataResultListener

class UpdateMemberCardModel(dataResultListener: BaseDataResultListener<UpdateMemberBean>) : BaseModel<UpdateMemberBean>(dataResultListener) {

    fun updateMember(strMemberMobile: String, strMemberIntegralArea: String) {
        getServerData(arrayOf(strMemberMobile, strMemberIntegralArea), "updateMember", object : OnSuccessCallback<UpdateMemberBean>() {
            override fun invoke(t: UpdateMemberBean) {
                // SameDevice and Result are nullable on this bean. A null value is handed to the
                // check as false.
                if (vertifySameDeviceAndResult(t.SameDevice?:false, t.Result?:false, t.ErrorInfo)) {
                    dataResultListener!!.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener!!.setResultData(t)
                }
            }

        })
    }

}
