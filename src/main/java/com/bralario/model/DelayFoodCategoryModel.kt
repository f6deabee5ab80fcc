/*
 * Fetches the list of delayed-delivery food categories under "getDelayFoodCategory" and passes the
 * DelayFoodBean to the listener.
 */
package com.bralario.model

import com.bralario.bean.DelayFoodBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

class DelayFoodCategoryModel(dataResultListener: BaseDataResultListener<DelayFoodBean>) : BaseModel<DelayFoodBean>(dataResultListener) {
    /**
     * 获取延期送达商品种类
     */
    fun getDelayFoodCategory() {
        val callback = object : OnSuccessCallback<DelayFoodBean>() {
            // No vertifySameDeviceAndResult check is made here, so any response reaching this
            // callback is reported as SUCCESS.
            override fun invoke(t: DelayFoodBean) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                dataResultListener.setResultData(t)
            }
        }
        // With no real arguments, a one-element array holding AppConstants.NO_PARAMS is passed in
        // their place.
        getServerData(arrayOf(AppConstants.NO_PARAMS), "getDelayFoodCategory", callback)
    }
}
