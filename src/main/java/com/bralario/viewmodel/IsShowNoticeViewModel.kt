/*
 * Asks IsShowNoticeModel whether a notice should be shown; the LiveData exists before the init
 * block registers it, because Kotlin runs initialisers in declaration order.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.shop.bean.IsShowNoticeBean
import com.bralario.model.IsShowNoticeModel

class IsShowNoticeViewModel : BaseViewModel<IsShowNoticeBean>() {

    var isShowNoticeLiveData = MutableLiveData<IsShowNoticeBean>()
    var isShowNoticeModel = IsShowNoticeModel(this)
    init {
        setBaseResultLiveData(isShowNoticeLiveData)
        setBaseModel(isShowNoticeModel)
    }

    fun getIsShowNotice() {
        isShowNoticeModel.getIsShowNotice()
    }
}
