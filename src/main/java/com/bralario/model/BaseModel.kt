/*
 * Runs server requests by finding a method on the Retrofit service object by name and calling it
 * through reflection with a flat list of string arguments. getServerData builds that list from the
 * common parameters followed by the caller's own and sets a loading status on dataResultListener.
 * It then hands the list to invokeMethodInBaseModel, which picks a call shape by the list's
 * length. The resulting Observable runs on the IO scheduler and reports on the Android main
 * thread, either to the success callback or, on error, as a failed status and message on the
 * listener. Every subscription is held in one CompositeSubscription, so onDestory can cancel all
 * of them at once, and vertifySameDeviceAndResult is a separate check that callers apply to a
 * response.
 */
package com.bralario.model

import android.text.TextUtils
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import com.bralario.util.AppConstants
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import java.lang.reflect.Method
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Each request's subscription is kept in subscriptions, so onDestory reaches every request made.
 */
open class BaseModel<T>(var dataResultListener: BaseDataResultListener<T>) {

    /**
     * Holds the Observable of the latest getServerData call, and each call overwrites it. It is
     * null when no method matched the name or the argument count had no branch.
     */
    var baseObserver: Observable<T>? = null
    /**
     * Collects every request's subscription, so cancelling them does not depend on which one
     * baseSubscription happens to point to.
     */
    private val subscriptions = CompositeSubscription()
    var baseSubscription: Subscription? = null
        set(value) {
            field = value
            // A null value, as when no method was found, is stored but not added. A non-null one
            // is added and stays in the composite until onDestory, even after baseSubscription is
            // replaced by a later request.
            value?.let { subscriptions.add(it) }
        }

    fun onDestory(){
        baseObserver?.unsubscribeOn(Schedulers.io())
        // clear unsubscribes each held subscription and empties the composite but leaves it open,
        // so getServerData still works afterwards. RxJava's unsubscribe would instead make every
        // later add cancel at once.
        subscriptions.clear()
    }
    /**
     * @param methodName 当前请求的方法名
     * @param callBack 数据回调
     */
    fun getServerData(params: Array<String>, methodName: String, callBack: OnSuccessCallback<T>) {

        // The common parameters come first and the caller's params are appended after them, so
        // each string's place in this list is the position of the matching argument of the service
        // method.
        val paramsList = CommonParams.getCommonParamsList()
        // The loading status is set before the lookup, so it is set even when no method matches.
        dataResultListener?.setQueryStatus("QUERYSTATUSLOADING")
        paramsList.addAll(params.toList())

        //获取此API对象的所有方法对象，包括其所有的公共方法对象，包括从超类继承的公共方法和接口中的方法
        val methods = GetRetrofitService.getRetrofitService().javaClass.methods
        // Takes the first public method whose name equals methodName, and parameter types are not
        // compared. Since Class.getMethods returns methods in no particular order, an overloaded
        // name does not select a defined overload.
        var selectMethod: Method? = null
        for (method in methods) {
            if(methodName == method.name){
                selectMethod = method
                break
            }
        }

        //使用反射确定调用哪个方法，同时注意对象
        baseObserver = if (selectMethod != null) invokeMethodInBaseModel(selectMethod, paramsList) else null
        // Assigning through the setter registers the subscription with subscriptions. Work starts
        // on the IO scheduler and results arrive on the main thread, so callBack and the listener
        // can touch views. When baseObserver is null nothing is subscribed, and no status follows
        // the loading one.
        baseSubscription = baseObserver?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.
            subscribe(object : Subscriber<T>() {
                override fun onNext(response: T) {
                    // Success is left entirely to callBack, and neither onNext nor onCompleted
                    // changes the query status.
                    callBack.invoke(response)
                }
                override fun onCompleted() {

                }
                override fun onError(e: Throwable) {
                    // Every error sets the failed status first, then a message.
                    dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                    // Connection failures are found by a case-insensitive search of the message
                    // for either phrase and are shown as the generic network error string. Any
                    // other throwable, including one without a message, takes the else branch with
                    // its own message.
                    if(e.localizedMessage?.contains("failed to connect to", true) == true
                        || e.localizedMessage?.contains("Unable to resolve host", true) == true){
                        dataResultListener?.setErrorMsg(StringUtils.getString(R.string.string_normal_net_error))
                    }else {
                        dataResultListener?.setErrorMsg(e.message.toString())
                    }
                }
            })
    }

    /**
     * Receives each value the request emits, on the main thread.
     */
    abstract class OnSuccessCallback<T> {
        abstract fun invoke(response: T)
    }

    /**
     * The same request with the callback given as a lambda.
     */
    fun getServerData(params: Array<String>, methodName: String, callBack: (T) -> Unit) {
        // Wraps the lambda in an OnSuccessCallback and delegates, so both overloads share the same
        // lookup, threading and error handling.
        getServerData(params, methodName, object : OnSuccessCallback<T>() {
            override fun invoke(response: T) = callBack(response)
        })
    }

    /**
     * 验证是否是同一设备操作以及操作是否成功，失败的话设置失败状态以及失败信息
     */
    fun vertifySameDeviceAndResult(isSameDevice: Boolean, isResult: Boolean, errorInfo: String?): Boolean {
        // The device check comes first, so when both flags are false only the other-device message
        // is set.
        if (!isSameDevice) {
            dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
            dataResultListener?.setErrorMsg("您的账号在其他设备登录，如不是本人登录，请修改密码")
            return false
        }

        // When the result failed, a null or empty errorInfo falls back to the generic network
        // error string. Otherwise errorInfo is shown as given.
        if (!isResult) {
            dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
            dataResultListener?.setErrorMsg(if (TextUtils.isEmpty(errorInfo)) StringUtils.getString(R.string.string_normal_net_error) else errorInfo!!)
            return false
        }
        // True is returned only when both flags are true, and the listener is then left unchanged.
        return true
    }

    /**
     * 根据参数个数反射调用对应的接口方法，最多支持20个参数，其他个数返回null
     */
    private fun invokeMethodInBaseModel(selectMethod: Method?, commonParams: List<String>): Observable<T>? {
        // Branches on list size because Method.invoke needs the arguments laid out to match the
        // target's parameter count, and the strings are passed in list order. Sizes below 5 or
        // above 20 return null, which getServerData treats like a missing method. Exceptions from
        // invoke, such as a count that differs from the method's declared parameters, are thrown
        // synchronously out of getServerData and never reach onError.
        when (commonParams.size) {
            // With exactly 5 entries, a fifth entry equal to AppConstants.NO_PARAMS is a
            // placeholder and is dropped. For example, the list [a, b, c, d, NO_PARAMS] calls a
            // four-parameter method with a, b, c, d, while [a, b, c, d, e] calls a five-parameter
            // one.
            5 ->
                //第5个参数为NO_PARAMS时只传前4个参数
                return if (AppConstants.NO_PARAMS == commonParams[4])
                    selectMethod?.invoke(GetRetrofitService.getRetrofitService(), commonParams[0], commonParams[1], commonParams[2], commonParams[3]) as Observable<T>
                else
                    selectMethod?.invoke(GetRetrofitService.getRetrofitService(), commonParams[0], commonParams[1], commonParams[2], commonParams[3], commonParams[4]) as Observable<T>
            // From 6 entries up, every entry is passed. For example, a 6-entry list calls a method
            // declared with six String parameters, with commonParams[0] as its first argument.
            6 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]) as Observable<T>
            7 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]) as Observable<T>
            8 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]) as Observable<T>
            9 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]) as Observable<T>
            10 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]
                        , commonParams[9]) as Observable<T>
            11 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]
                        , commonParams[9]
                        , commonParams[10]) as Observable<T>
            12 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]
                        , commonParams[9]
                        , commonParams[10]
                        , commonParams[11]) as Observable<T>
            13 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]
                        , commonParams[9]
                        , commonParams[10]
                        , commonParams[11]
                        , commonParams[12]) as Observable<T>
            14 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]
                        , commonParams[9]
                        , commonParams[10]
                        , commonParams[11]
                        , commonParams[12]
                        , commonParams[13]) as Observable<T>
            15 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]
                        , commonParams[9]
                        , commonParams[10]
                        , commonParams[11]
                        , commonParams[12]
                        , commonParams[13]
                        , commonParams[14]) as Observable<T>
            // The cast checks only that invoke returned an Observable. T is erased and not
            // checked, so a wrong T shows up only where callBack uses the value.
            16 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]
                        , commonParams[9]
                        , commonParams[10]
                        , commonParams[11]
                        , commonParams[12]
                        , commonParams[13]
                        , commonParams[14]
                        , commonParams[15]) as Observable<T>
            17 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]
                        , commonParams[9]
                        , commonParams[10]
                        , commonParams[11]
                        , commonParams[12]
                        , commonParams[13]
                        , commonParams[14]
                        , commonParams[15]
                        , commonParams[16]) as Observable<T>
            18 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]
                        , commonParams[9]
                        , commonParams[10]
                        , commonParams[11]
                        , commonParams[12]
                        , commonParams[13]
                        , commonParams[14]
                        , commonParams[15]
                        , commonParams[16]
                        , commonParams[17]) as Observable<T>
            19 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]
                        , commonParams[9]
                        , commonParams[10]
                        , commonParams[11]
                        , commonParams[12]
                        , commonParams[13]
                        , commonParams[14]
                        , commonParams[15]
                        , commonParams[16]
                        , commonParams[17]
                        , commonParams[18]) as Observable<T>
            // 20 is the largest supported size, so a 21-entry list falls to else and returns null,
            // and no request is made.
            20 ->
                return selectMethod?.invoke(GetRetrofitService.getRetrofitService(),
                        commonParams[0]
                        , commonParams[1]
                        , commonParams[2]
                        , commonParams[3]
                        , commonParams[4]
                        , commonParams[5]
                        , commonParams[6]
                        , commonParams[7]
                        , commonParams[8]
                        , commonParams[9]
                        , commonParams[10]
                        , commonParams[11]
                        , commonParams[12]
                        , commonParams[13]
                        , commonParams[14]
                        , commonParams[15]
                        , commonParams[16]
                        , commonParams[17]
                        , commonParams[18]
                        , commonParams[19]) as Observable<T>
            else -> return null
        }
    }
}
