/*
 * Forwards preorder menu requests for a shop, with an isBarbecue flag, to GetPreorderMenuModel.
 * The init block registers that model and a PreOrderDataSourceNew LiveData with BaseViewModel.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.mealself.bean.PreOrderDataSourceNew
import com.bralario.model.GetPreorderMenuModel

class GetPreorderMenuViewModel:BaseViewModel<PreOrderDataSourceNew>() {
    var preOrderDataSourceNewLiveData = MutableLiveData<PreOrderDataSourceNew>()
    var getPreorderMenuModel = GetPreorderMenuModel(this)

    init {
        baseModel = getPreorderMenuModel
        baseResultLiveData = preOrderDataSourceNewLiveData
    }

    fun getPreOrderMenu(strShopNo:String,isBarbecue:Boolean){
        // Both arguments go to the model unchanged.
        getPreorderMenuModel.getPreOrderMenu(strShopNo,isBarbecue)
    }
}
