/*
 * Lets the user replace the account's mobile number in two steps on one screen. Typing a number
 * enables the send button. A click validates the number and asks NewSmsCodeViewModel for a code.
 * Its result switches the screen to the code panel and starts a 90-second resend countdown. When
 * the code view reports a full entry, the entry is checked against the stored SmsCodeBean. On a
 * match, UpdateUserInfoViewModel submits the new number along with the profile fields kept in the
 * saved login bean. The update result writes the number back to that bean, broadcasts the change
 * and closes the screen.
 */
package com.bralario.activity.mine.chage_passwd

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralario.base.KotlinBaseActivity
import com.bralario.bean.SmsCodeBean
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.CookieUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.view.smscodeview.VerificationCodeView
import com.bralario.viewmodel.NewSmsCodeViewModel
import com.bralario.viewmodel.UpdateUserInfoViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhone : KotlinBaseActivity(), View.OnClickListener {
    override fun hideSoftByEditViewIds(): IntArray? {
        return intArrayOf(2131296555)
    }

    // Created in processLogic and cancelled in onDestroy, so no tick touches the views after the
    // activity is gone.
    private var time: TimeCount? = null
    private val mContext = this
    lateinit var sendSmsCodeViewModel: NewSmsCodeViewModel
    lateinit var updateUserInfoViewModel: UpdateUserInfoViewModel
    // Replaced by each code response; the completion check below reads its Code.
    private var phoneCodeBean: SmsCodeBean? = SmsCodeBean()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone)
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        tv_title.text = StringUtils.getString(R.string.string_change_phone_number)
        setPhoneNumberInputVisible(true)
        processLogic()
        tv_get_smscode.setOnClickListener(this)
        iv_phone_clear.setOnClickListener(this)
        tv_reget_smscode.setOnClickListener(this)
        verificationcodeview.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(view: View?, content: String?) {
                // If no code is held yet, the entry is rejected. Otherwise the stored Code, passed
                // through RSAUtils.getRSAStringToString, must equal the typed content exactly
                // before the number change is submitted.
                if (TextUtils.isEmpty(phoneCodeBean?.Code)) {
                    T.showShort(mContext, StringUtils.getString(R.string.string_not_get_pay_password))
                } else if (!RSAUtils.getRSAStringToString(phoneCodeBean?.Code).equals(content)) {
                    T.showShort(mContext, StringUtils.getString(R.string.string_smscode_wrong))
                } else {
                    changePhone()
                }
            }

            override fun onTextChange(view: View?, content: String?) {
            }

        })
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit. The clear icon shows only while the field holds text, and the
            // send button state is recomputed.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(et_phone.text.toString())) {
                    iv_phone_clear.visibility = View.GONE
                } else {
                    iv_phone_clear.visibility = View.VISIBLE
                }
                hasAllInput()
            }

        })
    }

    // The send button is clickable, with the filled background, only while the phone field is
    // non-empty; otherwise it is disabled and gets the translucent background.
    fun hasAllInput() {
        if (!TextUtils.isEmpty(et_phone.text.toString()) && !TextUtils.isEmpty(et_phone.text.toString())) {
            tv_get_smscode.isClickable = true
            tv_get_smscode.setBackgroundResource(R.drawable.shape_red_cornor_small)
        } else {
            tv_get_smscode.isClickable = false
            tv_get_smscode.setBackgroundResource(R.drawable.shape_alpha_red_cornor_small)
        }
    }

    // Keeps the two panels mutually exclusive: true shows the number entry, false shows the code
    // entry.
    fun setPhoneNumberInputVisible(isVisible: Boolean) {
        ll_input_phone.visibility = if (isVisible) View.VISIBLE else View.GONE
        ll_smscode.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    protected fun processLogic() {
        // 90,000 ms in total, with a tick each second.
        time = TimeCount(1000 * 90, 1000)
        sendSmsCodeViewModel = ViewModelProviders.of(this).get(NewSmsCodeViewModel::class.java)
        updateUserInfoViewModel = ViewModelProviders.of(this).get(UpdateUserInfoViewModel::class.java)
        lifecycle.addObserver(sendSmsCodeViewModel)
        lifecycle.addObserver(updateUserInfoViewModel)
        // Fires for each code response. It keeps the bean for the later comparison, switches to
        // the code panel, labels it with the number currently in the field and starts the
        // countdown.
        val observer = Observer<SmsCodeBean> { smsCodeBean ->
            phoneCodeBean = smsCodeBean
            setPhoneNumberInputVisible(false)
            tv_smscode_sent_phone.text = StringUtils.getString(R.string.string_smscode_already_send) + et_phone.text.toString()
            time?.start()
        }
        // Runs for each update result. It shows the server's ErrorInfo text, writes the field's
        // number into the stored login bean if one exists, then broadcasts. The
        // "SelectChangePassword" intent carries no flag, so that screen's receiver reads 0 and
        // finishes before this one does.
        val updatePwdObserver = Observer<PassWDBean> {
            T.showShort(mContext, it?.ErrorInfo)
            val loginBean = CookieUtils.getLoginBean()
            loginBean?.MemberMobile = et_phone.text.toString()
            if (loginBean != null) {
                CookieUtils.setLoginBean(loginBean)
            }
            sendBroadcast(Intent("ACTION_UPDATE_LOGIN_INFO"))
            sendBroadcast(Intent("SelectChangePassword"))
            val intent = Intent("ACTION_CHANGE_PHONE")
            intent.putExtra("TRANS_IS_CHANGE_PHONE", true)
            sendBroadcast(intent)
            finish()
        }
        sendSmsCodeViewModel.smsCodeBeanResultLiveData.observe(this, observer)
        // Status and error streams of both view models go to the observers returned by
        // getQueryStatusObserver and getErrorMsgObserver.
        sendSmsCodeViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        sendSmsCodeViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        updateUserInfoViewModel.baseResultLiveData.observe(this, updatePwdObserver)
        updateUserInfoViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        updateUserInfoViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
    }

    override fun onDestroy() {
        time?.cancel()
        super.onDestroy()
    }

    // Sends the field's number together with email, name, sex and area copied from the saved login
    // bean. Any missing value is sent as an empty string, and the bean is read again for each
    // argument.
    private fun changePhone() {
        updateUserInfoViewModel.updateUserInfo(
                et_phone.text.toString(),
                CookieUtils.getLoginBean()?.MemberEmail ?: "",
                CookieUtils.getLoginBean()?.MemberName ?: "",
                CookieUtils.getLoginBean()?.MemberSex ?: "",
                CookieUtils.getLoginBean()?.MemberIntegralArea ?: ""
        )
    }

    private fun getCode() {
        // The second argument, taken from a string resource, names the purpose of the code
        // request.
        sendSmsCodeViewModel.sendSmsCode(et_phone.text.toString(), StringUtils.getString(R.string.params_string_change_phone_number))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_get_smscode,
            R.id.tv_reget_smscode -> {
                // Both buttons share this path, and nothing is sent unless validatePhoneEdittext
                // accepts the field. The resend button cannot be clicked while the countdown runs.
                if (StringUtils.validatePhoneEdittext(et_phone)) {
                    LogUtils.d("getsmscode", "now")
                    getCode()
                }
            }
            R.id.iv_phone_clear -> {
                et_phone.setText("")
            }
        }
    }

    // Drives the resend label. During the countdown it shows the whole seconds left and blocks
    // clicks; at the end it restores the resend text, colour and clickability.
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() { // 计时完毕时触发
            tv_reget_smscode.text = StringUtils.getString(R.string.string_reget_smscode)
            tv_reget_smscode.isClickable = true
            tv_reget_smscode.setTextColor(StringUtils.getColor(R.color.theme_red))
        }

        override fun onTick(millisUntilFinished: Long) { // 计时过程显示
            // Integer division drops the fraction, so 45,600 ms left shows as 45.
            tv_reget_smscode.text = (millisUntilFinished / 1000).toString() + StringUtils.getString(R.string.string_after_seconds_reget_smscode)
            tv_reget_smscode.isClickable = false
            tv_reget_smscode.setTextColor(StringUtils.getColor(R.color.design_text_black))
        }
    }
}
