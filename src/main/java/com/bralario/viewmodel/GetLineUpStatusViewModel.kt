/*
 * Forwards a shop name and a barbecue flag to a line-up status model, which init registers with
 * its own SelectLineBean LiveData on the base class.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.buyonline.bean.SelectLineBean
import com.bralario.model.GetLineUpStatusModel

class GetLineUpStatusViewModel : BaseViewModel<SelectLineBean>() {
    //排队查询结果LiveData注册在此
    var lineUpStatusResultLiveData: MutableLiveData<SelectLineBean> = MutableLiveData()
    var getLineUpStatusModel: GetLineUpStatusModel = GetLineUpStatusModel(this)

    //查询排号
    fun getLineUpStatus(strShopName: String, isBarbecue: Boolean) {
        getLineUpStatusModel.getLineUpStatus(
            strShopName,
            isBarbecue
        )
    }

    /**
     * Copies the current references, so reassigning either var later leaves the base fields
     * pointing at the old objects.
     */
    init {
        //结果数据LiveData注册在此
        baseResultLiveData = lineUpStatusResultLiveData
        //获取排队状态
        baseModel = getLineUpStatusModel
    }
}
