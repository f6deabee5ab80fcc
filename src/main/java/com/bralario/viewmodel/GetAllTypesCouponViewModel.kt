/*
 * Requests all coupon types for a member number and a shop number through GetAllTypesCouponModel,
 * with no LiveData of its own.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.selfcheckout.bean.AllTypesCouponBean
import com.bralario.model.GetAllTypesCouponModel

class GetAllTypesCouponViewModel :BaseViewModel<AllTypesCouponBean>() {

    var getAllTypesCouponModel= GetAllTypesCouponModel(this)

    init {
        // There is no setBaseResultLiveData call here, unlike the view models that hold their own
        // LiveData.
        setBaseModel(getAllTypesCouponModel)
    }

    fun getAllTypesCoupon(strMemberNo:String,shopNumber:String){

        getAllTypesCouponModel.getAllTypesCoupon(strMemberNo, shopNumber)
    }

}
