/*
 * Bridges a location model to observable LiveData: startLocation creates LocationModel on demand
 * and starts it, and the model reports fixes, query status and error messages back through the
 * three listener callbacks.
 */
package com.bralario.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.amap.api.location.AMapLocation
import com.bralario.model.LocationModel

class LocationViewModel : ViewModel(), LifecycleObserver, LocationModel.DataResultListener {
    var locationModel: LocationModel? = null
    var locationLiveData = MutableLiveData<AMapLocation>()
    var queryStatusLiveData = MutableLiveData<String>()
    var errorMsg = MutableLiveData<String>()

    /**
     * Uses setValue, which LiveData only allows on the main thread, so these callbacks must arrive
     * there.
     */
    override fun locationSuccess(location: AMapLocation) {
        locationLiveData.value = location
    }

    override fun setQueryStatus(status: String) {
        queryStatusLiveData.value = status
    }

    override fun setErrorMsg(msg: String) {
        errorMsg.value = msg
    }

    fun startLocation() {
        // Creates the model once; later calls reuse the same instance.
        if (locationModel == null) locationModel = LocationModel(this)
        locationModel?.startLocation()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        // Does nothing if startLocation was never called.
        locationModel?.onDestory()
    }
}
