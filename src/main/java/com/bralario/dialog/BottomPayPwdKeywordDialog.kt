/*
 * Keypad dialog that builds a digit string in inputContent. Each digit key appends a digit while
 * fewer than MAX_LENGTH are held, and the delete key drops the last one. Every change sends the
 * whole current string to the listener. getInputContent reads the string back, and
 * clearInputContent empties it without a callback. The keys are wired in init, so they work from
 * construction on.
 */
package com.bralario.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.lanlavo.tudali.R

/**
 * 底部支付密码数字键盘：最多输入 6 位数字，每次按键把当前输入回调给页面显示。
 * The screen around it stays visible and usable while it shows.
 */
class BottomPayPwdKeywordDialog(activity: Activity) : Dialog(activity, R.style.BottomDialog) {
    private val inputContent = StringBuilder()
    private var onChangeInputCodeListener: OnChangeInputCodeListener? = null

    init {
        setContentView(R.layout.layout_dialog_pay_pwd_keyboard)
        setCanceledOnTouchOutside(false)
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
            // There is no dimming and the window is not touch-modal, so touches outside the keypad
            // reach the screen below instead of closing the dialog.
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
        val digitKeys = intArrayOf(R.id.tv_key_0, R.id.tv_key_1, R.id.tv_key_2, R.id.tv_key_3, R.id.tv_key_4,
                R.id.tv_key_5, R.id.tv_key_6, R.id.tv_key_7, R.id.tv_key_8, R.id.tv_key_9)
        // The array index equals the digit, because the ids are listed in order from 0 to 9.
        digitKeys.forEachIndexed { digit, id ->
            findViewById<TextView>(id).setOnClickListener { input(digit) }
        }
        findViewById<TextView>(R.id.tv_key_delete).setOnClickListener { delete() }
    }

    fun setOnChangeInputCodeListener(onChangeInputCodeListener: OnChangeInputCodeListener) {
        this.onChangeInputCodeListener = onChangeInputCodeListener
    }

    /**
     * Empties the input without reporting it; the screen clears its own boxes.
     */
    fun clearInputContent() {
        inputContent.setLength(0)
    }

    fun getInputContent(): String = inputContent.toString()

    private fun input(digit: Int) {
        // A seventh digit is dropped silently and sends no callback; for example, "123456" stays
        // as it is.
        if (inputContent.length < MAX_LENGTH) {
            inputContent.append(digit)
            onChangeInputCodeListener?.onChangeContent(inputContent.toString())
        }
    }

    private fun delete() {
        if (inputContent.isNotEmpty()) {
            inputContent.deleteCharAt(inputContent.length - 1)
            onChangeInputCodeListener?.onChangeContent(inputContent.toString())
        }
    }

    interface OnChangeInputCodeListener {
        fun onChangeContent(content: String)
    }

    companion object {
        const val MAX_LENGTH = 6
    }
}
