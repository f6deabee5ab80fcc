/*
 * Loads a brand menu and the dish list for one brand category through the Retrofit service, with
 * RxJava 1. Each response is turned into calls on a DataResultListener: query status strings,
 * error messages, and the bean itself on success. Both requests send the same four CommonParams
 * values, and any missing key is sent as an empty string. The network work runs on the io
 * scheduler and every listener callback runs on the Android main thread. The latest Observable and
 * Subscription of each request are kept in fields so that onDestory can unsubscribe them.
 */
package com.bralario.model

import com.bralario.activity.food.bean.DishMenuCategoryBean
import com.bralario.activity.food.bean.FoodBean
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * description 品牌美食的Model
 */

class BrandFoodModel(brandFoodViewModel: DataResultListener) {
    /**
     * Each call to getBrandMenu or getFoodList overwrites its pair of fields, so onDestory only
     * reaches the latest subscription of each kind.
     */
    private var brandFoodObservable: Observable<DishMenuCategoryBean>? = null
    private var brandFoodSubscription: Subscription? = null
    private var foodBeanObservable: Observable<FoodBean>? = null
    private var foodBeanSubscription: Subscription? = null
    /**
     * Every callback goes through ?., so setting this to null silently drops all results.
     */
    var dataResultListener: DataResultListener? = null

    init {
        this.dataResultListener = brandFoodViewModel
    }

    /**
     * The status strings passed to setQueryStatus in this file are QUERYSTATUSLOADING,
     * QUERYSTATUSFAILED, QUERYSTATUSEMPTY and QUERYSTATUSSUCCESS.
     */
    interface DataResultListener {
        //品牌美食结果回调
        fun foodBrandSuccess(dishMenuCategoryBean: DishMenuCategoryBean)
        //品牌美食子项菜品列表回调
        fun foodListSuccess(foodBean: FoodBean)
        //查询状态
        fun setQueryStatus(status: String)
        //错误信息
        fun setErrorMsg(msg: String)
    }

    /**
     * 获取品牌美食菜单
     */
    fun getBrandMenu() {
        // Unlike getFoodList, this method sets no loading status before the request.
        val commonParams = CommonParams.getCommonParams()
        brandFoodObservable = GetRetrofitService.getRetrofitService().getBrandFood(
                commonParams["strMemberCardNo"] ?: "",
                commonParams["IMEI"] ?: "",
                commonParams["strVerify"] ?: "",
                commonParams["strVerifyPass"] ?: ""
        )

        // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread) lets
        // the listener touch UI directly.
        brandFoodSubscription = brandFoodObservable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Subscriber<DishMenuCategoryBean>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                // If the exception has no message, e?.message is null and toString() gives the
                // text "null", not an empty string.
                dataResultListener?.setErrorMsg(e?.message.toString())
            }

            override fun onNext(dishMenuCategoryBean: DishMenuCategoryBean?) {
                // Checks run in a fixed order: device, then Result, then emptiness. A null bean or
                // a null SameDevice flag counts as false, so it yields the other-device message.
                // The first two branches report only an error message and set no status.
                if (!(dishMenuCategoryBean?.SameDevice ?: false)) {
                    dataResultListener?.setErrorMsg("您的账号在其他设备登录，如不是本人登录，请修改密码")
                } else if (!(dishMenuCategoryBean?.Result ?: false)) {
                    dataResultListener?.setErrorMsg(dishMenuCategoryBean?.ErrorInfo ?: "")
                } else if (dishMenuCategoryBean?.Brands == null || dishMenuCategoryBean.Brands?.size == 0) {
                    dataResultListener?.setQueryStatus("QUERYSTATUSEMPTY")
                } else {
                    // Here the data is delivered before the SUCCESS status; getFoodList does the
                    // reverse.
                    dishMenuCategoryBean?.let {
                        dataResultListener?.foodBrandSuccess(it)
                    }
                    dataResultListener?.setQueryStatus("QUERYSTATUSSUCCESS")
                }
            }
        })
    }

    /**
     * 获取品牌美食子项列表
     */
    fun getFoodList(strCategoryID: String, strBrandID: String) {
        val commonParams = CommonParams.getCommonParams()
        // LOADING is set before the request is built, so the listener sees it even if the call
        // fails at once.
        dataResultListener?.setQueryStatus("QUERYSTATUSLOADING")
        foodBeanObservable = GetRetrofitService.getRetrofitService().getFoodList(
                commonParams["strMemberCardNo"] ?: "",
                commonParams["IMEI"] ?: "",
                commonParams["strVerify"] ?: "",
                commonParams["strVerifyPass"] ?: "",
                strCategoryID,
                strBrandID
        )
        foodBeanSubscription = foodBeanObservable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Subscriber<FoodBean>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                dataResultListener?.setErrorMsg(e?.message.toString())
            }

            override fun onNext(foodBean: FoodBean?) {
                if (!(foodBean?.SameDevice ?: false)) {
                    dataResultListener?.setErrorMsg("您的账号在其他设备登录，如不是本人登录，请修改密码")
                } else if (!(foodBean?.Result ?: false)) {
                    dataResultListener?.setErrorMsg(foodBean?.ErrorInfo ?: "")
                } else if ((foodBean?.DishList?.size?:0) == 0) {
                    dataResultListener?.setQueryStatus("QUERYSTATUSEMPTY")
                } else {
                    // SUCCESS is set before foodListSuccess, the reverse of getBrandMenu.
                    dataResultListener?.setQueryStatus("QUERYSTATUSSUCCESS")
                    foodBean?.let { dataResultListener?.foodListSuccess(it) }
                }
            }
        })
    }

    /**
     * Model销毁后解绑观察者
     */
    fun onDestory() {
        brandFoodObservable?.unsubscribeOn(Schedulers.io())
        // Unsubscribing stops any later onNext or onError from reaching the listener after the
        // owner is destroyed.
        brandFoodSubscription?.unsubscribe()
        foodBeanObservable?.unsubscribeOn(Schedulers.io())
        foodBeanSubscription?.unsubscribe()
    }

}
