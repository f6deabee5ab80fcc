/*
 * Shows a bottom-anchored, screen-wide dialog with a wheel of the strings "1" to "9" and remembers
 * whichever one is selected. Scrolling the wheel calls onChanged, which copies the current item
 * into mselectedNumber through updateCities. Tapping the commit view passes that string to the
 * listener and closes the dialog. The init block must build the views and listeners before
 * setUpData fills the lateinit array that updateCities reads.
 */
package com.bralario.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.bralario.sys.view.cityselect.OnWheelChangedListener
import com.bralario.sys.view.cityselect.WheelView
import com.bralario.sys.view.cityselect.adapters.ArrayWheelAdapter
import com.lanlavo.tudali.R

/**
 * 数量选择
 */
class NumberDialog (private val activity: Activity) : Dialog(activity, R.style.FinalsDialogs), View.OnClickListener, OnWheelChangedListener{
    private var wheelViewPeopleNums: WheelView? = null
    private var btCommit: TextView? = null
    var onSelectNumberListener: OnSelectNumberListener? = null
    /**
     * The JVM name keeps this setter from clashing with the one generated for the property.
     */
    @JvmName("setOnSelectNumberListenerFn") fun setOnSelectNumberListener(onSelectNumberListener: OnSelectNumberListener?) { this.onSelectNumberListener = onSelectNumberListener }
    lateinit var mProvinceDatas: Array<String>
    /**
     * Stays empty only until setUpData calls updateCities during init.
     */
    protected var mselectedNumber = ""

    init {
        mselectedNumber = ""
        setContentView(R.layout.pre_number_dialog)
        window.setGravity(Gravity.BOTTOM)
        val wm = activity.windowManager
        val d = wm.defaultDisplay // 获取屏幕宽、高
        val lp = window.attributes
        // Copying the display width makes the dialog span the full screen.
        lp.width = d.width // 宽度为屏幕宽度
        window.attributes = lp
        setUpViews()
        setUpListener()
        setUpData()
    }

    private fun setUpViews() {
        wheelViewPeopleNums = findViewById<View>(R.id.wheelview_people_nums) as WheelView
        btCommit = findViewById<View>(R.id.tv_commit) as TextView
    }

    private fun setUpListener() {
        // 添加change事件
        wheelViewPeopleNums?.addChangingListener(this)
        // 添加onclick事件
        btCommit?.setOnClickListener(this)
    }

    private fun setUpData() {
        mProvinceDatas = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9")
        wheelViewPeopleNums?.viewAdapter = ArrayWheelAdapter(activity, mProvinceDatas)
        // 设置可见条目数量
        wheelViewPeopleNums?.visibleItems = 7
        // Seeds the selection so committing without scrolling still reports the wheel's first
        // item, for example "1" when currentItem is 0.
        updateCities()
    }

    /**
     * 当滚轮被滚动时调用
     */
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        if (wheel === wheelViewPeopleNums) {
            updateCities()
        }
    }

    /**
     * 更新所选数量
     */
    private fun updateCities() {
        // A null wheel falls back to index 0. Otherwise the item maps directly, so item 4 gives
        // "5".
        val index = wheelViewPeopleNums?.currentItem?:0
        mselectedNumber = mProvinceDatas[index]
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_commit -> {
                // Without a listener the tap only dismisses the dialog.
                if (onSelectNumberListener != null) {
                    onSelectNumberListener?.OnSelectNumber(mselectedNumber)
                }
                this@NumberDialog.dismiss()
            }
        }
    }


    interface OnSelectNumberListener {
        fun OnSelectNumber(selectNumber: String)
    }

}
