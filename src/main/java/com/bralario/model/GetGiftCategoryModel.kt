/*
 * Requests the gift categories with no caller arguments and publishes the bean as a success when
 * the device and result check passes.
 */
package com.bralario.model

import com.bralario.activity.home.gift.bean.GiftCategory
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

class GetGiftCategoryModel(dataResultListener: BaseDataResultListener<GiftCategory>) : BaseModel<GiftCategory>(dataResultListener){

    fun getGiftCategory(){
        // AppConstants.NO_PARAMS fills the argument array because this request takes no values of
        // its own.
        getServerData(arrayOf(AppConstants.NO_PARAMS), "getSelectGiftCategory", object : OnSuccessCallback<GiftCategory>() {
            override fun invoke(data: GiftCategory) {
                // SameDevice is turned into the Boolean the check needs by comparing it with the
                // exact text "true"; any other value counts as not the same device.
                if (vertifySameDeviceAndResult(data.SameDevice.equals("true"),data.Result,data.ErrorInfo)) {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(data)
                }
            }
        })
    }
}
