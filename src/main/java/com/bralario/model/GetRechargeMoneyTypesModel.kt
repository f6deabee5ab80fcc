/*
 * Requests the available recharge amounts through BaseModel.getServerData, with no parameters,
 * under "getRechargeMoneyTypes". The entity is reported as success only when the device and result
 * checks pass.
 */
package com.bralario.model

import com.bralario.activity.home.recharge.bean.RechargeValueBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

class GetRechargeMoneyTypesModel(dataResultListener: BaseDataResultListener<RechargeValueBean>) : BaseModel<RechargeValueBean>(dataResultListener) {
    fun getRechargeMoneyTypes() {
        getServerData(arrayOf(AppConstants.NO_PARAMS), "getRechargeMoneyTypes", object : OnSuccessCallback<RechargeValueBean>() {
            override fun invoke(entity: RechargeValueBean) {
                // When vertifySameDeviceAndResult returns false, this callback sends neither a
                // status nor data.
                if (vertifySameDeviceAndResult(entity.SameDevice, entity.Result, entity.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(entity)
                }
            }
        })
    }


}
