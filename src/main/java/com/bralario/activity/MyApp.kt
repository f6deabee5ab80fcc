package com.bralario.activity

import android.content.Context

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.tencent.mmkv.MMKV
import com.bralario.retrofit.GetRetrofitService
import com.bralario.util.LogUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

/**
 * Application entry point. It sets up MMKV, Retrofit and Umeng analytics and push.
 */
class MyApp : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so code run during the rest of startup can read it. It stays null before
        // onCreate.
        instance = this
        // MMKV must be initialized before any MMKV instance is opened.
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
        // The registration outcome is only logged; a failure is not retried.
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
        // Runs in attachBaseContext, before classes from secondary dex files are loaded.
        MultiDex.install(this)
    }

    companion object {
        var instance: MyApp? = null
    }
}
