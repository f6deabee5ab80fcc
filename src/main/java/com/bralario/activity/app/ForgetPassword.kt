/*
 * Resets a forgotten password in three server steps: check that the phone is registered, send an
 * SMS code, then submit the new password. Tapping the get-code text validates the phone and asks
 * getMemberInfoViewModel for the member. The member observer then asks sendSmsCodeViewModel for a
 * code, and that observer starts a 90-second countdown. The commit button validates all four
 * fields and sends the RSA-encrypted phone, code and MD5-then-RSA password to
 * forgetResetPasswordViewModel. Its observer logs the user out and closes the screen. processLogic
 * must run before any click, because onClick uses the lateinit view models it assigns.
 */
package com.bralario.activity.app

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralario.activity.app.bean.LoginBean
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.bean.SmsCodeBean
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.ForgetResetPasswordViewModel
import com.bralario.viewmodel.GetMemberInfoViewModel
import com.bralario.viewmodel.NewSmsCodeViewModel
import com.lanlavo.tudali.R

/**
 * The activity is the single click listener for the commit button, the back icon and the get-code
 * text, and dispatches on the view id.
 */
class ForgetPassword : KotlinBaseActivity(), View.OnClickListener {
    /**
     * Created in onCreate and started by the SMS-code observer; onDestroy cancels it.
     */
    var time: TimeCount? = null
    /**
     * Holds the SMS code decrypted from the send-code response.
     */
    var code: String? = null
    lateinit var getMemberInfoViewModel: GetMemberInfoViewModel
    lateinit var sendSmsCodeViewModel: NewSmsCodeViewModel
    lateinit var forgetResetPasswordViewModel: ForgetResetPasswordViewModel

    /**
     * Counts down on the get-code text, keeping it unclickable until the countdown ends.
     */
    inner class TimeCount // 参数为间隔时间长度及周期
        (millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval)
    {
        override fun onTick(millisUntilFinished: Long) { // 每隔countDownInterval毫秒会回调一次onTick()方法
            findViewById<TextView>(R.id.tv_get_smscode).setClickable(false)
            // The remaining time is shown in whole seconds by integer division, e.g. 45500 ms left
            // gives 45.
            findViewById<TextView>(R.id.tv_get_smscode).setText(StringUtils.getString(R.string.string_get_phone_code) + millisUntilFinished / 1000 + StringUtils.getString(R.string.string_seconds))
        }

        // Restores the plain label and makes the text clickable again so a new code can be
        // requested.
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_get_smscode).setText(StringUtils.getString(R.string.string_get_phone_code))
            findViewById<TextView>(R.id.tv_get_smscode).setClickable(true)
        }
    }

    override     fun onClick(v: View) {
        // Handling continues only when isFastDoubleClick(1000) returns true.
        if (!isFastDoubleClick(1000)) {
            return
        }
        when (v.id) {
            R.id.bt_commit -> {
                if (StringUtils.validPhoneSmsCodeNewOldPwd(
                        findViewById<EditText>(R.id.et_phone_number),
                        findViewById<EditText>(R.id.et_smscode),
                        findViewById<EditText>(R.id.et_password),
                        findViewById<EditText>(R.id.et_password_repead)
                    )
                ) {
                    submitMessage()
                }
            }
            R.id.iv_back -> {
                finish()
                return
            }
            R.id.tv_get_smscode -> {
                // A bad phone number stops here with a toast, so no member lookup is sent.
                if (!StringUtils.validatePhoneEdittext(findViewById(R.id.et_phone_number))) {
                    T.showShort(this, StringUtils.getString(R.string.string_phone_not_right))
                    return
                } else {
                    if (null != getMemberInfoViewModel)
                        // The lookup result goes to getMemberInfoObserver, which decides whether
                        // to request the SMS code.
                        getMemberInfoViewModel?.getMemberInfo(findViewById<EditText>(R.id.et_phone_number).text.toString())
                }
            }
        }
    }

    private fun submitMessage() {
        val phone: String
        val smsCode: String
        val password: String
        if (StringUtils.validPhoneSmsCodeNewOldPwd(
                findViewById<EditText>(R.id.et_phone_number),
                findViewById<EditText>(R.id.et_smscode),
                findViewById<EditText>(R.id.et_password),
                findViewById<EditText>(R.id.et_password_repead)
            )
        ) {
            // Phone and code are trimmed before encryption; the password is not trimmed.
            phone =
                RSAUtils.getStringToRSAString(findViewById<EditText>(R.id.et_phone_number).text.toString().trim())
            smsCode =
                RSAUtils.getStringToRSAString(findViewById<EditText>(R.id.et_smscode).text.toString().trim())
            // The password is MD5-hashed and the hash is then RSA-encrypted; the repeat field is
            // only validated, never sent.
            password = RSAUtils.getStringToRSAString(
                RSAUtils.MD5String(
                    findViewById<EditText>(R.id.et_password).getText().toString()
                )
            )

            forgetResetPasswordViewModel?.frogetResetPassword(phone, smsCode, password)
        }
    }


    /**
     * Hands the base class the ids of all four input fields.
     */
    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(
            R.id.et_phone_number,
            R.id.et_smscode,
            R.id.et_password,
            R.id.et_password_repead
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forget_passwordnew)
        ImmerBarUtils.initImmerBar(this, R.color.design_text_black)
        // A 90000 ms countdown with 1000 ms ticks, so the label runs from 90 seconds down.
        time = TimeCount((1000 * 90).toLong(), 1000)

        // Must come before the listeners are attached so the view models exist when onClick runs.
        processLogic()

        findViewById<Button>(R.id.bt_commit).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_get_smscode).setOnClickListener(this)
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching the views after the activity is gone.
        time?.cancel()
        super.onDestroy()
    }

    protected fun processLogic() {
        getMemberInfoViewModel = ViewModelProviders.of(this).get(GetMemberInfoViewModel::class.java)
        sendSmsCodeViewModel = ViewModelProviders.of(this).get(NewSmsCodeViewModel::class.java)
        forgetResetPasswordViewModel = ViewModelProviders.of(this).get(ForgetResetPasswordViewModel::class.java)
        // The casts throw ClassCastException if a view model does not implement LifecycleObserver.
        lifecycle.addObserver(getMemberInfoViewModel as LifecycleObserver)
        lifecycle.addObserver(sendSmsCodeViewModel as LifecycleObserver)
        lifecycle.addObserver(forgetResetPasswordViewModel as LifecycleObserver)

        val getMemberInfoObserver = object : Observer<LoginBean> {
            override fun onChanged(loginBean: LoginBean?) {
                // A null bean or a null Result makes the equals check false, so an unregistered
                // number and an empty response both show the not-registered warning.
                if (loginBean?.Result.equals("true")) {
                    // The phone is checked again because the field may have been edited while the
                    // lookup ran.
                    if (StringUtils.validatePhoneEdittext(findViewById<EditText>(R.id.et_phone_number))) {
                        if (null != sendSmsCodeViewModel)
                            sendSmsCodeViewModel?.sendSmsCode(
                                findViewById<EditText>(R.id.et_phone_number).text.toString(),
                                StringUtils.getString(R.string.params_smscode_type_getback_password)
                            )
                    }
                }else {
                    T.showShort(
                        this@ForgetPassword,
                        StringUtils.getString(R.string.warning_phone_not_register_yet)
                    )
                }
            }
        }

        val getSendSmsCodeObserver = object : Observer<SmsCodeBean> {
            override fun onChanged(loginBean: SmsCodeBean?) {
                // The response code arrives RSA-encrypted and is decrypted before it is stored.
                code = RSAUtils.getRSAStringToString(loginBean?.Code)
                // The countdown starts only after a send-code response arrives, not when the
                // button is tapped.
                time?.start()
            }
        }

        val getForgetPasswordModifyObserver = object : Observer<PassWDBean> {
            // Every emission is treated as success: it shows the message, clears the login flag,
            // wipes both password fields and closes the screen.
            override fun onChanged(loginBean: PassWDBean?) {
                T.showShort(
                    this@ForgetPassword,
                    StringUtils.getString(R.string.string_change_pwd_success_retry_login)
                )

                CookieUtils.setIsLogin(false)
                findViewById<EditText>(R.id.et_password).setText("")
                findViewById<EditText>(R.id.et_password_repead).setText("")
                finish()
            }
        }

        getMemberInfoViewModel?.baseResultLiveData?.observe(
            this, getMemberInfoObserver
        )
        // Status and error updates from all three view models go to the same observers,
        // queryStatusObserver and errorMsgObserver.
        getMemberInfoViewModel?.queryStatusLiveData?.observe(this, this.queryStatusObserver)
        getMemberInfoViewModel?.errorMsgLiveData?.observe(this, this.errorMsgObserver)

        sendSmsCodeViewModel?.smsCodeBeanResultLiveData?.observe(
            this, getSendSmsCodeObserver
        )
        sendSmsCodeViewModel?.queryStatusLiveData?.observe(this, this.queryStatusObserver)
        sendSmsCodeViewModel?.errorMsgLiveData?.observe(this, this.errorMsgObserver)

        forgetResetPasswordViewModel?.baseResultLiveData?.observe(
            this, getForgetPasswordModifyObserver
        )
        forgetResetPasswordViewModel?.queryStatusLiveData?.observe(this, this.queryStatusObserver)
        forgetResetPasswordViewModel?.errorMsgLiveData?.observe(this, this.errorMsgObserver)
    }
}
