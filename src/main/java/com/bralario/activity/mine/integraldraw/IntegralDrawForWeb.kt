/*
 * Hosts a web page in a WebView and lets the user share it to WeChat. onCreate sets up the
 * toolbar, share menu and WebView settings, then processLogic creates the WeChat API object.
 * getData then reads an IndexActivityInfoBean from the intent, installs the progress and
 * navigation clients and loads its Url. Whenever a page on the same scheme, host and port as that
 * Url finishes loading, the member card number, converted by RSAUtils.getStringToRSAString, is
 * passed to the page's JavaScript enter function. Sharing needs a thumbnail bitmap that a worker
 * thread, started through mHandler, stores in sharePic.
 */
package com.bralario.activity.mine.integraldraw

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar

import com.tencent.mm.sdk.modelmsg.SendMessageToWX
import com.tencent.mm.sdk.modelmsg.WXMediaMessage
import com.tencent.mm.sdk.modelmsg.WXWebpageObject
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.bralario.activity.home.bean.IndexActivityInfoBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.CookieUtils
import com.bralario.util.ImageViewUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.integral_draw_for_web.*

class IntegralDrawForWeb: KotlinBaseActivity() {
    companion object {
        private var TAG = "IntegralDrawForWeb"
    }
    private var indexActivityInfoBean : IndexActivityInfoBean? = null
    private var webSettings : WebSettings? = null
    private var tittle : String? = null
    private var description : String? = null
    private var thumbnail : String? = null
    private var shareWebUrl : String? = null// 分享页面链接
    private var WebUrl : String? = null
    private var MemberCardNo : String? = null
    // Written by the worker thread in shareRunnable and read on the main thread by shareWeChat;
    // while it is null, sharing does nothing.
    private var sharePic : Bitmap? = null

    private var itemsOnClick : View.OnClickListener? = null
    // 子线程加载分享缩略图
    private val mHandler = object : Handler() {
        // Handler() binds to the looper of the thread that builds the activity, so this runs on
        // the main thread; it ignores the message content and only starts the worker.
        override fun handleMessage(msg: Message) {
            Thread(shareRunnable).start()
        }
    }

    internal var shareRunnable: Runnable = Runnable {
        thumbnail?.let { sharePic = ImageViewUtils.getImgBitmap(this@IntegralDrawForWeb, it) }
    }

    private fun getData() {
        // The message is only queued: handleMessage cannot run until this method returns to the
        // main looper, by which time thumbnail has been assigned below.
        mHandler.sendEmptyMessage(0)
        // Without the extra, no clients are installed and no URL is loaded, so the page stays
        // blank.
        if (null == intent.getSerializableExtra("TRANS_ACTIVITY_INFO_BEAN")) return
        indexActivityInfoBean = intent.getSerializableExtra("TRANS_ACTIVITY_INFO_BEAN") as IndexActivityInfoBean
        WebUrl = indexActivityInfoBean?.Url
        shareWebUrl = indexActivityInfoBean?.ShareUrl
        tittle = indexActivityInfoBean?.TiTle
        description = indexActivityInfoBean?.ShareDescription
        thumbnail = indexActivityInfoBean?.Thumbnail
        MemberCardNo = CookieUtils.loginBean?.MemberCardNo ?: ""

        // Replaces the default title set in onCreate only when the bean supplies a non-empty one.
        if (null != tittle && "" != tittle)
            tv_title.text = tittle

        webView_activity.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    myProgressBar.visibility = View.GONE
                }
                else {
                    if(View.GONE == myProgressBar.visibility){
                        myProgressBar.visibility = View.VISIBLE
                    }
                    myProgressBar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }


            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {

                return super.onJsAlert(view, url, message, result)
            }

        }

        webView_activity.webViewClient = object : WebViewClient() {
            // Every link opens in this same WebView; returning true stops the system from handing
            // it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url) //在当前的webview中跳转到新的url
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                webView_activity.visibility = View.VISIBLE
                // Only pages on WebUrl's origin receive the card number; other sites reached by
                // following links get nothing.
                if (isActivityOrigin(url)) {
                    webView_activity.loadUrl("javascript:enter('"+ RSAUtils.getStringToRSAString(MemberCardNo)+"')")
                }
            }

        }
        webView_activity.loadUrl(WebUrl)
    }

    // Returns false when either URL is null or a scheme or host is missing; scheme and host
    // compare case-insensitively, port exactly. Uri.getPort gives -1 when no port is written, so a
    // URL without a port and the same host written with :443 compare -1 against 443 and count as
    // different origins.
    private fun isActivityOrigin(url: String?): Boolean {
        val base = WebUrl ?: return false
        val target = url ?: return false
        val baseUri = Uri.parse(base)
        val targetUri = Uri.parse(target)
        return baseUri.scheme?.equals(targetUri.scheme, ignoreCase = true) == true &&
                baseUri.host?.equals(targetUri.host, ignoreCase = true) == true &&
                baseUri.port == targetUri.port
    }

    private var shareToWeChatPopupWindow: ShareToWeChatPopupWindow? = null
    // Builds a fresh listener and popup on every share tap; a tap dismisses the popup, then the
    // session image shares with 0 and the timeline image with 1, while any other id only
    // dismisses.
    private fun popMenu() {
        itemsOnClick = object : View.OnClickListener {
            override fun onClick(view: View) {
                if (null != shareToWeChatPopupWindow)
                    shareToWeChatPopupWindow?.dismiss()
                when (view.id) {
                    R.id.imageView_session -> {// 默认会话
                        shareWeChat(0)
                    }
                    R.id.imageView_timeline  -> {// 分享朋友圈
                        shareWeChat(1)
                    }
                }
            }
        }
        shareToWeChatPopupWindow = itemsOnClick?.let { ShareToWeChatPopupWindow(this, it) }
        shareToWeChatPopupWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        shareToWeChatPopupWindow?.showAtLocation(findViewById<View>(R.id.RelativeLayout1), Gravity.CENTER, 0, 0)
    }

    private val APP_ID = ""
    // IWXAPI 是第三方app和微信通信的openapi接口
    private var api : IWXAPI? = null
    /**
     * 微信分享
     * @param partInd — 0 — 会话 1 — 分享朋友圈
     */
    private fun shareWeChat(partInd:Int) {
        LogUtils.d(TAG,"shareWeChat: ")
        // Returns silently when the thumbnail has not been loaded yet, for instance when share is
        // tapped before the worker finishes.
        if (null == sharePic) return
        val webPage = WXWebpageObject()
        webPage.webpageUrl = shareWebUrl
        val msg = WXMediaMessage(webPage)
        msg.title = tittle
        msg.description = description

        LogUtils.d(TAG,"shareWeChat: image" + sharePic)
        msg.setThumbImage(sharePic)

        val req = SendMessageToWX.Req()
        // Produces the word webpage followed by the millisecond clock, giving each request its own
        // tag.
        req.transaction = buildTransaction("webpage")
        req.message = msg
        when(partInd) {
            0 -> {// 默认会话
                req.scene = SendMessageToWX.Req.WXSceneSession
            }
            1 -> {// 分享朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline
            }
        }
        api?.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString()
        else type + System.currentTimeMillis()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.integral_draw_for_web)
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)

        // 设置按钮
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        tv_title.text = StringUtils.getString(R.string.string_welfare_activities)

        index_toolbar.inflateMenu(R.menu.menu_welfare_activities)

        index_toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (item.itemId == R.id.menu_item_share ) {
                    popMenu()
                }
                return false
            }
        })

        webSettings = webView_activity.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.setSupportZoom(true)
        webSettings?.useWideViewPort = true
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // No cache here, so each visit fetches the page again.
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE

        processLogic()
    }


    // Creates the WeChat API before getData, so api is already set by the time the share menu can
    // be used.
    protected fun processLogic() {
        // 通过WXAPIFactory工厂，获取ＩＷＸAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID)
        getData()
    }

    override fun onDestroy() {
        // Session cookies, cache and history are wiped before super.onDestroy while the WebView
        // still exists, so the next visit starts without the previous session.
        CookieSyncManager.createInstance(this@IntegralDrawForWeb)
        CookieSyncManager.getInstance().startSync()
        CookieManager.getInstance().removeSessionCookie()
        webView_activity.clearCache(true)
        webView_activity.clearHistory()

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back walks the WebView history first and finishes only when there is none; returning
        // true keeps the default back handling from also closing the activity.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView_activity.canGoBack())
                webView_activity.goBack()
            else
                finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
