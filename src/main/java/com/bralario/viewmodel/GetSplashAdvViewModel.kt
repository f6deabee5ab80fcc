/*
 * Starts the splash advertisement request by delegating to GetSplashAdvModel, which is built with
 * this view model.
 */
package com.bralario.viewmodel

import com.bralario.bean.SplashAdvBean
import com.bralario.model.GetSplashAdvModel

class GetSplashAdvViewModel : BaseViewModel<SplashAdvBean>() {
    var getSplashAdvModel = GetSplashAdvModel(this)

    init {
        setBaseModel(getSplashAdvModel)
    }

    fun getSplashAdv() {
        getSplashAdvModel.getSplashAdv()
    }
}
