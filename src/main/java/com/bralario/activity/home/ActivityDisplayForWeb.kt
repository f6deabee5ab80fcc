/*
 * Shows a web page for an ActivityList passed in the launching Intent inside a WebView, with a
 * progress bar, a toolbar title and a refresh menu item. onCreate configures the WebView and then
 * getData reads the extra, installs the Chrome and page clients and loads the page. When a page on
 * the activity's own host finishes loading, the member card number is handed to the page through a
 * JavaScript call. The customView fields are shared by the full-screen helpers and the back-key
 * handling. Page video is paused and resumed through VideoOperate calls on destroy and restart.
 */
package com.bralario.activity.home

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

import com.bralario.activity.home.bean.ActivityList
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_display_for_web.*

class ActivityDisplayForWeb : KotlinBaseActivity() {
    private var webSettings: WebSettings? = null
    private var webUrl: String? = null
    private var chromeClient:WebChromeClient? = null
    // Non-null only while showCustomView has put a view on screen, so hideCustomView and
    // dispatchKeyEvent use it to tell whether full-screen mode is active.
    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var activityBean: ActivityList? = null
    private var activityName: String? = null
    private var memberCardNo:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_display_for_web)
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)
        index_toolbar.setNavigationOnClickListener(View.OnClickListener {
            finish()
        })
        index_toolbar.inflateMenu(R.menu.menu_red_package_forweb)
        index_toolbar?.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener{
            override fun onMenuItemClick(p0: MenuItem?): Boolean {
                // The WebView is hidden before reloading and shown again in onPageFinished, so a
                // half-drawn page is not visible during the refresh.
                if (p0?.itemId == R.id.menu_item_refresh){
                    webView_activity.visibility = View.GONE
                    webView_activity.reload()
                }

                return false
            }

        })

        // The settings are applied before getData calls loadUrl, so the first page already loads
        // with JavaScript on and no cache.
        webSettings = webView_activity?.settings
        webSettings?.javaScriptEnabled = true

        webSettings?.setSupportZoom(true)
        webSettings?.useWideViewPort = true

        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        getData()
    }

    private fun getData(){
        LogUtils.d("activitydisplayfoweb", "activitydisplayfoweb")
        // The cast requires the TRANS_ACTIVITY_LIST extra to be present and to be an ActivityList,
        // otherwise it throws.
        activityBean = intent.getSerializableExtra("TRANS_ACTIVITY_LIST") as ActivityList
        webUrl = activityBean?.WebUrl
        activityName = activityBean?.ActivityName
        // With no login bean or no card number, an empty string is used, so the later enter call
        // still has an argument.
        memberCardNo = CookieUtils.getLoginBean()?.MemberCardNo?:""
        chromeClient = object :WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // At 100 the bar is hidden, and any lower value shows it again and sets its
                // progress, so a new navigation brings it back.
                if (newProgress == 100) {
                    myProgressBar.visibility = View.GONE//加载完网页进度条消失

                } else {
                    if (View.GONE == myProgressBar.visibility) {
                        //开始加载网页时显示进度条
                        myProgressBar.visibility = View.VISIBLE
                    }
                    //更新进度
                    myProgressBar.progress = newProgress

                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                return super.onJsAlert(view, url, message, result)
            }

            // Instead of going full screen, the page's video is paused and the page URL is opened
            // with ACTION_VIEW by whatever app handles it.
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                webView_activity.loadUrl("javascript:VideoOperate(false)")
                val uri = Uri.parse(webUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }

            override fun onHideCustomView() {

            }
        }
        tv_title.text = activityName

        webView_activity.setWebChromeClient(chromeClient)
        webView_activity.setWebViewClient(object :WebViewClient(){
            // Every link is loaded in this same WebView, and returning true keeps the system from
            // handing it to another app.
            override fun shouldOverrideUrlLoading(webView: WebView, s: String): Boolean {
                webView.loadUrl(s)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                webView_activity.visibility = View.VISIBLE
                // Only pages on the activity's own host get the member card number passed to
                // enter.
                if (isActivityPage(url)) {
                    webView_activity.loadUrl("javascript:enter('"+ memberCardNo +"')")
                }
            }
        })
        webView_activity.loadUrl(webUrl)
    }

    // Returns true only for an http or https URL whose host equals the host of webUrl, ignoring
    // case, so hosts differing only in letter case match. A null url, a null webUrl, a webUrl with
    // no host or any other scheme gives false.
    private fun isActivityPage(url: String?): Boolean {
        val base = webUrl ?: return false
        val baseHost = Uri.parse(base).host ?: return false
        val page = Uri.parse(url ?: return false)
        val scheme = page.scheme?.toLowerCase() ?: return false
        if (scheme != "http" && scheme != "https") {
            return false
        }
        return baseHost.equals(page.host, ignoreCase = true)
    }
    // A second request while a view is already shown is refused by telling its callback the view
    // is hidden. Otherwise the view is wrapped in a black holder over the whole decor view, and
    // the status bar is hidden.
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        val window = window
        val decorView = window.decorView
        val rootView = decorView as FrameLayout

        fullscreenContainer = FullscreenHolder(this)
        fullscreenContainer?.addView(view, COVER_SCREEN_PARAMS)
        rootView.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = callback
    }

    // Reverses showCustomView: the status bar comes back, the holder is removed, the state is
    // cleared and the page is told through the saved callback.
    private fun hideCustomView() {
        if (customView == null) {
            return
        }

        setStatusBarVisibility(true)
        val window = window

        val decorView = window.decorView
        val rootView = decorView as FrameLayout

        rootView.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        if (customViewCallback != null)
            customViewCallback!!.onCustomViewHidden()
        webView_activity.visibility = View.VISIBLE
    }
    private fun setStatusBarVisibility(visible: Boolean) {
        // setFlags changes only the FLAG_FULLSCREEN bit: passing 0 clears it to show the status
        // bar, and passing the flag sets it to hide the bar.
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)

    }

    override fun onDestroy() {
        // Session cookies, cache and history are cleared and the page's video is paused before
        // super.onDestroy tears the activity down.
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().startSync()
        CookieManager.getInstance().removeSessionCookie()
        webView_activity.clearCache(true)
        webView_activity.clearHistory()
        webView_activity.loadUrl("javascript:VideoOperate(false)")
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Resumes the page's video that onShowCustomView or leaving the activity paused.
        webView_activity.loadUrl("javascript:VideoOperate(true)")
    }

    // A BACK press first leaves full screen, then steps back in WebView history, and finishes only
    // when there is nothing to go back to. Only ACTION_DOWN is consumed, and ACTION_UP goes to
    // super.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 按下的如果是BACK
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (customView != null) {
                hideCustomView()
            } else if (webView_activity.canGoBack()) {
                webView_activity.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    // Black full-screen container for the custom view.
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        /**
         * Consumes every touch so nothing reaches the views beneath the full-screen layer.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }

    }

    companion object {

        /**
         * MATCH_PARENT in both directions, used both for the custom view inside the holder and for
         * the holder inside the decor view.
         */
        private val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

}
