/*
 * Submits feedback: the member name, mobile number, area and content are sent in that order as the
 * "startFeedBack" request; only a response passing vertifySameDeviceAndResult is reported as
 * success and forwarded.
 */
package com.bralario.model

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.retrofit.BaseDataResultListener

class FeedBackModel(dataResultListener: BaseDataResultListener<PassWDBean>) : BaseModel<PassWDBean>(dataResultListener) {

    fun startFeedBack(strMemberName: String, strMemberMobile: String, strMemArea: String, strContent: String) {
        getServerData(arrayOf(strMemberName, strMemberMobile, strMemArea, strContent), "startFeedBack") {
            if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(it)
            }
        }
    }
}
