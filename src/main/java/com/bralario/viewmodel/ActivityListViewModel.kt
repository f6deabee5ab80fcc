/*
 * Activity-list view model: init builds an ActivityListModel bound to itself, sets it as baseModel
 * and makes activityListLiveData the baseResultLiveData.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralario.activity.home.bean.IndexActivityInfoBean
import com.bralario.model.ActivityListModel

/**
 *  Description:获取活动列表
 */

class ActivityListViewModel :BaseViewModel<IndexActivityInfoBean>(){
    var activityListLiveData = MutableLiveData<IndexActivityInfoBean>()
    var activityListModel:ActivityListModel
    init {
        activityListModel = ActivityListModel(this)
        baseModel = activityListModel
        baseResultLiveData = activityListLiveData
    }

    /**
     * The province string goes straight to the model; no result is returned here.
     */
    fun getActivityList( strProvince:String ){
        activityListModel.getActivityList(strProvince)
    }

}
