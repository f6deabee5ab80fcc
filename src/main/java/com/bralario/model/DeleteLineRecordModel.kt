/*
 * Requests deletion of one line record by its ID through "deleteLineupRecord"; if
 * vertifySameDeviceAndResult accepts the response's SameDevice, Result and ErrorInfo, the listener
 * gets a success status followed by the response itself.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class DeleteLineRecordModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {

    fun deleteLineRecord(strLineID: String) {
        getServerData(arrayOf(strLineID), "deleteLineupRecord") {
            if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)
            }
        }
    }

}
