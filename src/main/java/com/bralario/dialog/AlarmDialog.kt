package com.bralario.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView

import com.lanlavo.tudali.R

/**
 * Centred alert with one message and an OK button. With isFinishActivity the OK button also closes
 * the activity that showed it (the screen cannot go on without what failed), and the alert cannot
 * be dismissed otherwise.
 */
class AlarmDialog(private val activity: Activity, private val msg: String, private val isFinishActivity: Boolean) :
    Dialog(activity, R.style.FinalsDialogs) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_alarm)
        setCancelable(!isFinishActivity)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_alarm_message).text = msg
        findViewById<TextView>(R.id.tv_alarm_sure).setOnClickListener {
            dismiss()
            if (isFinishActivity) {
                activity.finish()
            }
        }
    }
}
