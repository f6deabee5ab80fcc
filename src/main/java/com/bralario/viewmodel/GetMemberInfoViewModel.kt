/*
 * Forwards a login info string to a member info model, which init registers with a LoginBean
 * LiveData on the base class.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.app.bean.LoginBean
import com.bralario.model.GetMemberInfoModel

class GetMemberInfoViewModel : BaseViewModel<LoginBean>() {
    var memberInfoLiveData: MutableLiveData<LoginBean> = MutableLiveData()
    /**
     * Receives this view model before init runs, so baseModel is still unassigned at that moment.
     */
    var memberInfoModel: GetMemberInfoModel = GetMemberInfoModel(this)

    fun getMemberInfo(strLoginInfo: String) {
        memberInfoModel.getMemberInfo(strLoginInfo)
    }

    init {
        //结果数据LiveData注册在此
        baseResultLiveData = memberInfoLiveData
        //LoginBean的Model
        baseModel = memberInfoModel
    }
}
