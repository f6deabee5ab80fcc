/*
 * Sets up app-wide services when the process starts and holds global mutable state in its
 * companion object. onCreate stores the instance, initialises MMKV and the Retrofit service,
 * configures Umeng analytics with automatic page collection, and registers for push. The push
 * callbacks only log the outcome. attachBaseContext installs MultiDex before onCreate runs. The
 * companion fields live as long as the process and change only when some screen reassigns or
 * mutates them.
 */
package com.bralario.activity

import android.content.Context

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.tencent.mmkv.MMKV
import com.bralario.activity.app.bean.LoginBean
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.activity.home.mealself.bean.PreOrderDataSource
import com.bralario.activity.takeout.bean.AddressKU
import com.bralario.activity.takeout.bean.OrderData
import com.bralario.activity.takeout.bean.OrderDataSource
import com.bralario.activity.takeout.bean.SelectAlermSetBean
import com.bralario.activity.takeout.bean.TakeCity
import com.bralario.retrofit.GetRetrofitService
import com.bralario.util.LogUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

class MyApp : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // This is assigned first, so code run later in onCreate can read MyApp.instance. Before
        // onCreate it is null.
        instance = this
        MMKV.initialize(this)
        GetRetrofitService.init()
        //前三个参数依次为：上下文Context，AppKey，渠道名称。
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            "Defult",
            1,
            "YOUR_UMENG_MESSAGE_SECRET"
        )
        //选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // Registration completes asynchronously. On success the device token is logged, and on
        // failure the two error strings are logged. Nothing else is done with either.
        PushAgent.getInstance(this).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                LogUtils.d("umengPush", "注册成功：deviceToken：-------->  " + deviceToken);
            }

            override fun onFailure(s: String, s1: String) {
                LogUtils.d("umengPush", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }

        })

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are available when
        // onCreate's setup code loads its classes.
        MultiDex.install(this)
    }

    companion object {
        /**
         * This is null until onCreate runs, so readers must handle the null case.
         */
        var instance: MyApp? = null

        // Shared state of the older ordering screens.
        var dataSources = ArrayList<OrderDataSource>()
        var orderDatas_All = ArrayList<OrderData>()
        var selectAlermSetBean = SelectAlermSetBean()
        var loginBean = LoginBean()
        var time: Long = 0
        var serviceISstop = false
        var addressID = ""
        var addressKU = AddressKU()
        var changeAddress = false
        var takecities = ArrayList<TakeCity>()
        var orderManjia = ""
        var predataSources = ArrayList<PreOrderDataSource>()
        var preorderDatas_All = ArrayList<PreOrderBean>()
        /**
         * It starts at -1, which lies outside any valid list index.
         */
        var gvposition = -1
    }
}
