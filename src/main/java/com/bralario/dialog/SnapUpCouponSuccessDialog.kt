/*
 * Shows a fixed-width success dialog with cancel and confirm buttons that only report taps to
 * OnClickDialogListener. The dialog never dismisses itself, and touches outside it are ignored, so
 * the listener has to close it.
 */
package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bralario.util.DensityUtils
import com.lanlavo.tudali.R

class SnapUpCouponSuccessDialog(private val contexts: Context) : AlertDialog(contexts, R.style.FinalsDialogs) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_snap_up_success)
        setCanceledOnTouchOutside(false)

        val tv_cancel = findViewById<TextView>(R.id.tv_cancel)
        val tv_ensure = findViewById<TextView>(R.id.tv_ensure)
        val window = this.window
        // Width is 300dp converted to pixels; -2 is WRAP_CONTENT, so the height follows the
        // layout.
        window!!.setLayout(DensityUtils.dp2px(context, 300f), -2)

        if (tv_cancel != null)
        {
            // Neither button dismisses the dialog; each tap only calls its listener method.
            tv_cancel.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View?)
                {
                    if (onClickDialogListener != null)
                    {
                        onClickDialogListener!!.clickCancel()
                    }
                }
            })
        }

        if (tv_ensure != null)
        {
            tv_ensure.setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(view: View?)
                {
                    if (onClickDialogListener != null)
                    {
                        onClickDialogListener!!.clickDettermine()
                    }
                }
            })
        }
    }
    /**
     * Read at click time, so it can be set after show(); while it is null, taps do nothing.
     */
    var onClickDialogListener: OnClickDialogListener? = null
    @JvmName("setOnClickDialogListenerFn") fun setOnClickDialogListener(onClickDialogListener: OnClickDialogListener?) { this.onClickDialogListener = onClickDialogListener }

    interface OnClickDialogListener {
        fun clickCancel()
        fun clickDettermine()
    }

}
