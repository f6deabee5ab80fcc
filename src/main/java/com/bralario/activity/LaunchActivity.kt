/*
 * Shows the splash screen, clears cookie data and several local tables, and asks
 * GetSplashAdvViewModel for a splash advert while a fallback timer runs. If an advert bean
 * arrives, its image is shown and a countdown on the skip button leads to MainActivity. The
 * fallback timer opens MainActivity only while no advert bean has been stored. An error from the
 * view model goes straight to MainActivity. Tapping an advert that has a jump address opens
 * AdvActivity instead. Both timer subscriptions are kept in fields so onDestroy can stop them.
 */
package com.bralario.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.gyf.immersionbar.ImmersionBar
import com.bralario.activity.app.MainActivity
import com.bralario.base.KotlinBaseActivity
import com.bralario.bean.SplashAdvBean
import com.bralario.dao.AppDataBase
import com.bralario.dao.GiftDao
import com.bralario.dao.JpushTagDao
import com.bralario.dao.TakeoutPreOrderDao
import com.bralario.sys.utils.Utils
import com.bralario.util.AppConstants
import com.bralario.util.CookieUtils
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetSplashAdvViewModel
import com.lanlavo.tudali.R

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class LaunchActivity : KotlinBaseActivity() {
    //广告页显示时间(秒)
    val ADV_COUNT_TIME = 3

    //正常显示时间(秒)
    val NORMAL_COUNTDOWN_TIME = 2

    // 获取开屏页图片
    lateinit var getSplashAdvViewModel: GetSplashAdvViewModel

    lateinit var giftDao: GiftDao
    lateinit var jpushTagDao: JpushTagDao
    lateinit var takeoutPreOrderDao: TakeoutPreOrderDao

    /**
     * Stays null until the advert observer stores a bean. normalLauncher reads it to decide
     * whether the fallback should navigate, and the image click handler also depends on it.
     */
    var splashAdvBean: SplashAdvBean? = null

    /**
     * These hold the running interval subscriptions so they can be unsubscribed when the activity
     * is destroyed.
     */
    var advTimer: Subscription? = null
    var norMalTimer: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        var tv_version = findViewById<TextView>(R.id.tv_version)
        tv_version.text = Utils.getVersionName(this)
        ImmersionBar.with(this).transparentBar().init()
        // Cookie data and the pre-order, shop goods, push tag, takeout pre-order and gift tables
        // are wiped on every launch, so no earlier session's entries survive a restart.
        CookieUtils.clearData()
        jpushTagDao = AppDataBase.getDatabase(this)!!.jpushTagDao()
        takeoutPreOrderDao = AppDataBase.getDatabase(this)!!.takeoutPreOrderDao()
        giftDao = AppDataBase.getDatabase(this)!!.giftDao()
        AppDataBase.getDatabase(this)!!.preorderDao().deleteAllPreOrderBean()
        AppDataBase.getDatabase(this)!!.shopDao().deleteAllOnlineShopOrderGoodsListBean()

        jpushTagDao.deleteAllJpushTag()
        takeoutPreOrderDao.deleteAllTakeoutPreOrderBean()
        giftDao.deleteAllGiftTableBean()

        getSplashAdvViewModel =
            ViewModelProviders.of(this).get(GetSplashAdvViewModel::class.java)
        lifecycle.addObserver(getSplashAdvViewModel)
        var getSplashAdvObserver = object : Observer<SplashAdvBean?> {
            override fun onChanged(splashAdvBean: SplashAdvBean?) {
                var tv_skip = findViewById<TextView>(R.id.tv_skip)
                tv_skip.visibility = View.VISIBLE
                // The timer ticks are delivered on the main thread, and this callback already runs
                // there. Because of that, splashAdvBean is assigned before the first countdown
                // tick is handled, and this assignment also silences the fallback timer.
                launcher()
                this@LaunchActivity.splashAdvBean = splashAdvBean
                var iv_bg = findViewById<ImageView>(R.id.iv_bg)
                ImageViewUtils.showImage(
                    this@LaunchActivity, iv_bg, splashAdvBean?.ADInfo,
                    R.drawable.icon_splash, R.drawable.icon_splash
                )
            }
        }
        var errorObserver = object : Observer<String> {
            override fun onChanged(t: String?) {
                skipToMain()
            }
        }
        // Both observers are bound to this activity's lifecycle, so they stop receiving values
        // once it is destroyed.
        getSplashAdvViewModel.baseResultLiveData.observe(this, getSplashAdvObserver)
        getSplashAdvViewModel.errorMsgLiveData.observe(this, errorObserver)
        getSplashAdvViewModel.getSplashAdv()

        var tv_skip = findViewById<TextView>(R.id.tv_skip)
        tv_skip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                skipToMain()

            }

        })
        var iv_bg = findViewById<ImageView>(R.id.iv_bg)
        iv_bg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps do nothing until a bean is stored and its ADInfoJumpAddress is non-empty.
                // That address is passed to AdvActivity under PUSH_CONTENT.
                if (splashAdvBean != null) {
                    if (!TextUtils.isEmpty(splashAdvBean?.ADInfoJumpAddress)) {
                        var intent =
                            Intent(this@LaunchActivity, AdvActivity::class.java)
                        intent.putExtra(AppConstants.PUSH_CONTENT, splashAdvBean?.ADInfoJumpAddress)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        })
        normalLauncher()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, a tick arriving after destruction could still call findViewById or start
        // MainActivity.
        advTimer?.unsubscribe()
        norMalTimer?.unsubscribe()
    }

    /**
     * This can be reached from the skip button, the error observer or either timer.
     */
    fun skipToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun normalLauncher() {
        // take(NORMAL_COUNTDOWN_TIME + 1) emits 0, 1 and 2 at 0s, 1s and 2s, so the check below
        // can pass only on the last tick, two seconds after start.
        var subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(NORMAL_COUNTDOWN_TIME + 1)//设置总共发送的次数
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Long?> {

                override fun call(aLong: Long?) {

                    // If an advert bean was stored before the two-second tick, this never
                    // navigates, and the advert countdown takes over.
                    if (aLong?.toInt()!! >= NORMAL_COUNTDOWN_TIME && splashAdvBean == null) {
                        skipToMain()
                    }

                }

            })
        norMalTimer = subscribe
    }

    private fun launcher() {
        var subscribe = Observable.interval(
            0,
            1,
            TimeUnit.SECONDS
        )//每隔一秒发送一个事件(第一个参数是0，意思是延时0秒，如果是x,则是延时x秒)
            .take(ADV_COUNT_TIME + 1)//设置总共发送的次数
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Long?> {
                override fun call(t: Long?) {
                    // Ticks 0, 1 and 2 set the label to the skip text followed by 3, 2 and 1. Tick
                    // 3 falls to the else branch and opens MainActivity.
                    if (t?.toInt()!! < ADV_COUNT_TIME) {
                        var tv_skip = findViewById<TextView>(R.id.tv_skip)
                        tv_skip.text = StringUtils.getString(R.string.string_skip) + (ADV_COUNT_TIME - t!!)
                    } else {
                        skipToMain()
                    }
                }

            })
        advTimer = subscribe
    }
}
