/*
 * Queries an Ali or WeChat payment result by trade number, pay style and business type through
 * GetAliWechatPayResultModel, with raw JSONObject results held in aliWechatPayResultLiveData.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.model.GetAliWechatPayResultModel

import org.json.JSONObject

class GetAliWechatPayResultViewModel : BaseViewModel<JSONObject>(){

    var aliWechatPayResultLiveData=MutableLiveData<JSONObject>()
    var  getAliWechatPayModel=GetAliWechatPayResultModel(this)

    init {
        // Unlike the other view models here, this one sets the model before the result LiveData;
        // both fields are already built because they are declared above.
        setBaseModel(getAliWechatPayModel)
        setBaseResultLiveData(aliWechatPayResultLiveData)
    }

    fun getAliWechatPayResult(tradNumber:String,strPayStyle:String,strBusinessType:String){

        getAliWechatPayModel.getAliWeChatPayResult(tradNumber, strPayStyle, strBusinessType)

    }
}
