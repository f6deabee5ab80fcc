/*
 * Asks the server to refresh one order's status through the shared getServerData path. It then
 * sorts the reply into a success or empty result for the listener. Nothing is reported from this
 * callback unless vertifySameDeviceAndResult accepts the reply's SameDevice, Result and ErrorInfo
 * values.
 */
package com.bralario.model

import com.bralario.activity.mine.shop_record.bean.ShopRecordBeanNew
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RefreshOrderStatusModel(dataResultListener: BaseDataResultListener<ShopRecordBeanNew>) :
    BaseModel<ShopRecordBeanNew>(dataResultListener) {
    fun refreshOrderStatus(strMoblie: String, strOrderID: String) {
        getServerData(arrayOf(strMoblie, strOrderID), "refreshOrderStatus", object : OnSuccessCallback<ShopRecordBeanNew>() {
            override fun invoke(t: ShopRecordBeanNew) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    // A null or zero-size GoodsOrderlist counts as empty, so the listener gets the
                    // empty status and an error text instead of data.
                    if (t?.GoodsOrderlist!=null&&t.GoodsOrderlist?.size!=0) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                        dataResultListener.setResultData(t);
                    } else {
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY");
                        dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_empty_error));
                    }
                }
            }
        })
    }
}
