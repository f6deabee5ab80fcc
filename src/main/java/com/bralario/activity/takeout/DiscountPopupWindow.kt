/*
 * Shows a full-screen, dimmed popup that lists the discount strings passed in, one per line, with
 * a cancel icon. The constructor inflates the layout and binds the two views. It then wires the
 * cancel button and fills the text, and only after that configures the window, so everything is
 * ready before a caller shows it. The popup closes through the cancel icon or through a touch
 * released above or below the pop_layout panel.
 */
package com.bralario.activity.takeout

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.lanlavo.tudali.R

class DiscountPopupWindow(context: Activity, private val discountArr: Array<String>) : PopupWindow(context) {

    private val mMenuView: View
    private val btn_cancel: ImageView
    private val textView_discount:TextView

    /**
     * Hands back the inflated root view that the constructor set as this window's content.
     */
    fun returnPopup(): View {
        return mMenuView
    }

    /**
     * Appends every entry to the TextView with a newline after all but the last, so ["A","B"]
     * becomes A, a line break, then B with no trailing blank line; an empty array leaves the text
     * unchanged.
     */
    private fun showDiscount() {
        for (i in 0 until discountArr.size) {
            if (i != discountArr.size - 1)
                textView_discount.append(discountArr[i] + "\n")
            else
                textView_discount.append(discountArr[i])
        }
    }

    init {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.discount_popupwindow, null)
        textView_discount = mMenuView.findViewById<View>(R.id.textView_discount) as TextView
        btn_cancel = mMenuView.findViewById<View>(R.id.btn_cancel) as ImageView
        //取消按钮
        btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // Must run after textView_discount is assigned above, since showDiscount writes into it.
        showDiscount()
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
                    // Only the vertical position is tested, so a release beside the panel but
                    // within its top-to-bottom range leaves it open; the listener returns true, so
                    // every touch on the backdrop is consumed.
                    if (eventY < height || eventY > y) {
                        dismiss()
                    }
                }
                return true
            }
        })
    }

}
