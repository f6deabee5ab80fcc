/*
 * Looks up the app version for a platform through GetAppVersionModel and hands appVersionLiveData,
 * typed on SelectVersionben, to the base class.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.model.GetAppVersionModel
import com.bralario.sys.updata.SelectVersionben

class GetAppVersionViewModel :BaseViewModel<SelectVersionben>(){

    var  appVersionLiveData=MutableLiveData<SelectVersionben>()

    var getAppVersionModel=GetAppVersionModel(this)

    init {
        setBaseResultLiveData(appVersionLiveData)
        setBaseModel(getAppVersionModel)
    }

    /**
     * strPlatform is passed on unchanged; this class sets no default platform value.
     */
    fun getAppVersion(strPlatform:String){

        getAppVersionModel.getAppVersion(strPlatform)
    }
}
