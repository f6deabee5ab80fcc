/*
 * A full-screen popup shown after a payment, offering to rate the shop. Construction inflates the
 * layout, fills in the view references, and attaches click listeners. It shows the pending coupon
 * amount from CookieUtils.couponMoney once and then clears it. The confirm button opens
 * CustomerAssessActivity with the shop and order ids; both buttons dismiss the popup.
 */
package com.bralario.activity.home.selfcheckout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.bralario.util.CookieUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class PaySuccessPopupWindow(mContext: Activity, shopId:String,commentOrderId:String) : PopupWindow(), View.OnClickListener {


    /**
     * This activity supplies the layout inflater and starts the assessment screen.
     */
    private val mContext: Activity
    private var popupView: View? = null
    private var mHandler: Handler? = null
    private var rv_money: RelativeLayout? = null
    private var tv_money: TextView? = null
    private var backup: TextView? = null
    private var determine: TextView? = null
    var shopId =""
    var commentOrderId=""
    /**
     * shopId and commentOrderId are assigned after the setup calls, which is enough because they
     * are read only on click.
     */
    init {
        this.mContext = mContext
        this.initLayout()
        this.initView()
        this.initListener()
        this.processLogic()
        this.shopId = shopId
        this.commentOrderId = commentOrderId
    }

    private fun initLayout() {
        val inflater = mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        popupView = inflater.inflate(R.layout.popup_window_pay_success, null)
        contentView = popupView
        // MATCH_PARENT in both dimensions makes the popup cover its anchor area fully. The
        // background is ARGB 0xB0000000, a black at alpha 176 of 255.
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.MATCH_PARENT
        // A non-focusable popup does not take focus, so key events such as Back go to the
        // underlying window rather than closing it.
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(-0x50000000))
    }

    private fun initView() {
        rv_money = popupView?.findViewById<View>(R.id.rv_money) as RelativeLayout
        tv_money = popupView?.findViewById<View>(R.id.tv_money) as TextView
        // "0", null and "" all hide the coupon row. Any other value, for example "5", shows "5"
        // followed by the yuan string, and is then reset to "" so a later popup hides the row.
        if(!CookieUtils.couponMoney.equals("0")){
            if(CookieUtils.couponMoney!=null&&!CookieUtils.couponMoney.equals("")){
                tv_money?.text = CookieUtils.couponMoney+StringUtils.getString(R.string.string_yuan)
                CookieUtils.couponMoney = ""
            }else{
                rv_money?.visibility = View.GONE
            }

        }else{
            rv_money?.visibility = View.GONE
        }
        backup = popupView?.findViewById<View>(R.id.backup) as TextView
        determine = popupView?.findViewById<View>(R.id.determine) as TextView
    }

    private fun initListener() {
        backup?.setOnClickListener(this)
        determine?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backup -> {
                this.dismiss()
            }
            R.id.determine -> {
                LogUtils.d("getshopIdnewp","3transOrderId:"+commentOrderId)
                // Extra keys must match what CustomerAssessActivity reads. commentOrderId is
                // logged just above before launching.
                var intentCustomerAssessActivity = Intent(mContext as Context,CustomerAssessActivity::class.java)
                intentCustomerAssessActivity.putExtra("TRANS_SHOP_ID",shopId)
                intentCustomerAssessActivity.putExtra("TRANS_COMMENT_ORDER_ID", commentOrderId)
                mContext.startActivity(intentCustomerAssessActivity)
                this.dismiss()
            }
        }
    }

    private fun processLogic() {
    }


}
