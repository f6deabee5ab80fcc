/*
 * Asks the server, via the "getDeleteAddressUrl" request, to delete the address identified by one
 * key; a response that passes vertifySameDeviceAndResult is reported as success and forwarded to
 * the listener.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class DeleteAddressModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {

    fun deleteAddress(addressKey: String) {
        getServerData(arrayOf(addressKey), "getDeleteAddressUrl") {
            if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)
            }
        }
    }

}
