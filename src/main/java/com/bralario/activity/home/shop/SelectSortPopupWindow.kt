/*
 * Shows a full-screen menu of four sort orders and reports the chosen one as a code from 1 to 4,
 * with isShop only choosing goods or gift wording for three labels. Each row click goes through
 * updateCheckOrderTypeView, which tells the listener, hides all four check marks, shows the
 * clicked row's mark and closes the popup. The constructor selects the default row itself before
 * any listener can be attached. A tap released below pop_layout's top edge also closes it.
 */
package com.bralario.activity.home.shop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bralario.util.StringUtils
import com.bralario.view.CompatPupupWindow
import com.lanlavo.tudali.R

class SelectSortPopupWindow(context: Activity, isShop: Boolean) : CompatPupupWindow(context) {
    /**
     * Set after construction; it is still null while init runs, so the default selection made
     * there reports to no one.
     */
    var onSelectOrderTypeListener: OnSelectOrderTypeListener? = null
    private val mMenuView: View

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.online_shop_goods_sort_menu, null)
        mMenuView.findViewById<TextView>(R.id.tv_popular).text = StringUtils.getString(if (isShop) R.string.string_popular_goods else R.string.string_popular_gifts)
        mMenuView.findViewById<TextView>(R.id.tv_asc).text = StringUtils.getString(if (isShop) R.string.string_price_ascending else R.string.string_gift_ascending)
        mMenuView.findViewById<TextView>(R.id.tv_desc).text = StringUtils.getString(if (isShop) R.string.string_price_descending else R.string.string_gift_descending)

        // Codes are popular 1, ascending 2, descending 3, default 4; each row passes the ImageView
        // of its own check mark.
        mMenuView.findViewById<RelativeLayout>(R.id.rl_asc).setOnClickListener { view -> updateCheckOrderTypeView(2, mMenuView.findViewById(R.id.iv_asc)) }
        mMenuView.findViewById<RelativeLayout>(R.id.rl_desc).setOnClickListener { view -> updateCheckOrderTypeView(3, mMenuView.findViewById(R.id.iv_desc)) }
        mMenuView.findViewById<RelativeLayout>(R.id.rl_popular).setOnClickListener { view -> updateCheckOrderTypeView(1, mMenuView.findViewById(R.id.iv_popular)) }
        mMenuView.findViewById<RelativeLayout>(R.id.rl_default).setOnClickListener { view -> updateCheckOrderTypeView(4, mMenuView.findViewById(R.id.iv_default)) }
        // Starts with only the default mark visible; because this call ends in dismiss(), it runs
        // before the popup is ever shown.
        updateCheckOrderTypeView(4, mMenuView.findViewById<View>(R.id.iv_default))
        contentView = mMenuView
        //设置宽度
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置高度
        height = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体可点击
        isFocusable = true
        //设置背景颜色
        setBackgroundDrawable(ColorDrawable(0))

        // On ACTION_UP at a y greater than pop_layout's top, both measured in the root view, the
        // popup closes; returning true reports every event as handled.
        mMenuView.setOnTouchListener { v, event ->
            val height = mMenuView.findViewById<View>(R.id.pop_layout).top
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y > height) {
                    dismiss()
                }
            }
            true
        }

    }

    /**
     * Reports orderType to the listener if one is set, hides the default, popular, ascending and
     * descending marks so only checkView stays visible, then dismisses the popup. For example,
     * tapping the descending row sends 3 and leaves only iv_desc shown.
     */
    fun updateCheckOrderTypeView(orderType: Int, checkView: View) {
        if (onSelectOrderTypeListener != null) {
            onSelectOrderTypeListener!!.selectOrderType(orderType)
        }
        if (mMenuView != null) {
            val iv_default = mMenuView.findViewById<ImageView>(R.id.iv_default)
            if (iv_default != null) {
                iv_default.visibility = View.GONE
            }
        }
        if (mMenuView != null) {
            val iv_popular = mMenuView.findViewById<ImageView>(R.id.iv_popular)
            if (iv_popular != null) {
                iv_popular.visibility = View.GONE
            }
        }
        if (mMenuView != null) {
            val iv_asc = mMenuView.findViewById<ImageView>(R.id.iv_asc)
            if (iv_asc != null) {
                iv_asc.visibility = View.GONE
            }
        }
        if (mMenuView != null) {
            val iv_desc = mMenuView.findViewById<ImageView>(R.id.iv_desc)
            if (iv_desc != null) {
                iv_desc.visibility = View.GONE
            }
        }
        checkView.visibility = View.VISIBLE
        dismiss()
    }

    /**
     * Implemented by the caller to receive the code of the chosen sort order.
     */
    interface OnSelectOrderTypeListener {
        fun selectOrderType(orderType: Int)
    }
}
