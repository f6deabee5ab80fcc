/*
 * Forwards a shop name and a barbecue flag to a line-up info model, which init registers with a
 * SelectLineBean LiveData on the base class.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.buyonline.bean.SelectLineBean
import com.bralario.model.GetLineUpInfoModel

class GetLineUpInfoViewModel : BaseViewModel<SelectLineBean>() {
    //排队查询界面结果LiveData注册在此
    var selectLineBeanLiveData: MutableLiveData<SelectLineBean> = MutableLiveData()
    /**
     * Receives this view model while its constructor is still running, before init assigns
     * baseModel.
     */
    var getLineUpInfoModel: GetLineUpInfoModel = GetLineUpInfoModel(this)

    fun getLineUpInfo(strShopName: String, isBarbecue: Boolean) {
        getLineUpInfoModel.getLineUpInfo(strShopName, isBarbecue)
    }

    init {
        //结果数据LiveData注册在此
        baseResultLiveData = selectLineBeanLiveData
        //排队查询界面
        baseModel = getLineUpInfoModel
    }
}
