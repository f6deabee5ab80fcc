/*
 * Loads the member's usual addresses through "getUsualAddress", sending only
 * AppConstants.NO_PARAMS; a response passing vertifySameDeviceAndResult goes to the listener as
 * success, with no separate empty-list status.
 */
package com.bralario.model

import com.bralario.activity.mine.address.AddressBeanNew
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

class GetAddressModel(dataResultListener: BaseDataResultListener<AddressBeanNew>) : BaseModel<AddressBeanNew>(dataResultListener) {

    /**
     *  获取常用地址
     */
    fun getUsualAddress() {
        getServerData(arrayOf(AppConstants.NO_PARAMS), "getUsualAddress") {
            if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)

            }
        }
    }
}
