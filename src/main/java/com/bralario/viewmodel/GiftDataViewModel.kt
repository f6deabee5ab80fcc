/*
 * Requests gift data within an integral range and sort order through GiftDataModel, after
 * registering giftBeanLiveData with the base class during construction.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.gift.bean.GiftBean
import com.bralario.model.GiftDataModel

class GiftDataViewModel : BaseViewModel<GiftBean>() {
    var giftBeanLiveData = MutableLiveData<GiftBean>()
    var giftDataModel = GiftDataModel(this)

    init {
        setBaseResultLiveData(giftBeanLiveData)
        setBaseModel(giftDataModel)
    }

    /**
     * All three values are passed on as unchanged strings.
     */
    fun getGiftData(strIntegralMin: String, strIntegralMax: String, strSort: String) {
        giftDataModel.getGiftData(strIntegralMin, strIntegralMax, strSort)
    }

}
