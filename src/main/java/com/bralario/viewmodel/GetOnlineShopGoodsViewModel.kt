/*
 * Forwards online-shop goods requests, with a sort string, to GetOnlineShopGoodsModel. The init
 * block registers that model and an OnlineShopBean LiveData in the BaseViewModel fields.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.shop.bean.OnlineShopBean
import com.bralario.model.GetOnlineShopGoodsModel

class GetOnlineShopGoodsViewModel:BaseViewModel<OnlineShopBean>() {
    var onlineShopGoodsResult = MutableLiveData<OnlineShopBean>()
    var onlineShopGoodsModel = GetOnlineShopGoodsModel(this)

    init {
        baseModel = onlineShopGoodsModel
        baseResultLiveData =onlineShopGoodsResult
    }

    fun getOnlineShopGoods(strSort:String){
        onlineShopGoodsModel.getOnlineShopGoods(strSort)
    }
}
