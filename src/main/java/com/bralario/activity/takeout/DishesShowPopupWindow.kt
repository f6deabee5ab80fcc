/*
 * Shows a full-screen, dimmed popup for one dish from an OrderData: its name, its large image and
 * its HTML details rendered in a WebView. The constructor inflates the layout and binds the views.
 * It configures the WebView settings before loading any content, then fills in the data and
 * finally sets up the window itself. As in the discount popup, it closes through the cancel icon
 * or through a touch released above or below pop_layout.
 */
package com.bralario.activity.takeout

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.bralario.activity.takeout.bean.OrderData
import com.bralario.util.ImageViewUtils
import com.lanlavo.tudali.R

class DishesShowPopupWindow(context: Activity, private val orderData: OrderData) : PopupWindow(context) {

    private val mMenuView: View

    private val btn_cancel: ImageView
    private val textView_dishe_name: TextView
    private val webView_dishes_introduction: WebView
    private val imageView_dishes_show: ImageView
    /**
     * Viewport meta tag put in front of the dish HTML, so the page lays out at device width and
     * its scale stays fixed at 1.0.
     */
    private val loadHead = "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0\"/>"
    private val webSettings: WebSettings


    fun returnPopup(): View {
        return mMenuView
    }

    init {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.dishes_show_popup_window, null)
        btn_cancel = mMenuView.findViewById<View>(R.id.btn_cancel) as ImageView
        textView_dishe_name = mMenuView.findViewById<View>(R.id.textView_dishe_name) as TextView
        webView_dishes_introduction = mMenuView.findViewById<View>(R.id.webView_dishes_introduction) as WebView
        imageView_dishes_show = mMenuView.findViewById<View>(R.id.imageView_dishes_show) as ImageView
        webSettings = webView_dishes_introduction.settings
        // These settings are applied before loadDataWithBaseURL below, so the first render already
        // uses them.
        webSettings.javaScriptEnabled = true

        webSettings.useWideViewPort = true//将图片调整到适合webview的大小
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN//支持内容重新布局

        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK//优先使用缓存
        textView_dishe_name.text = orderData.DishName
        ImageViewUtils.showImage(context, imageView_dishes_show, orderData.AppBigImage,R.drawable.icon_placeholder,R.drawable.icon_placeholder)
        // The details string goes right after the viewport tag as it is, and empty strings are
        // passed for both the base URL and the history URL.
        webView_dishes_introduction.loadDataWithBaseURL("", loadHead + orderData.DishDetails, "text/html", "UTF-8", "")
        // Returning true consumes the long press, so the WebView's default long-press handling,
        // such as starting text selection, does not run.
        webView_dishes_introduction.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                return true
            }
        })
//取消按钮
        btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //销毁弹出框
                dismiss()
            }
        })
        // 设置弹出窗体的View
        this.contentView = mMenuView
        // 设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体可点击
        this.isFocusable = true
        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(-0x50000000)
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw)
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val height = mMenuView.findViewById<View>(R.id.pop_layout).top
                val y = mMenuView.findViewById<View>(R.id.pop_layout).bottom
                val eventY = event.y.toInt()
                val eventAction = event.action
                if (eventAction == MotionEvent.ACTION_UP) {
                    // Same vertical-only check as the discount popup: a release outside the
                    // panel's top-to-bottom range dismisses it, and every touch is consumed.
                    if (eventY < height || eventY > y) {
                        dismiss()
                    }
                }
                return true
            }
        })
    }

}
