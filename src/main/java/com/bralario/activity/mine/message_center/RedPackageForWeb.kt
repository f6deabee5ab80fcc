/*
 * Shows a red-packet hall web page in a WebView, with the toolbar title taken from a
 * MessageDataBean passed in the Intent. onCreate sets up the toolbar, progress handling,
 * navigation rules, settings and the JavaScript bridge, and only then calls getData, which reads
 * the extras and the logged-in member card number and starts the first load. Each time a page
 * finishes loading, the WebView is shown again and the page's enter function is called with the
 * card number. Back presses walk the WebView history before closing the activity, and onDestroy
 * clears session cookies, cache and history.
 */
package com.bralario.activity.mine.message_center

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bralario.activity.mine.message_center.bean.MessageDataBean
import com.bralario.activity.mine.message_center.bean.RedPackageJSInterface
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_display_for_web.*

/**
 * Name  : RedPackageForWeb
 * Description:H5加载页面(红包大厅)
 */

class RedPackageForWeb : KotlinBaseActivity() {
    // Refers to this activity and is passed to RedPackageJSInterface as its context.
    internal var mContext: Context = this

    /**
     * 会员卡号
     */
    var MemberCardNo: String? = null

    /**
     * Web设置
     */
    var webSettings : WebSettings? = null
    /**
     * 外部传递的数据
     */
    var mdb:MessageDataBean? = null

    /**
     * Web链接地址
     */
    var WebUrl : String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_for_web)
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)
        index_toolbar.setNavigationOnClickListener { finish() }
        index_toolbar.inflateMenu(R.menu.menu_red_package_forweb)
        index_toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // The refresh item hides the WebView before reloading, and onPageFinished makes it
                // visible again once the new page is done.
                R.id.menu_item_refresh ->{
                    //刷新
                    webView_activity.visibility=View.GONE
                    webView_activity.reload()
                }
            }

            // Returning false tells the toolbar the click was not handled.
            false
        }

        webView_activity.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                return super.onJsAlert(view, url, message, result)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress runs from 0 to 100. At 100 the bar is hidden; at any lower value it is
                // shown again if hidden and set to that value, so a reload reporting 30 shows the
                // bar at 30.
                if (newProgress == 100) {
                    myProgressBar.visibility = View.GONE//加载完
                } else {
                    if (View.GONE == myProgressBar.visibility) {
                        myProgressBar.visibility = View.VISIBLE
                    }
                    myProgressBar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }

        webView_activity.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Only the red-packet site's own pages load here, where the native bridge is; a
                // link to another site opens outside the app.
                if (Uri.parse(url).host == Uri.parse(WebUrl).host) view.loadUrl(url)
                else startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                // Returning true stops the WebView from loading the URL itself, so the loadUrl in
                // the same-host branch is the only load.
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Undoes the hide done by the refresh menu item.
                webView_activity.visibility=View.VISIBLE
                // 页面加载完成后把会员卡号传给页面的enter方法
                webView_activity.loadUrl("javascript:enter('" + MemberCardNo + "','1')")

            }
        }

        webSettings=webView_activity.settings
        // JavaScript is needed both for the enter call in onPageFinished and for the
        // redPackageInter bridge.
        if (webSettings!=null)webSettings!!.javaScriptEnabled = true
        webSettings?.setSupportZoom(true)
        webSettings?.useWideViewPort    = true
        webSettings?.layoutAlgorithm    = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // LOAD_NO_CACHE makes every load, refreshes included, fetch from the network instead of
        // the cache.
        webSettings?.cacheMode          = WebSettings.LOAD_NO_CACHE

        // Page scripts reach RedPackageJSInterface under the name redPackageInter. It is added
        // before getData starts the first load, so that first page already sees it.
        webView_activity.addJavascriptInterface( RedPackageJSInterface(mContext, this),"redPackageInter")

        // Runs last so the clients, settings and bridge above are in place when the first URL
        // loads.
        getData();
    }


    private fun getData() {
        // The Intent must carry a MessageDataBean under this key; if it is absent, the non-null
        // cast throws and onCreate fails.
        mdb = intent.getSerializableExtra("MessageDataBean") as MessageDataBean
        WebUrl = mdb?.ImageUrl

        WebUrl ="http://m.app-host.example/WXTicket/WXGetTicket"
        WebUrl ="http://m.app-host.example/WXTicket/WXDataTran"
        var lb          = CookieUtils.getLoginBean()
        // Falls back to an empty card number when there is no login bean or no number, so the
        // enter call never receives the text null that concatenating a null would produce.
        MemberCardNo    = if (lb?.MemberCardNo != null) lb?.MemberCardNo else ""

        tv_title.text = mdb?.Title

        webView_activity.loadUrl(WebUrl)
    }

    override fun onDestroy() {
        // createInstance must come before getInstance, which throws when no instance exists. The
        // sync then runs while session cookies are removed.
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().startSync()
        CookieManager.getInstance().removeSessionCookie()
        // Passing true also deletes cached files on disk, not only the in-memory cache.
        webView_activity.clearCache(true)
        webView_activity.clearHistory();
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key press is handled, not the release. Returning true consumes the back key so
        // the activity's default back handling does not also run, and other keys fall through to
        // super.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK ) {
                if( webView_activity!!.canGoBack()){
                    webView_activity!!.goBack()// goBack()表示返回webView的上一页面
                }else{
                    finish();
                }
                return true
            }

        }
        return super.onKeyDown(keyCode, event)
    }
}
