/*
 * Shows a full-screen six-digit password keypad in a popup and hands the finished digits to a
 * listener. Each key press goes through the shared click listener to savePass or deletePass, which
 * update passwordList and post a message carrying the new count. The handler then redraws the six
 * dot views from that count. When the sixth digit arrives, the digits are joined into
 * finalPassword, the list is cleared, the window is dismissed and OnInputPasswordCompleteListener
 * is called. Tapping the close icon, or lifting a finger above the keypad area, dismisses the
 * window without calling the listener.
 */
package com.bralario.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanlavo.tudali.R

/**
 * 用户密码输入弹框
 */
class PasswordInputPopupWindowNew : PopupWindow {
    private val mMenuView: View
    private val textView_tips: TextView
    private val button1: Button
    private val button2: Button
    private val button3: Button
    private val button4: Button
    private val button5: Button
    private val button6: Button
    private val button7: Button
    private val button8: Button
    private val button9: Button
    private val button0: Button
    private val ImageButton_bs: RelativeLayout
    private val imageView1: ImageView
    private val imageView2: ImageView
    private val imageView3: ImageView
    private val imageView4: ImageView
    private val imageView5: ImageView
    private val imageView6: ImageView
    /**
     * Dot views in display order imageView1 to imageView6; setImg fills from index 0, so the order
     * here decides which dots light first.
     */
    private val imgViewList: MutableList<ImageView>
    /**
     * Digits entered so far, one string per key press; savePass empties it as soon as it reaches
     * six, so its size stays between 0 and 6, which keeps setImg's indexes in range.
     */
    private var passwordList: MutableList<String>
    /**
     * Holds the shared key listener built by setOnClickListener(); the buttons got the instance
     * present during construction, so assigning a new value later does not rebind them.
     */
    var itemsOnClick: View.OnClickListener? = null
    /**
     * Receives the joined six-digit string from savePass; when null, completing the entry only
     * dismisses the window.
     */
    var onInputPasswordCompleteListener: OnInputPasswordCompleteListener? = null
    /**
     * Java-facing setter under a separate JVM name so it does not clash with the setter Kotlin
     * generates for the property.
     */
    @JvmName("setOnInputPasswordCompleteListenerFn") fun setOnInputPasswordCompleteListener(onInputPasswordCompleteListener: OnInputPasswordCompleteListener?) { this.onInputPasswordCompleteListener = onInputPasswordCompleteListener }
    /**
     * Redraws the dots: every message first clears all six, then what 0 fills as many as the
     * bundle's size. The Handler uses the looper of the thread that builds the window, and because
     * messages are queued the redraw runs after savePass or deletePass returns.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            reductionImg()
            when (msg.what) {
                0 -> setImg(msg.data.getInt("size"))
            }
        }
    }
    /**
     * Last completed password; savePass resets and rebuilds it and leaves it set, so it can still
     * be read after the window closes.
     */
    var finalPassword = ""

    constructor(context: Activity, tips: String) : super(context) {
        imgViewList = ArrayList()
        passwordList = ArrayList()
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.set_pay_password_popupwindow, null)
        textView_tips = mMenuView.findViewById(R.id.textView_tips)
        button1 = mMenuView.findViewById(R.id.button1)
        button2 = mMenuView.findViewById(R.id.button2)
        button3 = mMenuView.findViewById(R.id.button3)
        button4 = mMenuView.findViewById(R.id.button4)
        button5 = mMenuView.findViewById(R.id.button5)
        button6 = mMenuView.findViewById(R.id.button6)
        button7 = mMenuView.findViewById(R.id.button7)
        button8 = mMenuView.findViewById(R.id.button8)
        button9 = mMenuView.findViewById(R.id.button9)
        button0 = mMenuView.findViewById(R.id.button0)
        ImageButton_bs = mMenuView.findViewById(R.id.ImageButton_bs)
        imageView1 = mMenuView.findViewById(R.id.imageView1)
        imageView2 = mMenuView.findViewById(R.id.imageView2)
        imageView3 = mMenuView.findViewById(R.id.imageView3)
        imageView4 = mMenuView.findViewById(R.id.imageView4)
        imageView5 = mMenuView.findViewById(R.id.imageView5)
        imageView6 = mMenuView.findViewById(R.id.imageView6)
        imgViewList.add(imageView1)
        imgViewList.add(imageView2)
        imgViewList.add(imageView3)
        imgViewList.add(imageView4)
        imgViewList.add(imageView5)
        imgViewList.add(imageView6)
        val iv_close = mMenuView.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        textView_tips.setText(tips) //支付标题
        // Must run before the buttons are wired below: until it runs itemsOnClick is null, and
        // attaching null would leave every key without a listener.
        setOnClickListener()
        // 监听所有点击事件
        button1.setOnClickListener(itemsOnClick)
        button2.setOnClickListener(itemsOnClick)
        button3.setOnClickListener(itemsOnClick)
        button4.setOnClickListener(itemsOnClick)
        button5.setOnClickListener(itemsOnClick)
        button6.setOnClickListener(itemsOnClick)
        button7.setOnClickListener(itemsOnClick)
        button8.setOnClickListener(itemsOnClick)
        button9.setOnClickListener(itemsOnClick)
        button0.setOnClickListener(itemsOnClick)
        button1.setOnClickListener(itemsOnClick)
        ImageButton_bs.setOnClickListener(itemsOnClick)
        this.contentView = mMenuView
        // 设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体可点击
        this.isFocusable = true
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(ColorDrawable(-0x50000000))
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(object : View.OnTouchListener {
            // Only a finger lift above the top edge of RelativeLayout1, measured in the root
            // view's coordinates, closes the window; returning true consumes every touch reaching
            // the root, including ones no child handled.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val height = mMenuView.findViewById<View>(R.id.RelativeLayout1).top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss()
                    }
                }
                return true
            }
        })
    }

    interface OnInputPasswordCompleteListener {
        fun inputCompletePassword(password: String?)
    }

    /**
     * 还原图片为null
     */
    fun reductionImg() {
        // Called by the handler before each redraw, so a lower count after a delete leaves no
        // stale dots.
        for (img in imgViewList) {
            img.setImageDrawable(null)
        }
    }

    /**
     * 根据密码个数，设置图片位黑色圆点
     */
    private fun setImg(num: Int) {
        // Fills dots 0 until num; num 3 lights the first three. A num above 6 would index past the
        // list, which the size bound on passwordList prevents.
        for (i in 0 until num) {
            imgViewList[i].setImageResource(R.drawable.yuandian)
        }
    }

    private fun setOnClickListener() {
        // Maps view ids to actions: the backspace layout deletes, each digit button appends its
        // own digit, and any other id is ignored.
        itemsOnClick = View.OnClickListener { v ->
            when (v.id) {
                R.id.ImageButton_bs -> deletePass()
                R.id.button1 -> savePass("1")
                R.id.button2 -> savePass("2")
                R.id.button3 -> savePass("3")
                R.id.button4 -> savePass("4")
                R.id.button5 -> savePass("5")
                R.id.button6 -> savePass("6")
                R.id.button7 -> savePass("7")
                R.id.button8 -> savePass("8")
                R.id.button9 -> savePass("9")
                R.id.button0 -> savePass("0")
                else -> {
                }
            }
        }
    }

    /**
     * 保存点击后的密码
     *
     * @param num 密码
     */
    private fun savePass(num: String) {
        // After the sixth digit, e.g. 1,2,3,4,5,6, a redraw for 6 is posted, the window dismisses,
        // finalPassword becomes "123456", the list is cleared for the next entry and the listener
        // gets the string.
        passwordList.add(num)
        val m = Message()
        m.what = 0
        val b = Bundle()
        b.putInt("size", passwordList.size)
        m.data = b
        handler.sendMessage(m)
        if (passwordList.size >= 6) {
            dismiss()
            finalPassword = ""
            for (i in passwordList.indices) {
                finalPassword += passwordList[i]
            }
            passwordList.clear()
            if (onInputPasswordCompleteListener != null) {
                onInputPasswordCompleteListener!!.inputCompletePassword(finalPassword)
            }
            dismiss()
        }
    }

    /**
     * 删除密码
     */
    private fun deletePass() {
        // With an empty list nothing is removed and no redraw is posted; otherwise the newest
        // digit is dropped and the new size is posted, e.g. four digits become three dots.
        if (passwordList.size > 0) {
            passwordList.removeAt(passwordList.size - 1)
            val m = Message()
            m.what = 0
            val b = Bundle()
            b.putInt("size", passwordList.size)
            m.data = b
            handler.sendMessage(m)
        }
    }
}
