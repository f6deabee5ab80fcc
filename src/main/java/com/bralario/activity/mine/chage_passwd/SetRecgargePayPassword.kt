/*
 * Sets a payment password after SMS verification. The get-code button asks NewSmsCodeViewModel to
 * send a code to the logged-in member's mobile; the result is stored in phoneCodeBean and starts a
 * countdown that disables that button. The commit button runs checkInfo, which validates the three
 * fields and compares the typed code with the stored one before setPassword hands the password to
 * SetPayPasswordViewModel. processLogic must run before any click, because it creates both view
 * models the handlers use, and both view models report through the same status and error
 * observers.
 */
package com.bralario.activity.mine.chage_passwd

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.DialerKeyListener
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.bralario.activity.home.recharge.bean.SetPayPasswordBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.bean.SmsCodeBean
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.NewSmsCodeViewModel
import com.bralario.viewmodel.SetPayPasswordViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_set_recharge_pass.*

class SetRecgargePayPassword:KotlinBaseActivity(), View.OnClickListener {
    private val mContext = this
    lateinit var sendSmsCodeViewModel: NewSmsCodeViewModel

    lateinit var setPayPasswordViewModel: SetPayPasswordViewModel
    // Starts as an empty SmsCodeBean rather than null, so before any code is requested checkInfo
    // stops on the empty Code check. The null branch runs only if the observer delivers null.
    private var phoneCodeBean: SmsCodeBean?= SmsCodeBean()
    private var time: TimeCount? = null
    private var setPayPasswordBean: SetPayPasswordBean?= null

    private fun getCode() {
        if(sendSmsCodeViewModel!=null)
            // With no stored login bean or mobile, an empty string is sent as the number.
            sendSmsCodeViewModel.sendSmsCode(CookieUtils.getLoginBean()?.MemberMobile?:"",StringUtils.getString(R.string.params_reset_password))
    }

    private fun checkInfo() {
        if(phoneCodeBean!=null){
            if (editText_code.text.toString() != null && "" != editText_code.text.toString()) {
                if (editText_pass.text.toString() != null && "" != editText_pass.text.toString()) {
                    if (editText_confirm.text.toString() != null && "" != editText_confirm.text.toString()) {
                        if(TextUtils.isEmpty(phoneCodeBean?.Code)){
                            T.showShort(mContext,StringUtils.getString(R.string.string_not_get_pay_password))
                            return
                        }
                        // The length is checked before equality, so matching entries of "12345"
                        // still get the length error. Both fields must be exactly 6 characters.
                        if(editText_pass.text.toString().length==6&&editText_confirm.text.toString().length==6){
                            if(editText_pass.text.toString()== editText_confirm.text.toString()){
                                // The typed code must equal what RSAUtils.getRSAStringToString
                                // returns for the Code from the SMS result. On a mismatch, an
                                // error toast is shown and nothing is sent.
                                if(editText_code.text.toString()== RSAUtils.getRSAStringToString(phoneCodeBean?.Code))
                                    setPassword()
                                else
                                    T.showShort(mContext,StringUtils.getString(R.string.string_smscode_wrong))
                            }else{
                                T.showShort(mContext,StringUtils.getString(R.string.string_pay_password_confirm_wrong))
                            }
                        }else{
                            T.showShort(mContext,StringUtils.getString(R.string.string_pay_password_length_wrong))
                        }

                    } else {
                        StringUtils.setEdittextError(
                            editText_confirm,
                            StringUtils.getString(
                                R.string.string_pay_password_confirm
                            )
                        )
                    }
                } else {
                    StringUtils.setEdittextError(
                        editText_pass,
                        StringUtils.getString(R.string.string_input_pay_password_empty)
                    )
                }
            } else {
                StringUtils.setEdittextError(
                    editText_code, StringUtils.getString(
                        R.string
                            .string_input_sms_code_empty
                    )
                )
            }
        }else{
            T.showShort(mContext,
                StringUtils.getString(
                    R.string
                        .string_note_get_smscode
                )
            )
        }

    }


    private fun setPassword()
    {
        // The view model receives only the result of RSAUtils.MD5String passed through
        // RSAUtils.getStringToRSAString, not the text as typed.
        setPayPasswordViewModel.setPayPassword( RSAUtils.getStringToRSAString(RSAUtils.MD5String(editText_pass.text.toString())))
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.button_get_code->{
                getCode()
            }
            R.id.button_commit->{
                checkInfo()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_recharge_pass)
        index_toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.setText(StringUtils.getString(R.string.string_change_pay_password))
        // DialerKeyListener limits typing to dialer characters (digits plus symbols such as * and
        // #), so the 6-character rule is not the same as a 6-digit rule.
        editText_pass.keyListener = DialerKeyListener.getInstance()
        editText_confirm.keyListener = DialerKeyListener.getInstance()
        processLogic()
        button_get_code.setOnClickListener(this)
        button_commit.setOnClickListener(this)
    }

    protected fun processLogic() {
        //获取验证码的倒计时90秒
        time = TimeCount((90 * 1000).toLong(), 1000)
        sendSmsCodeViewModel = ViewModelProviders.of(this)
            .get(NewSmsCodeViewModel::class.java)
        setPayPasswordViewModel=ViewModelProviders.of(this)
            .get(SetPayPasswordViewModel::class.java)
        // Registering both view models as lifecycle observers lets them receive this activity's
        // lifecycle events.
        lifecycle.addObserver(sendSmsCodeViewModel)
        lifecycle.addObserver(setPayPasswordViewModel)
        // Each SMS result replaces the stored bean and starts the countdown, so the button stays
        // disabled until onFinish.
        sendSmsCodeViewModel.smsCodeBeanResultLiveData.observe(this, androidx.lifecycle.Observer {
            phoneCodeBean = it
            time?.start() })
        sendSmsCodeViewModel.queryStatusLiveData.observe(this,
            queryStatusObserver
        )
        sendSmsCodeViewModel.errorMsgLiveData.observe(this,
            errorMsgObserver
        )
        // The result is kept in setPayPasswordBean. A dialog appears only when ErrorInfo is set;
        // otherwise this observer shows nothing.
        setPayPasswordViewModel.baseResultLiveData.observe(this, androidx.lifecycle.Observer {
            setPayPasswordBean = it
            if(it!=null&&it.ErrorInfo!=null){
                showNormalMsgDialog(it.ErrorInfo)
            }
        })
        setPayPasswordViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        setPayPasswordViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching button_get_code after the activity is
        // destroyed.
        if (time != null) {
            time!!.cancel()
        }
        super.onDestroy()
    }

    // Declared inner so the callbacks can reach the activity's button_get_code.
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            //计时完毕时触发
            button_get_code.setText("获取验证码")
            button_get_code.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            //计时过程显示
            button_get_code.isEnabled = false
            // Whole seconds come from integer division. For example, 45500 ms left gives 45,
            // placed between the two string resources.
            button_get_code.text = StringUtils.getString(R.string.string_get_smscode) +millisUntilFinished / 1000 + StringUtils.getString(R.string.string_second)
        }
    }
}
