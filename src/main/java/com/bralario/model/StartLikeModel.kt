/*
 * Sends one activity id through getServerData under the "startLikeActivity" key, which differs
 * from the method name startZan, and forwards the ZanResultMsg.
 */
package com.bralario.model

import com.bralario.activity.home.bean.ZanResultMsg
import com.bralario.retrofit.BaseDataResultListener

/**
 * 描述：活动点赞model
 */
class StartLikeModel(dataResultListener: BaseDataResultListener<ZanResultMsg>) : BaseModel<ZanResultMsg>(dataResultListener) {

    fun startZan(activityId: String) {
        getServerData(arrayOf(activityId), "startLikeActivity", object : OnSuccessCallback<ZanResultMsg>() {
            override fun invoke(t: ZanResultMsg) {
                // Success is reported only after vertifySameDeviceAndResult accepts the flags. The
                // ?. calls skip the listener when it is null.
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.Error)) {
                    dataResultListener?.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener?.setResultData(t)
                }
            }

        })
    }

}
