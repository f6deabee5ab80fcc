/*
 * Forwards a member number and a state to a red envelope model, which init registers as the base
 * model; this class assigns no result LiveData.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.collection_coupon.bean.RedEnveResponse
import com.bralario.model.MemberRedEnvelopeModel

class GetMemberRedEnvelopeViewModel : BaseViewModel<RedEnveResponse>() {
    var getMemberRedEnvelopeModel: MemberRedEnvelopeModel =
        MemberRedEnvelopeModel(this)

    fun getMemberRedEnvelope(memberNo: String, state: String) {
        getMemberRedEnvelopeModel.getMemberRedEnvelope(memberNo, state)
    }

    init {
        baseModel = getMemberRedEnvelopeModel
    }
}
