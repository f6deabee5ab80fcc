/*
 * Reports a failed self-service payment for a shop number and table number through
 * SelfPayFailedModel. The model is created in init with this view model and stored as baseModel,
 * and the result type is a raw JSONObject.
 */
package com.bralario.viewmodel

import com.bralario.model.SelfPayFailedModel

import org.json.JSONObject

/**
 * 购买单失败
 */
class SelfPayFailedViewModel : BaseViewModel<JSONObject>() {
    var selfPayFailedModel: SelfPayFailedModel

    init {
        selfPayFailedModel = SelfPayFailedModel(this)
        baseModel = selfPayFailedModel
    }

    fun selfPayFail(
        strShopNo: String, strTableNo: String
    ) {
        selfPayFailedModel.selfPayFail(strShopNo, strTableNo)
    }
}
