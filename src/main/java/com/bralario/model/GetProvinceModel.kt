/*
 * Requests the province list through BaseModel.getServerData, with no parameters, under the method
 * name "getProvinces". The entity is reported as success only when the device and result checks
 * pass.
 */
package com.bralario.model

import com.bralario.activity.home.bean.SelectProvinceBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

class GetProvinceModel(dataResultListener: BaseDataResultListener<SelectProvinceBean>) : BaseModel<SelectProvinceBean>(dataResultListener) {
    fun getProvince(){
            getServerData(arrayOf(AppConstants.NO_PARAMS), "getProvinces", object : OnSuccessCallback<SelectProvinceBean>() {
                override fun invoke(entity: SelectProvinceBean) {
                    // When vertifySameDeviceAndResult returns false, this callback sends nothing
                    // further to the listener.
                    if (vertifySameDeviceAndResult(entity.SameDevice, entity.Result, entity.ErrorInfo)) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(entity)
                    }
                }
            })
    }


}
