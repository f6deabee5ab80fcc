/*
 * Base activity that, on creation, registers itself with ActivityUtil, wraps its content in a
 * Gloading holder and listens for login, logout and connectivity broadcasts until onDestroy
 * unregisters it. A connectivity loss followed by a recovery calls onLoadRetry, the same hook the
 * holder's retry action runs. The exposed observers turn status strings into either the progress
 * dialog or the holder's loading, success, failed and empty views, and turn error strings into
 * toasts or a forced logout. Touch dispatch hides the soft keyboard when a focused edit text
 * listed by hideSoftByEditViewIds is left by tapping elsewhere.
 */
package com.bralario.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.billy.android.loading.Gloading
import com.bralario.adapter.GlobalAdapter
import com.bralario.dialog.NormalMsgDialog
import com.bralario.sys.utils.AlertDialog
import com.bralario.sys.utils.SaveFileService
import com.bralario.util.ActivityUtil
import com.bralario.util.CookieUtils
import com.bralario.util.KeyBoardUtil
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.umeng.message.PushAgent
import com.lanlavo.tudali.R

open class KotlinBaseActivity : AppCompatActivity() {
    var contentViewWithoutTitle: View? = null

    protected var lastClickTime: Long = 0
    var normalMsgDialog: NormalMsgDialog? = null

    var progressDialog: AlertDialog? = null
    /**
     * Set by netWorkFailed, so onLoadRetry only runs on a failure followed by a success; repeated
     * connectivity broadcasts while online do nothing.
     */
    private var hasNetWorkFailed: Boolean = false;
    fun netWorkSuccess() {
        if (hasNetWorkFailed) {
            onLoadRetry()
            hasNetWorkFailed = false
        }
    }

    fun netWorkFailed() {
        hasNetWorkFailed = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.addActivity(this);
        // The default adapter must be set before initLoadingStatusViewIfNeed calls
        // Gloading.getDefault() on the next line.
        Gloading.initDefault(GlobalAdapter())
        initLoadingStatusViewIfNeed()
        val filter = IntentFilter()
        filter.addAction("USERLOGINBROADCAST")
        filter.addAction("USERLOGOUTBROADCAST")
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(fragmentBroadcastReceiver, filter)
        PushAgent.getInstance(this).onAppStart()
    }

    fun showNormalMsgDialog(msg: String) {
        // A new dialog is built on every call and replaces the field; text is set after show, on
        // the visible dialog.
        normalMsgDialog = NormalMsgDialog(this)
        if (null != normalMsgDialog) {
            normalMsgDialog!!.show()
        }
        if (normalMsgDialog != null) {
            normalMsgDialog!!.settext(msg)
        }
    }

    fun setGloadView(contentView: View) {
        // Replaces the activity-wide holder from onCreate with one wrapping only this view, so
        // later showHolder calls act on it.
        this.contentViewWithoutTitle = contentView
        initLoadingStatusViewIfNeedViewView(contentView)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(fragmentBroadcastReceiver)
        ActivityUtil.removeActivity(this);
        // Dismissed only when showing, but the reference is cleared either way, so the next
        // showProgress builds a fresh dialog.
        if (progressDialog != null && progressDialog!!.isShowing) {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
        }
        progressDialog = null
        if (normalMsgDialog != null) {
            normalMsgDialog!!.cancel()
        }
    }

    /**
     * Called by the receiver for the login broadcast; the bodies of this and loginOutSuccess are
     * empty.
     */
    fun loginSuccess() {

    }

    fun loginOutSuccess() {

    }

    private val fragmentBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            when (action) {
                "USERLOGINBROADCAST" -> loginSuccess()
                "USERLOGOUTBROADCAST" -> loginOutSuccess()
                "android.net.conn.CONNECTIVITY_CHANGE" -> {
                    // Re-read on each connectivity change; a null active network or one that is
                    // not available counts as a failure.
                    connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // 获取网络的连接情况
                    info =
                            connectivityManager!!.activeNetworkInfo
                    if (info != null && info!!.isAvailable) {
                        val name = info!!.typeName  //通过info获取中的信息

                        netWorkSuccess()
                    } else {
                        netWorkFailed()
                    }
                }
            }
        }
    }

    private var connectivityManager: ConnectivityManager? = null
    private var info: NetworkInfo? = null
    private val TAG = "MainActivity"
    // Read both as the property and through getErrorMsgObserver().
    fun getErrorMsgObserver() = errorMsgObserver

    /**
     * Renames the property getter on the JVM, since its default name would clash with
     * getErrorMsgObserver above.
     */
    @get:JvmName("errorMsgObserverValue")
    val errorMsgObserver =
            Observer<String> { errorMsg ->
                if (errorMsg == "您的账号在其他设备登录，如不是本人登录，请修改密码") {
                    if (errorMsg != null) {
                        T.showShort(this@KotlinBaseActivity, errorMsg);
                    }
                    CookieUtils.isLogin = false
                    SaveFileService.setIsLogin(this@KotlinBaseActivity, false)
                    finish();
                } else if (StringUtils.getString(R.string.string_empty_error) == errorMsg) {
                    return@Observer;
                } else {
                    if (errorMsg != null) {
                        T.showShort(this@KotlinBaseActivity, errorMsg)
                    };
                }
            }

    /**
     * Only these three statuses move the dialog. QUERYSTATUSEMPTY and any other value leave it as
     * it is.
     */
    // Read both as the property and through getQueryStatusObserver().
    fun getQueryStatusObserver() = queryStatusObserver

    @get:JvmName("queryStatusObserverValue")
    val queryStatusObserver = Observer<String> {
        LogUtils.d("kotlinBaseActivity", "status:$it");
        when (it) {
            "QUERYSTATUSLOADING" -> showProgress(this)
            "QUERYSTATUSSUCCESS" -> hideProgress()
            "QUERYSTATUSFAILED" -> hideProgress()
        }
    }

    // Read both as the property and through getGLoadingQueryStatusObserver().
    fun getGLoadingQueryStatusObserver() = gLoadingQueryStatusObserver

    @get:JvmName("gLoadingQueryStatusObserverValue")
    val gLoadingQueryStatusObserver = Observer<String> {
        LogUtils.d("kotlinBaseActivity", "status:$it")
        when (it) {
            "QUERYSTATUSSUCCESS" -> {
                showHolderLoadSuccess()
            }
            "QUERYSTATUSLOADING" -> {
                showHolderLoading()
            }
            "QUERYSTATUSFAILED" -> {
                showHolderLoadFailed()
            }
            "QUERYSTATUSEMPTY" -> {
                showHolderEmpty()
            }
        }
    }
    /**
     * 初始化状态view
     */
    protected fun initLoadingStatusViewIfNeed() {
        // The Runnable calls onLoadRetry when the holder's retry is triggered, the same hook
        // netWorkSuccess uses.
        mHolder = Gloading.getDefault().wrap(this).withRetry(Runnable { onLoadRetry() })
    }

    /**
     * 初始化状态view view
     */
    protected fun initLoadingStatusViewIfNeedViewView(contentView: View) {
        mHolder =
                Gloading.getDefault().wrap(contentView).withRetry(Runnable { onLoadRetry() })
    }

    /**
     * 用以再次尝试加载的接口
     */
    open fun onLoadRetry() {
        LogUtils.d("kotlinBaseActivity", "onloadRetry");
    }

    fun showHolderLoading() {
        if (mHolder != null) {
            mHolder!!.showLoading()
        }
    }

    fun showHolderLoadSuccess() {
        if (mHolder != null) {
            mHolder!!.showLoadSuccess()
        }
    }

    fun showHolderLoadFailed() {
        if (mHolder != null) {
            mHolder!!.showLoadFailed()
        }
    }

    fun showHolderEmpty() {
        if (mHolder != null) {
            mHolder!!.showEmpty()
        }
    }

    /**
     * Null until onCreate wraps the activity; setGloadView can later replace it.
     */
    protected var mHolder: Gloading.Holder? = null

    fun skipActivity(targetActivity: Class<*>) {
        startActivity(Intent(this, targetActivity))
    }

    /**
     * 判断是否超过两次点击间隔
     *
     * @return
     */
    protected fun isFastDoubleClick(timelong: Int): Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClickTime > timelong) {
            lastClickTime = time
            return true
        }
        return false
    }

    /**
     * 显示加载等待框
     */
    fun showProgress(context: Context?) {
        // The context must be an Activity because of this cast; a finishing activity gets no
        // dialog.
        if (context == null || (context as Activity).isFinishing) {
            return
        }
        // An existing dialog is reused; hideProgress nulls it so the next call creates one.
        if (progressDialog == null) {
            progressDialog = AlertDialog(context, R.style.FinalsDialog)
        }
        progressDialog!!.show()
    }

    /**
     * 隐藏加载等待框
     */
    fun hideProgress() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    /**
     * Every launch, including skipActivity, gets the right-in and left-out animation.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        //设置进入和退出的动画
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out)
    }

    /*
     * 比较传入的视图与ids 是否有相同的视图，相同则清除焦点
     * */
    fun clearViewFocus(v: View?, vararg ids: Int) {
        // Focus is cleared only when the view's id matches one of ids; a null view or empty ids
        // does nothing.
        if (v == null || ids.size <= 0) return
        for (id in ids) {
            if (v.id == id) {
                v.clearFocus()
                return
            }
        }
    }

    /**
     * 是否是软键盘输入框的视图
     *
     * @return
     */
    fun isFocusEditText(v: View?, vararg ids: Int): Boolean {
        // True only for an EditText whose id is in ids; null or non-EditText views give false.
        if (v is EditText) {
            val view = v

            for (id in ids) {
                if (view.id == id) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 是否能在视图中触发
     * 动态获取该组件的放置位置然后跟触摸点作比较，得到是否在该组件位置上触发
     *
     * @return
     */
    fun isTouchView(views: Array<View>?, ev: MotionEvent): Boolean {
        if (views == null || views.size == 0) return false
        val location = IntArray(2)
        for (view in views) {
            view.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            // Bounds are strict: for a view at screen position (100, 200) sized 50 by 40, a touch
            // at (120, 210) is inside, but one at (100, 210) is not.
            if (ev.x > x && ev.x < x + view.width && ev.y > y && ev.y < y + view.height) {
                return true
            }
        }
        return false
    }

    /**
     * 是否能在视图中触发
     * 动态获取该组件的放置位置然后跟触摸点作比较，得到是否在该组件位置上触发
     * @return
     */
    fun isTouchView(ids: IntArray, ev: MotionEvent): Boolean {
        var v: View?
        val location = IntArray(2)

        for (id in ids) {
            v = findViewById(id)
            // Ids with no matching view in this activity are skipped.
            if (v == null) continue
            v.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            if (ev.x > x && ev.x < x + v.width && ev.y > y && ev.y < y + v.height) {
                return true
            }
        }
        return false
    }

    /**
     * 这里可以做个规则,比规则的才去隐藏输入法
     *
     * @return
     */
    open fun hideSoftByEditViewIds(): IntArray? {
        return null
    }

    /**
     * Returning null makes isTouchView false, so the filter step in dispatchTouchEvent never
     * short-circuits.
     */
    fun filterViewByIds(): Array<View>? {
        return null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Keyboard handling runs only on ACTION_DOWN, and every path still passes the event to
        // super.
        if (ev.action === MotionEvent.ACTION_DOWN) {
            //过虑视图
            if (isTouchView(filterViewByIds(), ev)) return super.dispatchTouchEvent(ev)

            if (hideSoftByEditViewIds() == null) return super.dispatchTouchEvent(ev)
            if (hideSoftByEditViewIds()!!.size == 0) return super.dispatchTouchEvent(ev)
            val v = currentFocus
            //这里来判断是否触摸的是输入框
            if (hideSoftByEditViewIds() != null && isFocusEditText(v, *hideSoftByEditViewIds()!!)) {//判断是否是输入框
                if (isTouchView(hideSoftByEditViewIds()!!, ev)) return super.dispatchTouchEvent(ev)
                //隐藏输入法
                KeyBoardUtil.hideInputForce(this)
                //清除焦点
                clearViewFocus(v, *hideSoftByEditViewIds()!!)
            }
        }

        return super.dispatchTouchEvent(ev)
    }
}
