/*
 * Forwards nearby-restaurant requests to GetNearByRestaurantModel, which receives this view model
 * when it is built. The init block points the BaseViewModel fields at that model and at a
 * RestaurantBean LiveData.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantBean
import com.bralario.model.GetNearByRestaurantModel

class GetNearbyRestaurantViewModel:BaseViewModel<RestaurantBean>(){
    var restaurantBeanLiveData = MutableLiveData<RestaurantBean>()
    var getNearbyRestaurantModel = GetNearByRestaurantModel(this)

    init {
        // Property initializers run before init, so both fields are already set here.
        baseResultLiveData = restaurantBeanLiveData
        baseModel = getNearbyRestaurantModel
    }

    fun getNearbyRestaurant(strLong:Double,strLat:Double,strCity:String,strMethod:String){
        getNearbyRestaurantModel.getNearbyRestaurant(strLong,strLat,strCity,strMethod)
    }
}
