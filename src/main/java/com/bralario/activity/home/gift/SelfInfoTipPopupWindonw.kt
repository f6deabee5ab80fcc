/*
 * Shows a full-screen popup whose tip text is a string resource filled in with the given text,
 * over a translucent black backdrop. The close icon and OK button report their clicks to the
 * caller's listener. A touch listener on the inflated layout dismisses the popup when a tap ends
 * above or below the ll_root view.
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
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.lanlavo.tudali.R

class SelfInfoTipPopupWindonw(context: Activity, itemsOnClick: View.OnClickListener?, str: String) : PopupWindow(context) {

    private val mMenuView: View
    private val tvTip: TextView
    private val btOk: Button
    private val ivClose: ImageView


    init {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.self_info_tip_popup_window, null)
        tvTip = mMenuView.findViewById<View>(R.id.tv_tip) as TextView
        btOk = mMenuView.findViewById<View>(R.id.bt_ok) as Button
        ivClose =mMenuView.findViewById<View>(R.id.iv_close) as ImageView

        // str is passed as the format argument of the self_info_complete resource.
        tvTip.text = context.getString(R.string.self_info_complete, str);

        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        btOk.setOnClickListener(itemsOnClick)
        ivClose.setOnClickListener(itemsOnClick)


        //设置弹出窗体的View
        this.contentView = mMenuView//设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体可点击
        this.isFocusable = true
        //实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(0xb0000000.toInt())
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw)
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // top and bottom are measured from ll_root's parent. So the comparison with
                // event.y, which is relative to mMenuView, lines up only when ll_root is a direct
                // child of the root layout.
                val height = mMenuView.findViewById<View>(R.id.ll_root).top
                val height2 = mMenuView.findViewById<View>(R.id.ll_root).bottom
                val y = event.y.toInt()
                // Only the finger-up event counts. With ll_root spanning 400 to 900, a tap ending
                // at y=300 or y=950 dismisses, while y=600 does not.
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss()
                    }
                    if (y > height2) {
                        dismiss()
                    }
                }
                // Returning true consumes every touch on the root layout, including down and move
                // events.
                return true
            }
        })

    }


}
