/*
 * Runs two SMS-related network calls through Retrofit with RxJava and reports each outcome to a
 * NewSmsCodeViewModel. Each call first sets QUERYSTATUSLOADING, builds its Observable, subscribes
 * on the IO scheduler and delivers on the main thread. There, onNext maps a Result of exactly
 * "True" to success and anything else to failure, and onError reports failure with the exception
 * text. Each call keeps its latest Observable and Subscription in fields, which onDestory uses to
 * cancel them, so the owner should call onDestory when it is torn down.
 */
package com.bralario.model

import androidx.lifecycle.ViewModel

import com.bralario.bean.SmsCodeBean
import com.bralario.bean.SmsMessageBean
import com.bralario.retrofit.GetRetrofitService
import com.bralario.sys.utils.Utils
import com.bralario.viewmodel.NewSmsCodeViewModel

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

public class NewSmsCodeModel(var newSmsCodeViewModel :NewSmsCodeViewModel) :ViewModel()  {
    /**
     * Only the most recent request of each kind is held; starting another overwrites these fields,
     * and onDestory then reaches only that newest subscription.
     */
    var smsMessageObservable: Observable<SmsMessageBean>? = null
    var smsMessageSubscription : Subscription? = null
    var getSmsCodeObservable :Observable<SmsCodeBean>? = null
    var getSmsCodeSubscription : Subscription? = null


    public fun getSmsMessageCode(){

        newSmsCodeViewModel.setQueryStatus("QUERYSTATUSLOADING")
        val randomCodeBean = Utils.Random()
        // Because of the !!, a null Retrofit service throws here instead of reaching the else
        // branch, unlike startSendSms, which uses ?.
        smsMessageObservable = GetRetrofitService.getRetrofitService()!!.getSmsMessage(randomCodeBean.T,randomCodeBean.D)
        if (null != smsMessageObservable){
            smsMessageSubscription = smsMessageObservable!!.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Subscriber<SmsMessageBean>() {
                // Empty because onNext or onError has already set the final status.
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    newSmsCodeViewModel.setQueryStatus("QUERYSTATUSFAILED")
                    // For an exception with no message, calling toString on the null gives the
                    // text "null".
                    newSmsCodeViewModel.setErrorMsg(e.message.toString())
                }

                override fun onNext(t: SmsMessageBean) {
                    if ("True" == t.Result){
                        newSmsCodeViewModel.setQueryStatus("QUERYSTATUSSUCCESS")
                        newSmsCodeViewModel.setSmsMessageResultData(t)
                    }else{
                        newSmsCodeViewModel.setQueryStatus("QUERYSTATUSFAILED")
                        val message = t.Message
                        // A failed reply without Message still sets the failed status but does not
                        // call setErrorMsg.
                        if (null != message){
                            newSmsCodeViewModel.setErrorMsg(message)
                        }
                    }
                }

            })
        }else{
            smsMessageSubscription = null
        }
    }


    public fun startSendSms(key :String,dataSource:String,vs :String,
                            mobNo :String,msg :String,appSecret :String,type :String,ip :String){

        newSmsCodeViewModel.setQueryStatus("QUERYSTATUSLOADING")
        //每次请求接口的时候创建一个新的Observable
        getSmsCodeObservable =
            GetRetrofitService.getRetrofitService()?.startSendSmsCode(key,dataSource,vs,mobNo,msg,appSecret,type,ip)
        if (null != getSmsCodeObservable){
            getSmsCodeSubscription = getSmsCodeObservable!!.subscribeOn(Schedulers.io())?.
            observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Subscriber<SmsCodeBean>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    newSmsCodeViewModel.setQueryStatus("QUERYSTATUSFAILED")
                    newSmsCodeViewModel.setErrorMsg(e.message.toString())
                }

                override fun onNext(t: SmsCodeBean) {
                    if ("True" != t.Result){
                        newSmsCodeViewModel.setQueryStatus("QUERYSTATUSFAILED")
                        newSmsCodeViewModel.setErrorMsg(t.Message)
                    }else{
                        newSmsCodeViewModel.setQueryStatus("QUERYSTATUSSUCCESS")
                        newSmsCodeViewModel.setSmsCode(t)
                    }

                }

            })
        }else{
            // When startSendSmsCode yields null, the old subscription is dropped, no callback
            // fires and the status stays at loading.
            getSmsCodeSubscription = null
        }
    }


    /**
     * Unsubscribes both stored subscriptions so their callbacks stop reaching the view model; the
     * null checks skip requests that were never started.
     */
    public fun onDestory(){
        if (null != smsMessageObservable) smsMessageObservable?.unsubscribeOn(Schedulers.io())
        if (null != smsMessageSubscription) smsMessageSubscription?.unsubscribe()
        if (null != getSmsCodeObservable) getSmsCodeObservable?.unsubscribeOn(Schedulers.io())
        if (null != getSmsCodeSubscription) getSmsCodeSubscription?.unsubscribe()
    }


}
