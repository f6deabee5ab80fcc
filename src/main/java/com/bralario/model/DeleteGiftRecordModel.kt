/*
 * Sends the order ID and then the gift name as the "deleteGiftRecord" request; a response passing
 * vertifySameDeviceAndResult is reported as success together with its data.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class DeleteGiftRecordModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {

    fun deleteGiftRecord(strOrderID: String, strGiftName: String) {
        getServerData(arrayOf(strOrderID, strGiftName), "deleteGiftRecord") {
            // When this check returns false, the callback sets no status and passes no data.
            if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                dataResultListener?.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener?.setResultData(it)
            }
        }
    }
}
