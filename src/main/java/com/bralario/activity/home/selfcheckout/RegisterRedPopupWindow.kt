/*
 * Shows a full-screen popup after registration with the awarded money amount followed by a
 * currency suffix. The init block runs four setup steps in order: inflate and size the window,
 * bind the views and set the amount text, then two hooks that are empty as shown. A click
 * delivered to onClick from the view with id rv_register closes the popup.
 */
package com.bralario.activity.home.selfcheckout

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * 注册送券弹窗
 */
class RegisterRedPopupWindow(
    private val mContext: Activity,
    private val money: String
) :
    PopupWindow(),
    View.OnClickListener {
    private var popupView: View? = null
    private var mHandler: Handler? = null
    private var determine: TextView? = null
    private var backup: TextView? = null
    private var tv_money: TextView? = null
    var rv_register: RelativeLayout? = null

    /**
     * initLayout must run before initView, because initView looks up its views inside the
     * popupView that initLayout inflates.
     */
    init {
        initLayout()
        initView()
        initListener()
        processLogic()
    }

    /**
     * 1、布局初始化
     */
    private fun initLayout() {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null root drops the layout's root params, so the window's MATCH_PARENT
        // width and height decide its size.
        popupView = inflater.inflate(R.layout.regsiter_success, null)
        contentView = popupView
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // With focus off, the popup does not take key input from the activity beneath it.
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(-0x50000000))
    }

    /**
     * Only rv_register dismisses the popup; clicks on any other id are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rv_register ->
                this.dismiss() //关闭弹窗
        }
    }

    /**
     * 2、初始化布局元素
     */
    private fun initView() {
        // The non-null casts throw if popupView is null or the layout lacks a view with that id
        // and type.
        rv_register = popupView?.findViewById<View>(R.id.rv_register) as RelativeLayout
        tv_money = popupView?.findViewById<View>(R.id.tv_money) as TextView
        // The label is the raw money string with the yuan string appended, with no number
        // formatting applied.
        tv_money?.text = money + StringUtils.getString(R.string.string_yuan)
    }

    /**
     * 3、初始化监听器
     */
    private fun initListener() {
    }

    /**
     * 4、布局逻辑设定
     */
    private fun processLogic() {
    }
}
