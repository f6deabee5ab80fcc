/*
 * Refreshes an order's status by mobile number and order ID. The refreshOrderViewModel field holds
 * the RefreshOrderStatusModel that does the request, and it is also set as baseModel.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.mine.shop_record.bean.ShopRecordBeanNew
import com.bralario.model.RefreshOrderStatusModel

/**
 * 查询订单状态
 */
class RefreshOrderViewModel : BaseViewModel<ShopRecordBeanNew>() {
    var refreshOrderInfoLiveData = MutableLiveData<ShopRecordBeanNew>()
    var refreshOrderViewModel = RefreshOrderStatusModel(this)

    init {
        // After this assignment, refreshOrderInfoLiveData and baseResultLiveData are the same
        // object, so observers of either see the same value. Property initializers run before
        // init, so both fields are already set here.
        baseResultLiveData = refreshOrderInfoLiveData
        baseModel = refreshOrderViewModel
    }

    fun refreshOrderStatus(strMoblie: String, strOrderID: String) {
        refreshOrderViewModel.refreshOrderStatus(strMoblie, strOrderID)
    }
}
