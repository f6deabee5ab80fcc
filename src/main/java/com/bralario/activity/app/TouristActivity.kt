/*
 * Runs the tourist login screen: the user enters a phone number, requests an SMS code through
 * NewSmsCodeViewModel, then submits the code they received. Each SMS result updates the stored
 * code and starts a 90-second countdown that keeps the request button unclickable. On submit, the
 * typed code is checked against the stored one; on a match, the phone number is saved and a
 * broadcast is sent. processLogic must run in onCreate before the click listeners are set, because
 * onClick uses the lateinit view model.
 */
package com.bralario.activity.app

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.base.KotlinBaseActivity
import com.bralario.bean.SmsCodeBean
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.StringUtil
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.NewSmsCodeViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_tourist_loginnew.*

class TouristActivity : KotlinBaseActivity() , View.OnClickListener{
    // Assigned in processLogic, which onCreate calls before any click listener is registered.
    lateinit var sendSmsCodeViewModel: NewSmsCodeViewModel
    // Cancelled in onDestroy so pending ticks stop updating tv_get_smscode after the screen is
    // destroyed.
    var time: TimeCount ?= null
    // Holds the Code from the latest SMS response, or "" when the result or its Code is null;
    // determine compares input against it.
    internal var code: String = ""
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {//参数依次为总时长,和计时的时间间隔
        override fun onFinish() {                                //计时完毕时触发
            tv_get_smscode.text = StringUtils.getString(R.string.string_get_smscode)
            tv_get_smscode.isClickable = true  //重新获得点击
        }
        override fun onTick(millisUntilFinished: Long) {          //计时过程显示
            tv_get_smscode.isClickable = false
            // For example, with 45,300 ms left, integer division gives 45, so the label shows the
            // get-code text, then 45, then the seconds text.
            tv_get_smscode.text = StringUtils.getString(R.string.string_get_smscode) + millisUntilFinished / 1000 + StringUtils.getString(R.string.string_second)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tourist_loginnew)
        ImmerBarUtils.initImmerBar(this, R.color.design_text_black)
        // A 90000 ms total at a 1000 ms interval gives about 90 ticks before onFinish makes the
        // button clickable again.
        time = TimeCount(90000, 1000)//90s计时，计时间隔1s
        processLogic()
        bt_commit.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_get_smscode.setOnClickListener(this)
    }
    override fun onDestroy() {
        time?.cancel()
        super.onDestroy()
    }
    protected fun processLogic() {
        sendSmsCodeViewModel =
            ViewModelProviders.of(this).get(NewSmsCodeViewModel::class.java)
        lifecycle.addObserver(sendSmsCodeViewModel)
        // Each emission, including a null result, replaces code and starts the countdown.
        val smsCodeObserver = Observer<SmsCodeBean?> { result->
            code = result?.Code ?: ""
            time?.start()
        }
        sendSmsCodeViewModel.smsCodeBeanResultLiveData.observe(this, smsCodeObserver)
        sendSmsCodeViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        sendSmsCodeViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
    }
    override fun onClick(v: View) {
        if (!isFastDoubleClick(1000)) {
            return
        }
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.bt_commit -> determine()
            // A code is requested only after the phone field passes validation; the tourist-login
            // parameter string goes with the number.
            R.id.tv_get_smscode -> if (StringUtils.validatePhoneEdittext(et_phone)) {
                if (sendSmsCodeViewModel != null) {
                    sendSmsCodeViewModel.sendSmsCode(et_phone.text.toString(), StringUtils.getString(R.string.params_tourist_login))
                }
            }
        }
    }
    private fun determine() {
        if (validate()) {
            // A match requires the input to equal the value RSAUtils.getRSAStringToString derives
            // from the stored code.
            if (et_smscode.text.toString() == RSAUtils.getRSAStringToString(code)) {
                CookieUtils.setTouristPhoneNumber(et_phone.text.toString())
                sendBroadcast(Intent("loginfinsh"))
                finish()
            } else
                T.showShort(this, StringUtils.getString(R.string.string_smscode_wrong))
        }
    }
    // 验证登录数据是否合法，不合法则返回错误提示
    private fun validate(): Boolean {
        // 手机
        if (!StringUtils.validatePhoneEdittext(et_phone)) return false
        // 验证码
        val str_phone_number = et_smscode.text.toString()
        // Trimming drops every character up to the space character, so input made only of
        // whitespace counts as empty.
        if (!StringUtil.isNotEmpty(str_phone_number.trim { it <= ' ' })) {
            T.showShort(this, StringUtils.getString(R.string.string_smscode_empty))
            return false
        }
        return true
    }
}
