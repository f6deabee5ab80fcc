/*
 * Fetches the city list without real arguments: AppConstants.NO_PARAMS is sent as the only
 * parameter. The whole reply is forwarded to the listener once it passes the check.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.TakeCityNew
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants

class SelectCityModel(dataResultListener: BaseDataResultListener<TakeCityNew>) :
    BaseModel<TakeCityNew>(dataResultListener) {
    fun selectCity() {
        getServerData(arrayOf(AppConstants.NO_PARAMS), "selectCity", object : OnSuccessCallback<TakeCityNew>() {
            override fun invoke(t: TakeCityNew) {
                // Null SameDevice or Result values are passed as false to the check.
                if (vertifySameDeviceAndResult(t.SameDevice ?: false, t.Result ?: false, t.ErrorInfo)) {
                    dataResultListener?.setQueryStatus("QUERYSTATUSSUCCESS");
                    dataResultListener?.setResultData(t!!);
                }
            }

        })
    }
}
