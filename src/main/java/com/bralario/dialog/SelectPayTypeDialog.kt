/*
 * Lets the user pick a payment method in a dialog and reports each pick and the final confirmation
 * to OnSelectPayTypeListener. onCreate wires every row and button to this class's onClick. onClick
 * forwards the pick as a numeric code and then calls showSelectPayType to move the selected
 * indicator. The choice is not stored here, so the caller has to remember the last selectPayType
 * value until onDetermineListener fires.
 */
package com.bralario.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bralario.util.CookieUtils
import com.lanlavo.tudali.R

class SelectPayTypeDialog(contexts: Context) : AlertDialog(contexts, R.style.FinalsDialogs),
    View.OnClickListener {

    var onSelectPayTypeListener: OnSelectPayTypeListener? = null
    @JvmName("setOnSelectPayTypeListenerFn") fun setOnSelectPayTypeListener(onSelectPayTypeListener: OnSelectPayTypeListener?) { this.onSelectPayTypeListener = onSelectPayTypeListener }

    /**
     * selectPayType gets 1 for the zhifubao row, 2 for weixin and 3 for tudaripay;
     * onDetermineListener fires on confirm, just before the dialog dismisses.
     */
    interface OnSelectPayTypeListener {
        fun selectPayType(payType: Int)
        fun onDetermineListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_select_zhifu)
        setCanceledOnTouchOutside(true)
        // 点击x 关闭
        val findViewById: ImageView? = findViewById(R.id.iv_close)

        findViewById?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               dismiss()
            }

        })
        //这里实现确定逻辑
        val determine: TextView? = findViewById(R.id.determine)
        determine?.setOnClickListener(this)
        val cancel: TextView? =
            findViewById(R.id.cancel)
        cancel?.setOnClickListener(this)
        val zhifubao: RelativeLayout? =
            findViewById(R.id.zhifubao)
        zhifubao?.setOnClickListener(this)
        val weixin: RelativeLayout? =
            findViewById(R.id.weixin)
        weixin?.setOnClickListener(this)
        val tudaripay: RelativeLayout? =
            findViewById(R.id.tudaripay)
        tudaripay?.setOnClickListener(this)
        // The tudaripay row is shown only when CookieUtils reports a login; otherwise it is GONE,
        // so code 3 cannot be picked from the UI.
        if (CookieUtils.getIsLogin()) {
            val tudaripay1: RelativeLayout? =
                findViewById(R.id.tudaripay)
            tudaripay1?.setVisibility(View.VISIBLE)
        } else {
            val tudaripay2: RelativeLayout? =
                findViewById(R.id.tudaripay)
            tudaripay2?.setVisibility(View.GONE)
        }
    }

    /**
     * Picking a row keeps the dialog open; only confirm, cancel and the close icon dismiss it.
     * Cancel and close dismiss without calling the listener.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.determine -> {
                if (onSelectPayTypeListener != null) {
                    onSelectPayTypeListener!!.onDetermineListener()
                }
                dismiss()
            }
            R.id.zhifubao -> {
                if (onSelectPayTypeListener != null) {
                    onSelectPayTypeListener!!.selectPayType(1)
                }
                showSelectPayType(1)
            }
            R.id.weixin -> {
                if (onSelectPayTypeListener != null) {
                    onSelectPayTypeListener!!.selectPayType(2)
                }
                showSelectPayType(2)
            }
            R.id.tudaripay -> {
                if (onSelectPayTypeListener != null) {
                    onSelectPayTypeListener!!.selectPayType(3)
                }
                showSelectPayType(3)
            }
            R.id.cancel -> dismiss()
        }
    }

    /**
     * 选择支付方式
     *
     * @param payType 支付宝（1），微信（2），tudali钱包（3）
     */
    fun showSelectPayType(payType: Int) {
        // Resets all three indicators to submit_no first, so after a code from 1 to 3 exactly one
        // shows submit_yes; any other code leaves all three unselected.
        val weixinYou: TextView? =
            findViewById(R.id.weixin_you)
        weixinYou?.setBackgroundResource(R.drawable.submit_no)
        val zhifubaoYou: TextView? =
            findViewById(R.id.zhifubao_you)
        zhifubaoYou?.setBackgroundResource(R.drawable.submit_no)
        val tudaripay: TextView? =
            findViewById(R.id.TextView_tudaripay)
        tudaripay?.setBackgroundResource(R.drawable.submit_no)
        when (payType) {
            1 -> {
                val zhifubaoYou1: TextView? =
                    findViewById(R.id.zhifubao_you)
                zhifubaoYou1?.setBackgroundResource(R.drawable.submit_yes)
            }
            2 -> {
                val weixinYou1: TextView? =
                    findViewById(R.id.weixin_you)
                weixinYou1?.setBackgroundResource(R.drawable.submit_yes)
            }
            3 -> {
                val tudaripay1: TextView? =
                    findViewById(R.id.TextView_tudaripay)
                tudaripay1?.setBackgroundResource(R.drawable.submit_yes)
            }
        }
    }
}
