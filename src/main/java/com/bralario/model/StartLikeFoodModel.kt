/*
 * Sends one dish id through getServerData under the "startLikeFood" key and forwards the returned
 * ResultMsg to the listener.
 */
package com.bralario.model

import com.bralario.activity.food.bean.ResultMsg
import com.bralario.retrofit.BaseDataResultListener

/**
 * 描述：菜品点赞model
 */
class StartLikeFoodModel(dataResultListener: BaseDataResultListener<ResultMsg>) : BaseModel<ResultMsg>(dataResultListener) {

    fun startLikeFood(strDishId: String) {
        getServerData(arrayOf(strDishId), "startLikeFood", object : OnSuccessCallback<ResultMsg>() {
            override fun invoke(t: ResultMsg) {
                // The listener hears nothing from this callback unless the SameDevice, Result and
                // Error check passes.
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.Error)) {
                    dataResultListener!!.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener!!.setResultData(t)
                }
            }

        })
    }
}
