/*
 * Asks whether staple food should be delayed and lets the user pick a delay from a two-column grid
 * built from the string_delay_time array resource. The adapter's selectedPosition is the shared
 * state: it starts at 0, the grid changes it, and the positive button turns it into a number
 * string sent to the registered OnSelectDelayTimeListener.
 */
package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.bralario.adapter.RvFoodDelayDailogAdapter
import com.bralario.util.DensityUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.dialog_show_delay_food.*

/**
 * 延迟出餐dialog
 */
class DelayFoodDialog: AlertDialog {

    var stapleFoodNums: String
    var onselectDelayTimeListener: OnSelectDelayTimeListener? = null
    // This is a Java-facing setter under a separate JVM name, because the property's own generated
    // setter already has the name setOnselectDelayTimeListener.
    @JvmName("setOnselectDelayTimeListenerFn") fun setOnselectDelayTimeListener(onselectDelayTimeListener: OnSelectDelayTimeListener?) { this.onselectDelayTimeListener = onselectDelayTimeListener }
    constructor(context: Context, stapleFoodNums:String): super(context, R.style.mdialog){
        this.stapleFoodNums = stapleFoodNums
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show_delay_food)
        // Use a fixed width of 320dp, converted to pixels; the height follows the content.
        window?.setLayout(DensityUtils.dp2px(context,320f), FrameLayout.LayoutParams.WRAP_CONTENT)

        rv_delay_food_types.layoutManager = GridLayoutManager(context, 2)
        //设置message
        tv_delay_food_message.text = String.format(context.resources.getString(R.string.string_is_food_delay),stapleFoodNums)

        val delayData = context.resources.getStringArray(R.array.string_delay_time)
        val delayAdapter = RvFoodDelayDailogAdapter(delayData)
        rv_delay_food_types.adapter = delayAdapter
        delayAdapter.selectedPosition = 0

        tv_cancel.setOnClickListener {
            if(isShowing){
                dismiss()
            }
        }
        tv_positive.setOnClickListener {
            // -5 counts as no selection: a toast is shown and nothing is sent, but the dialog
            // still closes. Otherwise the position times ten is sent, so position 2 gives "20" and
            // the initial 0 gives "0".
            if(-5 == delayAdapter.selectedPosition){
                T.showShort(context, StringUtils.getString(R.string.string_select_is_delay))
            }else{
                onselectDelayTimeListener?.selectDelayTime((delayAdapter.selectedPosition * 10).toString())
            }
            dismiss()
        }
    }

    /**
     * 选中干饭延时的接口
     */
    interface OnSelectDelayTimeListener{
        fun selectDelayTime(delayTime:String)
    }
}
