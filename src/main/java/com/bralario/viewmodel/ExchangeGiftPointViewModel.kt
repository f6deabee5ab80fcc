/*
 * Starts a gift point exchange through ExchangeGiftPointModel and hands giftExchangeResult, a
 * MutableLiveData of GiftExchangeResult, to the base class.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.gift.bean.GiftExchangeResult
import com.bralario.model.ExchangeGiftPointModel

class ExchangeGiftPointViewModel:BaseViewModel<GiftExchangeResult>(){


    var giftExchangeResult= MutableLiveData<GiftExchangeResult>()

    var exchangeGiftPointModel=ExchangeGiftPointModel(this)

    init {
        // Both fields are declared above this block, so neither is null when it is passed to the
        // base setters; moving init above them would break that.
        setBaseResultLiveData(giftExchangeResult)
        setBaseModel(exchangeGiftPointModel)
    }

    fun startExchangeGiftPoint(strObject:String){

        exchangeGiftPointModel.startExchangeGiftPoint(strObject)
    }
}
