/*
 * Collects a text evaluation for one order and passes it, with the order id, to an
 * OnDialogCommitCommentListener. The layout is inflated in the constructor, while the views are
 * looked up and wired in onCreate. Confirming shows a toast and stops if the input is empty after
 * trimming; otherwise it calls the listener without dismissing, whereas cancel and the back button
 * only dismiss.
 */
package com.bralario.dialog

import android.app.Activity
import android.app.Dialog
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

class OrderEvaluateDialog(context: Activity, internal var orderid: String, internal var position: Int) : Dialog(context, R.style.FinalsDialogs),
    View.OnClickListener {

    private val contexts: Activity
    private var onDialogCommitCommentListener: OnDialogCommitCommentListener? = null
    private var determine: TextView? = null
    private var cancel: TextView? = null
    private var back_go: ImageButton? = null
    private var back_information: EditText? = null

    init {
        this.contexts = context
        setContentView(R.layout.order_evaluate_dialog)
        setCanceledOnTouchOutside(true)
    }

    fun setOnDialogCommitCommentListener(onDialogCommitCommentListener: OnDialogCommitCommentListener) {
        this.onDialogCommitCommentListener = onDialogCommitCommentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        determine = findViewById<View>(R.id.determine) as TextView
        cancel = findViewById<View>(R.id.cancel) as TextView
        back_go = findViewById<View>(R.id.back_go) as ImageButton
        back_information = findViewById<View>(R.id.back_information) as EditText

        determine?.setOnClickListener(this)
        cancel?.setOnClickListener(this)
        back_go?.setOnClickListener(this)



    }



    override fun onClick(v: View) {
        when (v.id) {
            R.id.determine -> determines()
            R.id.cancel -> dismiss()

            R.id.back_go -> dismiss()
        }
    }

    private fun determines() {
        LogUtils.d(TAG, "determines: ")
        val contents = back_information?.text.toString()

        var contentse = contents.toCharArray();

        // Trims in one pass. It first advances leftTrimEndIndex past characters at or below a
        // space, then, once a visible character is found, moves rightTrimEndIndex back over
        // trailing blanks. For "  ab " (size 5), left stops at 2 and right drops from 4 to 3,
        // which gives subSequence(2, 4) = "ab".
        var leftTrimEndIndex = 0;
        var rightTrimEndIndex = contentse.size - 1;
        var isStillBlankchar = true;
        while (leftTrimEndIndex <= rightTrimEndIndex) {
            var blank = contentse[if (isStillBlankchar) leftTrimEndIndex else rightTrimEndIndex] <= ' ';
            if (isStillBlankchar) {
                if (!blank) {
                    isStillBlankchar = false;
                } else {
                    leftTrimEndIndex++;
                }
            } else {
                if (blank) {
                    rightTrimEndIndex--;
                } else {
                    break;
                }
            }
        }

        // For empty or all-blank input, left ends one past right; for example "  " ends with left
        // 2 and right 1, so this yields an empty sequence.
        var otputs  = contents.subSequence(leftTrimEndIndex, rightTrimEndIndex+1);
        
        if (StringUtil.isBlank(otputs.toString())) {
            T.showShort(contexts, StringUtils.getString(R.string.warning_comment_empty))
            return
        }
        if (onDialogCommitCommentListener != null) {
            if (onDialogCommitCommentListener != null) {
                // The listener receives the untrimmed field text; the trimming above is used only
                // for the emptiness check.
                onDialogCommitCommentListener!!.commintComment(orderid, back_information?.text.toString())
            }
        }
    }

    interface OnDialogCommitCommentListener {
        fun commintComment(orderId: String, information: String)
    }


    companion object {
        private var TAG = "OrderEvaluateDialog"
    }

}
