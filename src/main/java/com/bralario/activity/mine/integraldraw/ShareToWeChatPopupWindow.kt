/*
 * Builds a full-screen popup with two tappable images, and both send their clicks to one listener
 * that the caller passes in. The constructor inflates the layout, attaches the listener, sizes the
 * window and gives it a background. It then sets a touch handler on the whole content view that
 * closes the popup when a finger lifts above or below the inner panel.
 */
package com.bralario.activity.mine.integraldraw

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.lanlavo.tudali.R

class ShareToWeChatPopupWindow(context: Activity, itemsOnClick: View.OnClickListener) : PopupWindow(context) {

    private val mMenuView: View
    private val imageView_session: ImageView
    private val imageView_timeline: ImageView

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated with no parent, so its root's own size attributes are dropped and
        // the width and height set below decide the window size.
        mMenuView = inflater.inflate(R.layout.share_to_wechat_popupwoindow, null)
        imageView_session = mMenuView.findViewById<View>(R.id.imageView_session) as ImageView
        imageView_timeline = mMenuView.findViewById<View>(R.id.imageView_timeline) as ImageView

        //设置按钮监听
        imageView_session.setOnClickListener(itemsOnClick)
        imageView_timeline.setOnClickListener(itemsOnClick)


        //设置弹出窗体的View
        this.contentView = mMenuView
        //设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.FILL_PARENT
        //设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.FILL_PARENT
        //设置弹出窗体可点击
        this.isFocusable = true
        //实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(-0x50000000)
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw)
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {

                // The panel's top and bottom are read on every touch in the same coordinates as
                // event.y, so if the panel spans 800 to 1200, a release at 500 or 1300 dismisses
                // and a release at 1000 does not.
                val height = mMenuView.findViewById<View>(R.id.LinearLayout1).top
                val y = mMenuView.findViewById<View>(R.id.LinearLayout1).bottom
                val y1 = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y1 < height) {
                        dismiss()
                    }
                    if (y1 > y) {
                        dismiss()
                    }
                }
                // Returning true claims every touch, including the DOWN event, without which the
                // later UP event would never reach this handler.
                return true
            }
        })

    }

}
