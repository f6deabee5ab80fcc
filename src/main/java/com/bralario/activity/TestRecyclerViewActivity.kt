/*
 * Displays a web view rendering an inline HTML snippet: a fixed-scale viewport tag followed by one
 * full-width image.
 */
package com.bralario.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.webkit.WebView

import com.lanlavo.tudali.R

class TestRecyclerViewActivity : AppCompatActivity() {
    val loadHead = "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0\"/>"
    val data = "<img src=\"http://shop.example/img/market/niangaotiao.jpg\"  style=\"width: 100%;\" />"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_recycler_view)
        // The viewport tag goes first so the image fills the device width without zooming.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL("", loadHead + data, "text/html", "UTF-8", "")
    }
}
