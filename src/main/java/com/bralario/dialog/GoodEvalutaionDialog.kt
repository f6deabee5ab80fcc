/*
 * Collects a free-text comment for the order given by orderid and hands it to an
 * OnEvalutaionDialogConfirmListener. The layout is set in the init block, so onCreate can look up
 * the confirm, cancel, back and text-input views and register this dialog as the shared click
 * handler. Only the confirm path calls back, and only with non-blank text.
 */
package com.bralario.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.bralario.sys.utils.StringUtil
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R

class GoodEvalutaionDialog(private val contexts: Context, internal var orderid: String) : Dialog(contexts,R.style.FinalsDialogs),View.OnClickListener{
    private var cancel: TextView? = null
    private var determine: TextView? = null
    internal var onEvalutaionDialogConfirmListener: OnEvalutaionDialogConfirmListener? = null
    private var back_go: ImageButton? = null
    private var back_information: EditText? = null
    init {
        setContentView(R.layout.order_evaluate_dialog)
        // Touching outside the dialog closes it without calling the listener.
        setCanceledOnTouchOutside(true)
    }
    /**
     * 设置确认评价回调监听
     */
    fun setOnEvalutaionDialogConfirmListener(onEvalutaionDialogConfirmListener: OnEvalutaionDialogConfirmListener) {
        this.onEvalutaionDialogConfirmListener = onEvalutaionDialogConfirmListener
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        determine = findViewById<View>(R.id.determine) as TextView
        cancel = findViewById<View>(R.id.cancel) as TextView
        back_go = findViewById<View>(R.id.back_go) as ImageButton ///退出
        back_information = findViewById<View>(R.id.back_information) as EditText //评价内容
        // Each view gets the handler only if it was found; the EditText is only read, not clicked.
        if (determine != null) determine!!.setOnClickListener(this)
        if (cancel != null) cancel!!.setOnClickListener(this)
        if (back_go != null) back_go!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Back and cancel both just dismiss the dialog, with no callback.
            R.id.back_go -> {
                dismiss()
            }
            R.id.cancel -> {
                dismiss()
            }
            R.id.determine -> {
                //确定
                determines()
            }
        }
    }

    private fun determines() {
        var contents = back_information?.text.toString()
        // The trim with it <= ' ' strips spaces and control characters from both ends. If nothing
        // remains, a toast is shown and the dialog stays open so the user can type.
        if (StringUtil.isBlank(contents.trim { it <= ' ' })){
            T.showShort(contexts, StringUtils.getString(R.string.string_please_input_comment_content))
        }else{
            if (onEvalutaionDialogConfirmListener!=null){
                LogUtils.d(TAG, "determines: $orderid")
                // The listener gets the untrimmed text, read again from the view. The dialog is
                // dismissed afterwards whether or not a listener was set.
                onEvalutaionDialogConfirmListener?.onEvalutaionConfirm(orderid,back_information?.text.toString())
            }
            dismiss()
        }
    }

    companion object {
        private var TAG = "GoodEvalutaionDialog"
    }
    /**
     * 确认评价接口
     */
    interface OnEvalutaionDialogConfirmListener{
        fun onEvalutaionConfirm(orderid:String,evalutaionMsg:String)
    }
}
