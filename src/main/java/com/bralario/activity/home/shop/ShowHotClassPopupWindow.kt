/*
 * Shows a full-width popup holding a tag list built from the given tags, with tag clicks passed
 * straight to the caller's listener. Every dismissal, whether from a caller or from the outside
 * tap, sends a message with what = 0 to the given handler. A tap released below the tag list's
 * bottom edge closes the popup.
 */
package com.bralario.activity.home.shop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.bralario.activity.home.shop.widget.Tag
import com.bralario.activity.home.shop.widget.TagListView
import com.lanlavo.tudali.R

 class ShowHotClassPopupWindow(context: Activity, mTags: List<Tag>, onTagClickListener: TagListView.OnTagClickListener, private val handler: Handler) : PopupWindow(context) {

    private val mMenuView: View
    private val tagview: TagListView

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.online_shop_hot_class, null)
        tagview = mMenuView.findViewById<View>(R.id.tagview) as TagListView
        tagview.setTags(mTags)
        tagview.setOnTagClickListener(onTagClickListener)
        contentView = mMenuView
        //设置宽度
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置弹出窗体可点击
        isFocusable = true
        //设置背景颜色
        setBackgroundDrawable(ColorDrawable(-0x50000000))

        // Compares the release point's y with the tag list's bottom inside the root view;
        // returning true reports each event as handled.
        mMenuView.setOnTouchListener { v, event ->
            val height = mMenuView.findViewById<View>(R.id.tagview).bottom
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y > height) {
                    dismiss()
                    val msg = Message()
                    msg.what = 0
                    handler.sendMessage(msg)
                }
            }
            true
        }

    }

    /**
     * Overridden so the handler hears of every close, not only those coming from the touch
     * listener.
     */
    override fun dismiss() {
        super.dismiss()
        val msg = Message()
        msg.what = 0
        handler.sendMessage(msg)
    }
}
