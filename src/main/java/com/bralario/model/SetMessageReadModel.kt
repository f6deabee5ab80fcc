/*
 * Marks one message as read by its id through getServerData. The reply is parsed as a PassWDBean
 * and reported as success only when vertifySameDeviceAndResult accepts it.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class SetMessageReadModel(dataResultListener: BaseDataResultListener<PassWDBean>) :
    BaseModel<PassWDBean>(dataResultListener) {
    fun setMessageRead(strId: String) {
        getServerData(arrayOf(strId), "setMessageRead", object : OnSuccessCallback<PassWDBean>() {
            override fun invoke(t: PassWDBean) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                    dataResultListener.setResultData(t);
                }
            }
        })
    }
}
