/*
 * Shows one dish from a PreOrderBean passed in the intent as a dialog-style screen. It shows the
 * dish name, a big image with a postponed enter transition, and an introduction. The introduction
 * comes either from HTML passed in the intent or from the bean's own text. Taps on the outer
 * layout or the close icon go through finishActivity, which plays the return transition where the
 * platform has it.
 */
package com.bralario.activity.home.mealself

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImageViewUtils
import com.lanlavo.tudali.R

class FoodImgDialogActivity : KotlinBaseActivity() {
    /**
     * Prepended to the HTML so the page lays out at device width with zoom fixed at 1.0.
     */
    val loadHead = "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0\"/>"
    var preOrderBean: PreOrderBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meal_dish_popup_window)
        // Holds the enter transition until the big image has loaded; without one it starts below.
        supportPostponeEnterTransition()

        // The extra is null when the key is absent, so the cast runs only when a value exists.
        val serializableExtra = intent.getSerializableExtra("TRANS_ORDER_DATA")
        if (serializableExtra != null) {
            preOrderBean = serializableExtra as PreOrderBean?
        }
        // finish() does not stop onCreate, so the lines below still run; they reach the bean only
        // through ?. for that reason.
        if (preOrderBean == null) {
            finish()
        }
        val webDetail = intent.getStringExtra("TRANS_WEB_FOOD_DETAIL")
        findViewById<TextView>(R.id.tv_dish_name).text = preOrderBean?.DishName
        // With no big image nothing loads, so the postponed transition is started here; otherwise
        // the screen would never appear.
        if (!TextUtils.isEmpty(preOrderBean?.BigImg)) ImageViewUtils.showImageInTransAnim(this, findViewById<ImageView>(R.id.iv_dish), preOrderBean?.BigImg, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        else supportStartPostponedEnterTransition()
        //背景点击
        findViewById<LinearLayout>(R.id.ll_root).setOnClickListener { finishActivity() }
        // An empty listener makes the content area take its own taps, so they are not treated as
        // background taps that close the screen.
        findViewById<FrameLayout>(R.id.rl_root).setOnClickListener {}
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finishActivity() }
        // Web HTML wins over the bean's Discribe text when both are present.
        if (!TextUtils.isEmpty(webDetail)) {//数据源为Web
            val settings = findViewById<WebView>(R.id.wv_dish_instroduce).settings
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            // Cached resources are used even when stale, and the network is used only when nothing
            // is cached.
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            findViewById<WebView>(R.id.wv_dish_instroduce).loadDataWithBaseURL("", loadHead + webDetail, "text/html", "UTF-8", "")
            findViewById<TextView>(R.id.tv_dish_instroduce).visibility = View.GONE
            findViewById<WebView>(R.id.wv_dish_instroduce).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_food_introduce_title).visibility = View.VISIBLE
        } else {
            // Plain-text fallback; with neither HTML nor text, the title and both introduction
            // views are hidden.
            if (!TextUtils.isEmpty(preOrderBean?.Discribe)) {
                findViewById<TextView>(R.id.tv_dish_instroduce).text = preOrderBean?.Discribe
                findViewById<TextView>(R.id.tv_dish_instroduce).visibility = View.VISIBLE
                findViewById<WebView>(R.id.wv_dish_instroduce).visibility = View.GONE
                findViewById<TextView>(R.id.tv_food_introduce_title).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_dish_instroduce).visibility = View.GONE
                findViewById<WebView>(R.id.wv_dish_instroduce).visibility = View.GONE
                findViewById<TextView>(R.id.tv_food_introduce_title).visibility = View.GONE

            }
        }

    }

    fun finishActivity() {
        // finishAfterTransition exists from API 21 and reverses the enter transition before
        // closing; older versions simply finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition()
        } else {
            finish()
        }
    }
}
