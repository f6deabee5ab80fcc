/*
 * Lets the user pick a time of day from a list of slots in a bottom dialog 300 dp tall. In
 * onCreate it builds timeArrayList as H:mm strings, stepping 20 minutes from now, or from 11:20
 * when now is not after 11:00, through 19:00. It then binds the list to a RecyclerView. A tap
 * hands the tapped string to OnHourMinuteSelectListener, which must be set before the tap or the
 * tap is ignored.
 */
package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.adapter.RvTimeSelectBottomDialogAdapter
import com.bralario.util.DateUtils
import com.bralario.util.DensityUtils
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R
import android.widget.ImageView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class BottomTimeDialog(context : Context) : AlertDialog(context,R.style.BottomDialog) {
    var timeArrayList = ArrayList<String>()
    var rvTimeSelectAdapter:RvTimeSelectBottomDialogAdapter? = null
    var onHourMinuteSelectListener:OnHourMinuteSelectListener? = null
    @JvmName("setOnHourMinuteSelectListenerFn") fun setOnHourMinuteSelectListener(onHourMinuteSelectListener: OnHourMinuteSelectListener?) { this.onHourMinuteSelectListener = onHourMinuteSelectListener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_bottom)

        findViewById<RecyclerView>(R.id.rv_time_select).layoutManager = LinearLayoutManager(getContext())

        val window = getWindow()
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 300.0f))
        getWindow()!!.setGravity(Gravity.BOTTOM)
        getWindow()!!.setWindowAnimations(R.style.BottomDialog_Animation)

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        DateUtils.getHourMinutesAfter()

        // Start from now (or 11:20 if before 11:00) and list 20-minute slots up to 19:00
        val calendar = Calendar.getInstance()
        // Minutes are zero-padded but hours are not, so 9:05 comes out as "9:05"; the HH:mm parser
        // in isDateOneBigger still reads it.
        val nowTime = StringBuilder().append(calendar[Calendar.HOUR_OF_DAY]).append(":").append(if (calendar[Calendar.MINUTE] < 10) "0" + calendar[Calendar.MINUTE] else calendar[Calendar.MINUTE]).toString()
        // The comparison is strict, so at exactly 11:00 the start moves to 11:20.
        if (isDateOneBigger(nowTime, "11:00")) {

        } else {
            calendar[Calendar.HOUR_OF_DAY] = 11
            calendar[Calendar.MINUTE] = 20
        }
        while (true) {
            val currentTime = StringBuilder().append(calendar[Calendar.HOUR_OF_DAY]).append(":").append(if (calendar[Calendar.MINUTE] < 10) "0" + calendar[Calendar.MINUTE] else calendar[Calendar.MINUTE]).toString()
            // From 14:07 this branch adds 14:07, 14:27 and so on up to 18:47, and then 19:07 fails
            // the check. From 10:30 the start is 11:20, and 19:00 itself is added here because an
            // equal time is not bigger.
            if (!isDateOneBigger(currentTime, "19:00") && isDateOneBigger(currentTime, "11:00")) {
                LogUtils.d("resutldata---","resultData:${StringBuilder().append(calendar[Calendar.HOUR_OF_DAY]).append(":").append(if (calendar[Calendar.MINUTE] < 10) "0" + calendar[Calendar.MINUTE] else calendar[Calendar.MINUTE]).toString()}")
                timeArrayList.add(StringBuilder().append(calendar[Calendar.HOUR_OF_DAY]).append(":").append(if (calendar[Calendar.MINUTE] < 10) "0" + calendar[Calendar.MINUTE] else calendar[Calendar.MINUTE]).toString())
                calendar.add(Calendar.MINUTE, 20)
            } else {
                // lastOrNull gives null when the start is already past 19:00, and null.equals
                // returns false, so the list becomes just "19:00". A trailing 19:00 is never added
                // twice.
                val lastTime = timeArrayList.lastOrNull()
                if (!lastTime.equals("19:00")){
                    timeArrayList.add("19:00")
                }
                break
            }
        }
        rvTimeSelectAdapter = RvTimeSelectBottomDialogAdapter(timeArrayList)
        findViewById<RecyclerView>(R.id.rv_time_select).adapter = rvTimeSelectAdapter

        rvTimeSelectAdapter?.setOnRvItemClickListener(object : OnRvItemClickListener{
            override fun onItemClick(position: Int) {
                // This handler passes the tapped string but does not dismiss the dialog.
                onHourMinuteSelectListener?.hourMinuteSelectResult(timeArrayList.get(position))
            }

        })
    }

    interface OnHourMinuteSelectListener{
        fun hourMinuteSelectResult(hourMinute : String)
    }

    /**
     * Returns true only when str1 is strictly later than str2 as HH:mm, so equal times give false.
     * If either string fails to parse, the stack trace is printed and the !! then throws
     * NullPointerException.
     */
    fun isDateOneBigger(str1: String, str2: String): Boolean {
        var isBigger = false
        val sdf = SimpleDateFormat("HH:mm")
        var dt1: Date? = null
        var dt2: Date? = null
        try {
            dt1 = sdf.parse(str1)
            dt2 = sdf.parse(str2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        if (dt1!!.time > dt2!!.time) {

            isBigger = true
        } else if (dt1.time < dt2.time) {
            isBigger = false
        }
        return isBigger
    }
}
