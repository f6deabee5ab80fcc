/*
 * An alert dialog that collects a free-text note. onCreate inflates the layout, fixes the width
 * and wires the two buttons. Confirm rejects empty input with an inline error. Otherwise it hands
 * the text to the listener, hides the keyboard and dismisses. Cancel only notifies the listener
 * and leaves closing to it.
 */
package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bralario.util.DensityUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * description ： 用于外卖的输入框对话框
 */
class TakeOutInputDialog(private val contexts: Context) :  AlertDialog(contexts,R.style.FinalsDialogs) {
    /**
     * Stays null until onCreate has run, so reading it earlier yields null.
     */
    var et_note:EditText?=null

    var onClickDialogListener:OnClickDialogListener?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_takeout_note)
        setCanceledOnTouchOutside(false)
        et_note=findViewById(R.id.et_note)
        val tv_cancel=findViewById<TextView>(R.id.tv_cancel)
        val tv_ensure=findViewById<TextView>(R.id.tv_ensure)

//        设置宽度
        val dmWidth = DensityUtils.dp2px(getContext(), 300f)
        // The width is 300dp converted to pixels and the height wraps the content. The call must
        // come after setContentView so the window exists.
        window!!.setLayout(dmWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        // This handler does not call dismiss, so the dialog stays open unless the listener closes
        // it.
        tv_cancel?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               onClickDialogListener?.clickCancel()
            }
        })

        tv_ensure?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // TextUtils.isEmpty checks only length, so a note of spaces passes this check.
                if (TextUtils.isEmpty(et_note?.text.toString())) {
                    et_note?.setError(StringUtils.getString(R.string.string_note_empty_warning))
                }else {
                    // The listener receives the text before the keyboard is hidden and the dialog
                    // closes.
                    onClickDialogListener?.clickNoteDettermine(et_note?.text.toString())
//                    强制隐藏软键盘
                   val imm=getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    if (imm!=null){
                        imm.hideSoftInputFromWindow(et_note?.windowToken,0)
                    }

                    dismiss()
                }
            }
        })


    }


    interface OnClickDialogListener{
        fun clickNoteDettermine(content:String)
        fun clickCancel()
    }
}
