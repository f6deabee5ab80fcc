/*
 * Loads the URL from the PUSH_CONTENT extra into a WebView. The toolbar arrow and the back key
 * both go to MainActivity and close this screen.
 */
package com.bralario.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.bralario.activity.app.MainActivity
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.AppConstants
import com.lanlavo.tudali.R

/**
 * 开屏广告详情页：显示广告链接，返回时进入首页
 */
class AdvActivity : KotlinBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adv)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener { onBackPressed() }
        val webView = findViewById<WebView>(R.id.webView)
        // A plain WebViewClient keeps link navigation inside this WebView. A missing extra loads
        // an empty URL.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(AppConstants.PUSH_CONTENT) ?: "")
    }

    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
