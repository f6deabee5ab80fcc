/*
 * Runs a change-pay-password flow for the logged-in member: it requests an SMS code for their
 * stored mobile, then checks the typed code against the code carried in the server response after
 * RSA decoding. It then takes a new six-digit password twice through the bottom keyboard dialog
 * and, when both entries match, sends the MD5 hash, RSA-encrypted, to the server. Four panels are
 * switched by the show*View methods, and the dialog listener reads which password panel is visible
 * to know which entry step it is in. A countdown starts when a code response arrives and keeps the
 * resend button disabled until it finishes.
 */
package com.bralario.activity.mine.chage_passwd

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.activity.home.recharge.bean.SetPayPasswordBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.bean.SmsCodeBean
import com.bralario.dialog.BottomPayPwdKeywordDialog
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.CookieUtils
import com.bralario.util.KeyBoardUtil
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.view.smscodeview.VerificationCodeView
import com.bralario.viewmodel.NewSmsCodeViewModel
import com.bralario.viewmodel.SetPayPasswordViewModel
import com.lanlavo.tudali.R

class ChangePayPwdActivity : KotlinBaseActivity(), View.OnClickListener {


    private val mContext = this
    /**
     * Replaced by each SMS response; while its Code is empty, the code-entry listener refuses any
     * typed code.
     */
    private var phoneCodeBean: SmsCodeBean? = SmsCodeBean()

    lateinit var sendSmsCodeViewModel: NewSmsCodeViewModel
    lateinit var setPayPasswordViewModel: SetPayPasswordViewModel
    var bottomPayPwdKeywordDialog: BottomPayPwdKeywordDialog? = null
    /**
     * Holds the first complete entry until the confirmation is compared; secondInputPayPwd is set
     * only when both entries match.
     */
    var firstInputPayPwd = ""
    var secondInputPayPwd = ""
    private var setPayPasswordBean: SetPayPasswordBean? = null
    private var time: TimeCount? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pay_pwd)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_change_pay_password)
        findViewById<EditText>(R.id.et_phone).setText(CookieUtils.getLoginBean()?.MemberMobile ?: "")
        // 100000 - 10000 = 90000 ms, so the resend button counts down for about 90 seconds,
        // ticking once per second.
        time = TimeCount(100000 - 10000, 1000)

        sendSmsCodeViewModel = ViewModelProviders.of(this).get(NewSmsCodeViewModel::class.java)
        setPayPasswordViewModel = ViewModelProviders.of(this).get(SetPayPasswordViewModel::class.java)
        // Registering the view models as lifecycle observers lets them receive this activity's
        // lifecycle events.
        lifecycle.addObserver(sendSmsCodeViewModel)
        lifecycle.addObserver(setPayPasswordViewModel)

        // Each code response stores the bean, shows the code-entry panel and (re)starts the
        // countdown, so a resend restarts the 90 seconds.
        var getSmsCodeObserver = Observer<SmsCodeBean> {
            phoneCodeBean = it
            showInputSmsCodeView()
            time?.start()
        }
        // Only a non-null ErrorInfo produces visible feedback; the bean is stored either way.
        var setPayPasswordObserver = Observer<SetPayPasswordBean> { it2 ->
            setPayPasswordBean = it2
            if (it2 != null) {
                it2.ErrorInfo?.let {
                    showNormalMsgDialog(it)
                }
            }
        }

        sendSmsCodeViewModel.smsCodeBeanResultLiveData.observe(this, getSmsCodeObserver)
        // Both view models report loading state and errors through the same two shared observers.
        sendSmsCodeViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        sendSmsCodeViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        setPayPasswordViewModel.baseResultLiveData.observe(this, setPayPasswordObserver)
        setPayPasswordViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        setPayPasswordViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        findViewById<TextView>(R.id.tv_get_smscode).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reget_smscode).setOnClickListener(this)

        bottomPayPwdKeywordDialog = BottomPayPwdKeywordDialog(this)
        bottomPayPwdKeywordDialog?.setOnChangeInputCodeListener(object : BottomPayPwdKeywordDialog.OnChangeInputCodeListener {
            override fun onChangeContent(content: String) {
                // Spreads the dialog's content over six boxes, one character each; for content
                // "123" the first three boxes are filled and the last three are cleared.
                findViewById<TextView>(R.id.tv_one).text = if (content.length > 0) content[0].toString() else ""
                findViewById<TextView>(R.id.tv_two).text = if (content.length > 1) content[1].toString() else ""
                findViewById<TextView>(R.id.tv_three).text = if (content.length > 2) content[2].toString() else ""
                findViewById<TextView>(R.id.tv_four).text = if (content.length > 3) content[3].toString() else ""
                findViewById<TextView>(R.id.tv_five).text = if (content.length > 4) content[4].toString() else ""
                findViewById<TextView>(R.id.tv_six).text = if (content.length > 5) content[5].toString() else ""

                // The visible panel identifies the step, and a filled sixth box means six
                // characters have been typed.
                if (findViewById<LinearLayout>(R.id.ll_new_pay_pwd_first).visibility == View.VISIBLE) {
                    if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_six).text.toString())) {
                        //第一个付款密码
                        firstInputPayPwd = content
                        // Both the dialog buffer and the boxes are cleared before switching, so
                        // the confirmation starts empty.
                        bottomPayPwdKeywordDialog?.clearInputContent()
                        clearInputPaypwd()
                        showInputSecondPwdView()
                    }
                } else if (findViewById<LinearLayout>(R.id.ll_new_pay_pwd_second).visibility == View.VISIBLE) {
                    if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_six).text.toString())) {
                        //第二个付款密码
                        if (content != firstInputPayPwd) {  //两次密码不一致
                            T.showShort(this@ChangePayPwdActivity, StringUtils.getString(R.string.string_two_pwd_different))
                            bottomPayPwdKeywordDialog?.clearInputContent()
                            clearInputPaypwd()
                        } else {    //两次密码一致，并且发送给服务器
                            secondInputPayPwd = content
                            //请求 传第一个密码的MD5字符串
                            setPassword(content)
                        }
                    }
                }
            }
        })
        showGetSmsCodeView()
        var codeView = findViewById<VerificationCodeView>(R.id.code_view_smscode)
        // The typed code is checked on the device only; no server call is made before moving to
        // the password step.
        codeView.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onTextChange(view: View?, content: String?) {

            }

            override fun onComplete(view: View?, content: String?) {
                if (TextUtils.isEmpty(phoneCodeBean?.Code)) {
                    T.showShort(mContext, StringUtils.getString(R.string.string_not_get_pay_password))
                } else {
                    var code = phoneCodeBean?.Code
                    // The response carries the code RSA-encoded, so it is decoded before
                    // comparison with the typed content.
                    var realCode = RSAUtils.getRSAStringToString(code)
                    if (realCode != content) {
                        T.showShort(mContext, StringUtils.getString(R.string.string_smscode_wrong))
                    } else {
                        //切换至输入支付密码的页面
                        KeyBoardUtil.hideInputForce(this@ChangePayPwdActivity)
                        showInputFirstPwdView()
                    }
                }
            }

        })

    }


    /**
     * Resets the six display boxes only; the dialog's own buffer is cleared separately by callers.
     */
    fun clearInputPaypwd() {
        findViewById<TextView>(R.id.tv_one).text = ""
        findViewById<TextView>(R.id.tv_two).text = ""
        findViewById<TextView>(R.id.tv_three).text = ""
        findViewById<TextView>(R.id.tv_four).text = ""
        findViewById<TextView>(R.id.tv_six).text = ""
        findViewById<TextView>(R.id.tv_five).text = ""
    }

    /**
     * Both the first request and later resends go through the same path. When no mobile is stored,
     * the click does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_get_smscode, R.id.tv_reget_smscode -> {
                if (!TextUtils.isEmpty(CookieUtils.getLoginBean()?.MemberMobile ?: "")) {
                    getCode()
                }
            }
        }
    }

    private fun getCode() {
        // Sends the stored mobile with the params_reset_password string as the request type; the
        // result arrives through smsCodeBeanResultLiveData.
        sendSmsCodeViewModel.sendSmsCode(CookieUtils.getLoginBean()?.MemberMobile ?: "", StringUtils.getString(R.string.params_reset_password))
    }

    /**
     * The plain password is MD5-hashed and then RSA-encrypted before sending. The outcome comes
     * back only through setPayPasswordObserver.
     */
    private fun setPassword(paypassword: String) {
        var md5Pwd = RSAUtils.MD5String(paypassword)
        var rsaStringMd5Pwd = RSAUtils.getStringToRSAString(md5Pwd)
        //发送MD5字符串给服务器
        setPayPasswordViewModel.setPayPassword(rsaStringMd5Pwd)
    }

    /**
     * Cancelling the timer stops later ticks from touching views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomPayPwdKeywordDialog?.cancel()
        time?.cancel()
    }

    /**
     * Each show method sets all four panels, so exactly one panel is visible afterwards; the
     * six-box row and keyboard dialog appear only in the two password steps.
     */
    fun showGetSmsCodeView() {
        findViewById<LinearLayout>(R.id.ll_input_phone).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_smscode).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_new_pay_pwd_first).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_new_pay_pwd_second).visibility = View.GONE
        findViewById<View>(R.id.ll_code_six).visibility = View.GONE
        bottomPayPwdKeywordDialog?.hide()
    }

    fun showInputSmsCodeView() {
        findViewById<TextView>(R.id.tv_smscode_sent_phone).text = StringUtils.getString(R.string.string_smscode_already_send) + CookieUtils.getLoginBean()?.MemberMobile
        findViewById<LinearLayout>(R.id.ll_input_phone).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_smscode).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_new_pay_pwd_first).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_new_pay_pwd_second).visibility = View.GONE
        findViewById<View>(R.id.ll_code_six).visibility = View.GONE
        bottomPayPwdKeywordDialog?.hide()
    }

    fun showInputFirstPwdView() {
        findViewById<LinearLayout>(R.id.ll_input_phone).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_smscode).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_new_pay_pwd_first).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_new_pay_pwd_second).visibility = View.GONE
        findViewById<View>(R.id.ll_code_six).visibility = View.VISIBLE
        bottomPayPwdKeywordDialog?.show()
    }

    fun showInputSecondPwdView() {
        findViewById<LinearLayout>(R.id.ll_input_phone).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_smscode).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_new_pay_pwd_first).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_new_pay_pwd_second).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_code_six).visibility = View.VISIBLE
        bottomPayPwdKeywordDialog?.show()
    }

    /**
     * An inner class, so its callbacks can reach the activity's views through findViewById.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            // When the countdown ends, the resend button is made clickable again and shown in the
            // theme red.
            findViewById<TextView>(R.id.tv_reget_smscode).text = StringUtils.getString(R.string.string_reget_smscode)
            findViewById<TextView>(R.id.tv_reget_smscode).isClickable = true
            findViewById<TextView>(R.id.tv_reget_smscode).setTextColor(StringUtils.getColor(R.color.theme_red))
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the fraction, so 45500 ms left shows as "45".
            findViewById<TextView>(R.id.tv_reget_smscode).text = "${millisUntilFinished / 1000}" + StringUtils.getString(R.string.string_after_seconds_reget_smscode)
            findViewById<TextView>(R.id.tv_reget_smscode).isClickable = false
            findViewById<TextView>(R.id.tv_reget_smscode).setTextColor(StringUtils.getColor(R.color.design_text_black))

        }
    }


}
