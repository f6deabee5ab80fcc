/*
 * Looks up restaurants near a longitude and latitude within a city and reports them to the
 * listener. It builds the Retrofit call itself from the common parameters plus the four query
 * values. The call runs on the IO scheduler and results arrive on the main thread. The status
 * moves from loading to failed, empty or success, and the subscription is stored in
 * baseSubscription.
 */
package com.bralario.model

import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GetNearByRestaurantModel(dataResultListener: BaseDataResultListener<RestaurantBean>) : BaseModel<RestaurantBean>(dataResultListener) {

    fun getNearbyRestaurant(strLong: Double, strLat: Double,
                            strCity: String, strMethod: String) {
        dataResultListener.setQueryStatus("QUERYSTATUSLOADING")
        val params = CommonParams.getCommonParams()  //获取公共请求参数
        val retrofitService = GetRetrofitService.getRetrofitService()
        // Longitude and latitude go in as Double values, long first and then lat, after the four
        // common parameters.
        baseObserver = retrofitService.getNearbyRestaurant(params["strMemberCardNo"] ?: "",
                params["IMEI"] ?: "",
                params["strVerify"] ?: "",
                params["strVerifyPass"] ?: "",
                strLong, strLat, strCity, strMethod)
        baseSubscription = baseObserver?.subscribeOn(Schedulers.io())?.
                observeOn(AndroidSchedulers.mainThread())?.
                subscribe(object : Subscriber<RestaurantBean>() {
                    override fun onError(e: Throwable) {
                        dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                        dataResultListener.setErrorMsg(e.message.toString())
                    }

                    // The checks run in this order: a false SameDevice fails with the fixed device
                    // message. Otherwise a true Result leads to the list check, and a false Result
                    // fails with ErrorInfo as sent. For example, SameDevice true, Result true and
                    // an empty Restaurant list end in the empty status with no error message.
                    override fun onNext(restaurantBean: RestaurantBean) {
                        if (!restaurantBean.SameDevice) {
                            dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                            dataResultListener?.setErrorMsg("您的账号在其他设备登录，如不是本人登录，请修改密码")
                        } else if (restaurantBean.Result) {
                            if (restaurantBean.Restaurant == null || restaurantBean.Restaurant!!.size == 0) {
                                dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                            } else {
                                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                                dataResultListener.setResultData(restaurantBean)
                            }
                        } else {
                            dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                            dataResultListener.setErrorMsg(restaurantBean.ErrorInfo)
                        }
                    }

                    override fun onCompleted() {

                    }
                })
    }

}
