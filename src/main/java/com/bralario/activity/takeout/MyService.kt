/*
 * Watches how long has passed since MyApp.time and, once that exceeds an hour, flags the service
 * as stopped and broadcasts so the cart and order-submission screens close. onStartCommand starts
 * a Handler loop that reruns the same Runnable every minute. Each run either reschedules itself
 * or, past the limit, calls stopActivity and stops rescheduling. onDestroy removes any pending run
 * so the loop does not outlive the service.
 */
package com.bralario.activity.takeout

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import com.bralario.activity.MyApp
import com.bralario.util.LogUtils

class MyService : Service() {

    internal var TAG = "MyService"

    private val mBinder = MyBinder()

    internal var handler = Handler();

    internal var end = (60 * 60 * 1000).toLong()//1小时;
    internal var i = (60 * 1000).toLong()//多长时间监听一次;

    override fun onCreate() {
        super.onCreate()
        LogUtils.d(TAG, "oncreate()")
    }

    override fun onBind(arg0: Intent): IBinder? {
        return mBinder
    }

    inner class MyBinder : Binder() {

        fun startName(){

        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.d(TAG, "onStartCommand() executed" + intent)
        handler.postDelayed(runnable, i);//每隔i毫秒执行一次runnable;
        return super.onStartCommand(intent, flags, startId)
    }

    internal var runnable = object : Runnable {
        override fun run() {
            try {

                var time = System.currentTimeMillis();
                var time_jg = (time - MyApp.time).toLong();
                // Example: with MyApp.time at 0 and the clock at 3,660,000 ms, time_jg exceeds
                // end, so stopActivity runs and no further post is made.
                if(time_jg > end){
                    stopActivity();
                }else {
                    handler.postDelayed(this, i)
                    LogUtils.e("sssssssssss",""+time_jg);
                }
            } catch (e: Exception) {
                e.printStackTrace()
                println("exception...")
            }

        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(runnable)
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy() executed")
    }

    private fun stopActivity(){
        //通知关闭ShoppingCart界面和提交界面

        MyApp.serviceISstop = true;
        sendBroadcast(Intent("ShoppingCart"));
        sendBroadcast(Intent("SubmitOrders"));

    }
}
