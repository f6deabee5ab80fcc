/*
 * Starts a mobile setting fetch through a model, which init registers as the base model; this
 * class assigns no result LiveData.
 */
package com.bralario.viewmodel

import com.bralario.activity.takeout.bean.MobilePaymentBean
import com.bralario.model.GetMobileSettingModel

class GetMobileSettingViewModel : BaseViewModel<MobilePaymentBean>(){


    var getMobileSettingModel: GetMobileSettingModel = GetMobileSettingModel(this)

    fun getMobileSetting() {
        getMobileSettingModel.getMobileSetting()
    }

    init {
        baseModel = getMobileSettingModel
    }
}
