/*
 * Requests the online shop's goods in the given sort order through getServerData. It reports
 * either an empty state or the full bean to the listener.
 */
package com.bralario.model

import com.bralario.activity.home.shop.bean.OnlineShopBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * 获取商城商品
 */
class GetOnlineShopGoodsModel(dataResultListener: BaseDataResultListener<OnlineShopBean>) : BaseModel<OnlineShopBean>(dataResultListener) {

    fun getOnlineShopGoods(strSort: String) {
        getServerData(arrayOf(strSort), "getOnlineMallGoodes", object : OnSuccessCallback<OnlineShopBean>() {
            override fun invoke(t: OnlineShopBean) {
                if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                    // The goods category list decides emptiness: null or no entries gives the
                    // empty status and the shared empty message, and no data is passed on.
                    if (t.GoodsCategorylist == null || t.GoodsCategorylist!!.size == 0) {
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                        dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_empty_error))
                    } else {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(t)
                    }
                }
            }
        })
    }
}
