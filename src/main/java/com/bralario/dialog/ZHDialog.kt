/*
 * A payment-method picker dialog. Tapping one of three rows stores a code of 1, 2 or 3 in num and
 * highlights that row. Confirm passes num, with the price and order id, to the listener and then
 * dismisses. Cancel and close dismiss without notifying the listener. num starts at 0, so
 * confirming before any row is tapped reports 0. The layout is set in init, and view lookups and
 * click wiring happen in onCreate.
 */
package com.bralario.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanlavo.tudali.R

class ZHDialog(private val contexts: Context, internal var price: String, internal var orderid: String) : Dialog(contexts, R.style.FinalsDialogs), View.OnClickListener {
    private var determine: TextView? = null
    private var cancel: TextView? = null
    private var TextView_tudaripay: TextView? = null

    private var zhifubao_you: TextView? = null
    private var weixin_you: TextView? = null
    private var zhifubao: RelativeLayout? = null
    private var weixin: RelativeLayout? = null
    private var tudaripay: RelativeLayout? = null
    private var ivClose: ImageView? = null
    /**
     * 0 means no choice yet. 1 is the zhifubao row, 2 the weixin row and 3 the tudaripay row.
     */
    internal var num: Int = 0
    var onSelectedPayMethodListener:OnSelectedPayMethodListener?=null
    /**
     * Defining a setter function next to the var's generated setter would give two identical JVM
     * signatures, so JvmName renames this one.
     */
    @JvmName("setOnSelectedPayMethodListenerFn") fun setOnSelectedPayMethodListener(onSelectedPayMethodListener: OnSelectedPayMethodListener?) { this.onSelectedPayMethodListener = onSelectedPayMethodListener }
    /**
     * The content view is set at construction, so findViewById in onCreate finds the inflated
     * views.
     */
    init {
        setContentView(R.layout.order_select_zhifu)
        setCanceledOnTouchOutside(true)//点击弹窗以外区域关闭弹窗
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        determine = this.findViewById<View>(R.id.order_select_zhifu_determine) as TextView
        cancel = this.findViewById<View>(R.id.order_select_zhifu_cancel) as TextView
        TextView_tudaripay = this.findViewById(R.id.TextView_tudaripay)
        determine?.setOnClickListener(this)
        cancel?.setOnClickListener(this)


        zhifubao = this.findViewById<View>(R.id.order_select_zhifu_zhifubao) as RelativeLayout
        weixin = this.findViewById<View>(R.id.order_select_zhifu_weixin) as RelativeLayout
        zhifubao_you = this.findViewById<View>(R.id.order_select_zhifu_zhifubao_you) as TextView
        weixin_you = this.findViewById<View>(R.id.order_select_zhifu_weixin_you) as TextView
        tudaripay = this.findViewById(R.id.order_select_tudaripay)
        ivClose = findViewById(R.id.iv_close)
        zhifubao?.setOnClickListener(this)
        weixin?.setOnClickListener(this)
        //关闭
        ivClose?.setOnClickListener(this)
        tudaripay?.setOnClickListener(this)
    }

    /**
     * Each of the three rows sets num and then its highlight. Both steps are needed, because
     * Onlin_paymentSelect changes only the visuals.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.order_select_zhifu_zhifubao//支付宝
            -> {
                num = 1
                Onlin_paymentSelect(1)
            }

            R.id.order_select_tudaripay//图多利支付
            -> {
                num = 3
                Onlin_paymentSelect(3)
            }
            R.id.order_select_zhifu_weixin//微信
            -> {
                num = 2
                Onlin_paymentSelect(2)
            }
            R.id.order_select_zhifu_determine//确定
            -> determines()

            // Neither cancel nor close calls the listener, so callers learn nothing when the user
            // backs out.
            R.id.order_select_zhifu_cancel, R.id.iv_close//取消
            -> dismiss()
        }
    }

    /**
     * Resets all three indicators to submit_no, then marks only the one matching b. Any b other
     * than 1, 2 or 3 leaves none marked. num is not changed here.
     */
    fun Onlin_paymentSelect(b: Int) {
        if (weixin_you != null)
            weixin_you!!.setBackgroundResource(R.drawable.submit_no)
        if (zhifubao_you != null)
            zhifubao_you!!.setBackgroundResource(R.drawable.submit_no)
        if (TextView_tudaripay != null)
            TextView_tudaripay!!.setBackgroundResource(R.drawable.submit_no)
        when (b) {
            1 -> if (zhifubao_you != null)
                zhifubao_you!!.setBackgroundResource(R.drawable.submit_yes)
            3 -> if (TextView_tudaripay != null)
                TextView_tudaripay!!.setBackgroundResource(R.drawable.submit_yes)
            2 -> if (weixin_you != null)
                weixin_you!!.setBackgroundResource(R.drawable.submit_yes)
        }
    }

    private fun determines() {
        // The same num is sent as both position and payType.
        onSelectedPayMethodListener?.onSelectPayMethod(num, price, orderid, num)
        dismiss()
    }

     interface OnSelectedPayMethodListener{
        fun onSelectPayMethod(position:Int,price: String,orderid: String,payType: Int)
    }
}
