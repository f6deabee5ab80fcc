/*
 * A popup holding four sort/filter buttons whose clicks go to the caller's listener, plus a cancel
 * button that dismisses it. It spans the full width, takes focus, and sits on a translucent
 * background. A tap released above the menu's ll_root also dismisses it. The caller tells the
 * buttons apart by view id inside its own listener.
 */
package com.bralario.activity.home.gift

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow

import com.lanlavo.tudali.R

/**
 * 礼品筛选的排序方法
 */

class SelectSortMethodPopupWindow(context: Activity, itemsOnClick: View.OnClickListener?) : PopupWindow(context) {

    /**
     * Inflated with no parent, so the layout's root params are ignored; it becomes the popup's
     * content view.
     */
    private val mMenuView: View
    private val btGiftAll: Button
    private val btSortAscend: Button
    private val btSortDescend: Button
    private val btCancel: Button
    private val btGiftPopular: Button

    /**
     * The views are looked up before listeners are attached, because each private field is a
     * non-null val set only here.
     */
    init {
        val inflater = context.
        getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.sort_method_menu, null)
        btGiftAll = mMenuView.findViewById<View>(R.id.bt_gift_all) as Button
        btSortAscend = mMenuView.findViewById<View>(R.id.bt_sort_ascend) as Button
        btSortDescend = mMenuView.findViewById<View>(R.id.bt_sort_descend) as Button
        btCancel = mMenuView.findViewById<View>(R.id.bt_cancel) as Button
        btGiftPopular = mMenuView.findViewById<View>(R.id.bt_gift_popular) as Button
        //取消按钮
        btCancel.setOnClickListener { dismiss() }
        //设置按钮监听
        btSortAscend.setOnClickListener(itemsOnClick)
        // itemsOnClick may be null, which leaves these buttons without a click handler.
        btSortDescend.setOnClickListener(itemsOnClick)
        btGiftAll.setOnClickListener(itemsOnClick)
        btGiftPopular.setOnClickListener(itemsOnClick)
        // 设置弹出窗体的View
        this.contentView = mMenuView
        // 设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置弹出窗体可点击
        this.isFocusable = true
        //设置半透明背景
        this.setBackgroundDrawable(ColorDrawable(-0x50000000))

        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener { _, event ->
            val height = mMenuView.findViewById<View>(R.id.ll_root).top
            // Touch y is relative to mMenuView and compared with ll_root's top, e.g. top 300 and a
            // release at y 120 count as outside and dismiss.
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss()
                }
            }
            // Returning true consumes every touch that reaches mMenuView, whether or not it
            // dismisses.
            true
        }

    }

}
