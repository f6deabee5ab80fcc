/*
 * Requests delivery red envelopes through DeliverRedEnvelopeModel, with BaseViewModel typed on
 * HongBaoBeanNew.
 */
package com.bralario.viewmodel

import com.bralario.activity.takeout.bean.HongBaoBeanNew
import com.bralario.model.DeliverRedEnvelopeModel

class DeliverRedEnvelopeViewModel :BaseViewModel<HongBaoBeanNew>(){

    var deliveryRedEnvelopeModel=DeliverRedEnvelopeModel(this)

    init {
        setBaseModel(deliveryRedEnvelopeModel)
    }

    fun getDeliverRedEnvelope(isValid:Boolean){

        // isValid is passed on unchanged; this class does no filtering of its own.
        deliveryRedEnvelopeModel.getDeliverRedEnvelope(isValid)
    }
}
