/*
 * Loads the gift record with no caller arguments and, after the device and result check, reports
 * either an empty state or success to the listener.
 */
package com.bralario.model

import com.bralario.activity.mine.gift_record.GiftBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class GetGiftRecordModel(dataResultListener: BaseDataResultListener<GiftBean>) : BaseModel<GiftBean>(dataResultListener){

    fun getGiftRecord(){
        getServerData(arrayOf(AppConstants.NO_PARAMS), "getGiftRecord", object : OnSuccessCallback<GiftBean>() {
            override fun invoke(data: GiftBean) {
                if (vertifySameDeviceAndResult(data.SameDevice,data.Result,data.ErrorInfo)) {
                    // A null gift list or one with size 0 sets EMPTY plus the empty-error string
                    // and skips setResultData; a list of 2 gifts sets SUCCESS and passes the bean.
                    if (data.gift == null || data.gift.size == 0) {
                        dataResultListener?.setQueryStatus("QUERYSTATUSEMPTY")
                        dataResultListener?.setErrorMsg(StringUtils.getString(R.string.string_empty_error))
                    } else {
                        dataResultListener?.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener?.setResultData(data)
                    }
                }
            }
        })
    }
}
