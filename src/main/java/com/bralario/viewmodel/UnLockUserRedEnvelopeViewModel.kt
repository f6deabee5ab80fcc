/*
 * Makes UnLockUserRedEnvelopeModel the base model of a JSONObject-typed view model and forwards
 * comma-free coupon-id strings to its unlock call unchanged.
 */
package com.bralario.viewmodel

import com.bralario.model.UnLockUserRedEnvelopeModel

import org.json.JSONObject

class UnLockUserRedEnvelopeViewModel : BaseViewModel<JSONObject>() {
     var unLockUserRedEnvelopeModel: UnLockUserRedEnvelopeModel = UnLockUserRedEnvelopeModel(this)

     init {
         setBaseModel(unLockUserRedEnvelopeModel)
     }

     fun unLockUserRedEnvelope(couponIds : String){
         unLockUserRedEnvelopeModel.unLockUserRedEnvelope(couponIds)
     }

 }
