/*
 * A full-screen, dimmed popup with a ten-key keypad, a backspace area, a close icon and six dot
 * slots showing how many password digits are entered. The popup does not keep the digits itself:
 * every key click goes to the caller's listener, and the caller then sends handler a Message with
 * what = 0 and an int "size". The handler clears all six slots and fills the first size of them.
 * The popup is dismissed by the close icon or by a tap released above the keypad block.
 */
package com.bralario.activity.home.recharge

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanlavo.tudali.R

/**
 * context must be an Activity, itemsOnClick receives every key press, and tips becomes the title
 * text.
 */
class PasswordInputPopupWindow(context: Activity, itemsOnClick: View.OnClickListener, tips: String) :
    PopupWindow(context) {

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
     * The list order sets the dot order: index 0 is imageView1 and index 5 is imageView6, as added
     * in init.
     */
    private val imgViewList = ArrayList<ImageView>()

    /**
     * Blanks every slot, so slots beyond a new, smaller count go empty; e.g. after a backspace
     * from 4 to 3 digits, slot 4 is cleared before slots 1 to 3 are redrawn.
     */
    fun reductionImg() {
        for (view in imgViewList) {
            view.setImageDrawable(null)
        }
    }

    //设置输入密码的格数
    private fun setImg(size: Int) {
        // size must be between 0 and 6; 0 draws nothing and anything above 6 makes imgViewList
        // throw IndexOutOfBoundsException.
        for (i in 0 until size) {
            imgViewList[i].setImageResource(R.drawable.yuandian)
        }
    }

    //Handler接受更新
    val handler = object : Handler() {
        // The handler is built during construction, so it delivers on that thread's looper. Any
        // message clears the dots, but only what == 0 redraws them; a missing "size" key reads as
        // 0.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            reductionImg()
            if (msg.what == 0) {
                //初始化图片
                val size: Int = msg.data.getInt("size")
                setImg(size)//设置输入密码的格数
            }
        }
    }

    init {
        // The layout is inflated with no parent because the popup itself becomes its container.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.set_pay_password_popupwindow, null)
        textView_tips = mMenuView.findViewById(R.id.textView_tips) as TextView
        button1 = mMenuView.findViewById(R.id.textView_button1) as Button
        button2 = mMenuView.findViewById(R.id.textView_button2) as Button
        button3 = mMenuView.findViewById(R.id.textView_button3) as Button
        button4 = mMenuView.findViewById(R.id.textView_button4) as Button
        button5 = mMenuView.findViewById(R.id.textView_button5) as Button
        button6 = mMenuView.findViewById(R.id.textView_button6) as Button
        button7 = mMenuView.findViewById(R.id.textView_button7) as Button
        button8 = mMenuView.findViewById(R.id.textView_button8) as Button
        button9 = mMenuView.findViewById(R.id.textView_button9) as Button
        button0 = mMenuView.findViewById(R.id.textView_button0) as Button
        val imageButton2 = button0
        ImageButton_bs = mMenuView.findViewById(R.id.RelativeLayout_bs) as RelativeLayout
        val RelativeLayout = ImageButton_bs

        imageView1 = mMenuView.findViewById(R.id.imageView1) as ImageView
        imageView2 = mMenuView.findViewById(R.id.imageView2) as ImageView
        imageView3 = mMenuView.findViewById(R.id.imageView3) as ImageView
        imageView4 = mMenuView.findViewById(R.id.imageView4) as ImageView
        imageView5 = mMenuView.findViewById(R.id.imageView5) as ImageView
        imageView6 = mMenuView.findViewById(R.id.imageView6) as ImageView

        imgViewList.add(imageView1)
        imgViewList.add(imageView2)
        imgViewList.add(imageView3)
        imgViewList.add(imageView4)
        imgViewList.add(imageView5)
        imgViewList.add(imageView6)

        (mMenuView.findViewById(R.id.iv_close) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        //设置窗口的标题
        textView_tips.text = tips

        //设置按钮监听
        button1.setOnClickListener(itemsOnClick)
        // Every digit key shares one listener, so the caller must tell keys apart by view id.
        button2.setOnClickListener(itemsOnClick)
        button3.setOnClickListener(itemsOnClick)
        button4.setOnClickListener(itemsOnClick)
        button5.setOnClickListener(itemsOnClick)
        button6.setOnClickListener(itemsOnClick)
        button7.setOnClickListener(itemsOnClick)
        button8.setOnClickListener(itemsOnClick)
        button9.setOnClickListener(itemsOnClick)
        imageButton2.setOnClickListener(itemsOnClick)
        button1.setOnClickListener(itemsOnClick)
        // The backspace area is a RelativeLayout, not a Button, yet it reports to the same
        // listener.
        RelativeLayout.setOnClickListener(itemsOnClick)

        // 设置SelectPicPopupWindow的View
        this.contentView = mMenuView
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.width = LinearLayout.LayoutParams.MATCH_PARENT
        // 设置SelectPicPopupWindow弹出窗体的高
        this.height = LinearLayout.LayoutParams.MATCH_PARENT
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.isFocusable = true
        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(0xb0000000.toInt())
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw)
        // 触摸监听
        mMenuView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The keypad block's top is in its parent's coordinates, while event.y is relative
                // to mMenuView.
                val view = mMenuView.findViewById<View>(R.id.RelativeLayout1)
                val top = view.top

                val y = event.y.toInt()
                // Only a touch released above that top dismisses the popup; presses and moves do
                // nothing.
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        // 监听到空白区域,销毁Pop
                        dismiss()
                    }
                }

                // Returning true consumes every touch on the root view, including taps below the
                // keypad top that do not dismiss.
                return true
            }
        })
    }
}
