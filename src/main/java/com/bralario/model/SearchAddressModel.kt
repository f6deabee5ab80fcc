/*
 * Searches for addresses in a city by keyword through getServerData and passes a non-empty
 * crossinglist on to the listener. Replies that vertifySameDeviceAndResult rejects are not
 * reported by this callback.
 */
package com.bralario.model

import com.bralario.activity.takeout.bean.TakeJiedaoNew
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class SearchAddressModel(dataResultListener: BaseDataResultListener<TakeJiedaoNew>) :
    BaseModel<TakeJiedaoNew>(dataResultListener) {
    fun searchAddressModel(strCity: String, strKey: String) {
        getServerData(arrayOf(strCity, strKey), "searchCityAddress", object : OnSuccessCallback<TakeJiedaoNew>() {
            override fun invoke(t: TakeJiedaoNew) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    // A null or empty crossinglist is reported as failed, not as empty, along with
                    // the address error string. This differs from the empty status that the order
                    // refresh uses.
                    if (t.crossinglist!=null&&t.crossinglist.size!=0) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                        dataResultListener.setResultData(t);
                    } else {
                        dataResultListener.setQueryStatus("QUERYSTATUSFAILED");
                        dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_getaddress_error))
                    }
                }
            }
        })
    }

}
