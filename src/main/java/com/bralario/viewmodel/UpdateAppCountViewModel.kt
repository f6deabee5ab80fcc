/*
 * Registers UpdateAppCountModel and its own JSONObject LiveData with the base view model, then
 * passes platform strings through to updateAppCount.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.model.UpdateAppCountModel

import org.json.JSONObject

class UpdateAppCountViewModel : BaseViewModel<JSONObject>() {
     var upateAppCountResultLiveData = MutableLiveData<JSONObject>()
     var updateAppCountModel = UpdateAppCountModel(this)

     /**
      * Runs after both property initializers above, so neither value is null here.
      */
     init {
         setBaseModel(updateAppCountModel)
         setBaseResultLiveData(upateAppCountResultLiveData)
     }

     fun updateAppCount(strPlatForm : String){
         updateAppCountModel.updateAppCount(strPlatForm)
     }
 }
