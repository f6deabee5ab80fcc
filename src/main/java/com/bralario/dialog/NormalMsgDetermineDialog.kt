/*
 * Shows a fixed-width confirmation dialog with a title, a message, and cancel and confirm buttons,
 * and reports each button press to an OnClickDialogListener. Text can be set before or after
 * show(): setTitle and setMessage store it in pending fields, and they also write it to the views
 * once onCreate has bound them. Neither button dismisses the dialog, so the listener decides
 * whether to close it.
 */
package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bralario.util.DensityUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class NormalMsgDetermineDialog(private val contexts: Context) : AlertDialog(contexts,
    R.style.FinalsDialogs
) {

     var dialogtv_title: TextView?=null
     var dialogTvMessage: TextView?=null
     private var pendingTitle: String?=null
     private var pendingMessage: String?=null
     var onClickDialogListener: NormalMsgDetermineDialog.OnClickDialogListener?=null
     /**
      * JvmName is needed because the property setter for onClickDialogListener already compiles to
      * setOnClickDialogListener with the same parameter type, so Kotlin callers can simply assign
      * the property instead.
      */
     @JvmName("setOnClickDialogListenerFn") fun setOnClickDialogListener(onClickDialogListener: NormalMsgDetermineDialog.OnClickDialogListener?) { this.onClickDialogListener = onClickDialogListener }
    interface OnClickDialogListener{
        fun clickCancel();
        fun clickDettermine();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_base)
        // Tapping outside does not close the dialog; nothing here disables cancelling, so the back
        // key still follows AlertDialog's default behaviour.
        setCanceledOnTouchOutside(false)
        dialogtv_title=findViewById(R.id.tv_mobile)
        dialogTvMessage=findViewById(R.id.tv_message)
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        val confirm = findViewById<TextView>(R.id.tv_ensure)
        // Views are bound only here, on first show(); text set earlier via setTitle/setMessage
        // is applied now, otherwise these defaults apply.
        dialogtv_title?.setText(pendingTitle ?: StringUtils.getString(R.string.string_hint))
        dialogTvMessage?.setText(pendingMessage ?: StringUtils.getString(R.string.string_buy_success_message))
        // Fixes the width at 300 dp, converted to pixels for the current density, and lets the
        // height follow the content; window is available here because the dialog is being created.
        window!!.setLayout(DensityUtils.dp2px(context, 300f), ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onClickDialogListener?.clickCancel();
            }
        })

        confirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onClickDialogListener?.clickDettermine();
            }
        })
    }

    fun setTitle(title: String) {
        pendingTitle = title
        dialogtv_title?.setText(title);
    }

    fun setMessage(message:String) {
        pendingMessage = message
        dialogTvMessage?.setText(message);
    }
}
