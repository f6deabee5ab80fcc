/*
 * Turns the model's listener callbacks into LiveData updates and hands the model's teardown to two
 * triggers: an ON_DESTROY event from any lifecycle this is registered with, and onCleared. Status,
 * result and error each go to their own LiveData. A LiveData swapped in through a setter after
 * screens started observing leaves those screens watching the old instance.
 */
package com.bralario.viewmodel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.bralario.model.BaseModel;
import com.bralario.retrofit.BaseDataResultListener;

/**
 * Base of the request view models: the model reports status, result and error here, and they are
 * posted to the three LiveData the screens observe. The model's request is cancelled when the
 * observed lifecycle is destroyed or the view model is cleared.
 */
public class BaseViewModel<T> extends ViewModel implements LifecycleObserver, BaseDataResultListener<T> {
    private MutableLiveData<String> queryStatusLiveData = new MutableLiveData<>();
    private MutableLiveData<String> errorMsgLiveData = new MutableLiveData<>();
    private MutableLiveData<T> baseResultLiveData = new MutableLiveData<>();
    private BaseModel<T> baseModel;

    public MutableLiveData<String> getQueryStatusLiveData() {
        return queryStatusLiveData;
    }

    public void setQueryStatusLiveData(MutableLiveData<String> queryStatusLiveData) {
        this.queryStatusLiveData = queryStatusLiveData;
    }

    public MutableLiveData<String> getErrorMsgLiveData() {
        return errorMsgLiveData;
    }

    public MutableLiveData<T> getBaseResultLiveData() {
        return baseResultLiveData;
    }

    public void setBaseResultLiveData(MutableLiveData<T> baseResultLiveData) {
        this.baseResultLiveData = baseResultLiveData;
    }

    public BaseModel<T> getBaseModel() {
        return baseModel;
    }

    public void setBaseModel(BaseModel<T> baseModel) {
        this.baseModel = baseModel;
    }

    @Override
    public void setQueryStatus(String queryStatus) {
        // setValue throws when called off the main thread, so the model must report on the main
        // thread. Active observers get the value at once.
        queryStatusLiveData.setValue(queryStatus);
    }

    @Override
    public void setResultData(T resultData) {
        baseResultLiveData.setValue(resultData);
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        errorMsgLiveData.setValue(errorMsg);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // With no model set, nothing happens. The model's onDestory can run twice, once from the
        // lifecycle event and once from onCleared.
        if (baseModel != null) {
            baseModel.onDestory();
        }
    }

    @Override
    protected void onCleared() {
        onDestroy();
    }
}
