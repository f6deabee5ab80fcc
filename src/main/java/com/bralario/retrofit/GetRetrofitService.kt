/*
 * Holds a shared OkHttpClient with body-level logging and fixed timeouts, and builds Retrofit
 * service proxies that use it. init must run before getRetrofitService, because the builder reads
 * the client field at call time. Each getRetrofitService call builds a new Retrofit instance and
 * proxy. The proxy converts responses with MyGsonConverterFactory, adapts calls for RxJava and
 * resolves paths against AppConstants.BASEROOTURL.
 */
package com.bralario.retrofit

import com.google.gson.Gson
import com.bralario.util.AppConstants
import com.bralario.util.LogUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

class GetRetrofitService {
        companion object{
            var client: OkHttpClient? = null
            val TIMEOUT = 10 //超时时间 单位s
            fun getRetrofitService():RetrofitService{
                return Retrofit.Builder()
                    .addConverterFactory(MyGsonConverterFactory.create(Gson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .baseUrl(AppConstants.BASEROOTURL)
                    .build().create(RetrofitService::class.java)
            }

             fun init() {
                // Every log line, including full request and response bodies at BODY level, goes
                // to LogUtils under the RetrofitLog tag.
                val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger() {
                    run {
                        LogUtils.d("RetrofitLog","retrofitBack = $it")
                    }
                })
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
                // Connect, write and read timeouts all take AppConstants.TIMEOUT as seconds.
                client = OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(AppConstants.TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(AppConstants.TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .readTimeout(AppConstants.TIMEOUT.toLong(), TimeUnit.SECONDS).build()
            }
        }
}
