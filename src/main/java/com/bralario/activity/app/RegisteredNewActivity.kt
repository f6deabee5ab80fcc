/*
 * Drives an account sign-up screen: the user requests an SMS code, fills in phone, password,
 * repeat and birthday, accepts the agreement and submits, and a successful registration then
 * offers an automatic login. Clicks enter through onClick, which dispatches to the code request,
 * validation and submission. Each network call goes through one of three ViewModels, and their
 * LiveData results come back to observers set up in processLogic. The SMS code from the server
 * reply is decrypted and kept in code, and validate checks the typed code against it. TimeCount
 * locks the code button for 90 seconds after each code reply.
 */
package com.bralario.activity.app

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bralario.activity.app.bean.LoginBean
import com.bralario.activity.app.bean.RegistereBean
import com.bralario.activity.home.selfcheckout.RegisterRedPopupWindow
import com.bralario.activity.mine.member_association.MemberAssociation
import com.bralario.base.KotlinBaseActivity
import com.bralario.bean.SmsCodeBean
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.SaveFileService
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtil
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.LoginViewModel
import com.bralario.viewmodel.NewSmsCodeViewModel
import com.bralario.viewmodel.RegisterWithOutMemberNumberViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_registered_twonew.*
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 注册账户
 */
class RegisteredNewActivity : KotlinBaseActivity(), View.OnClickListener {

    lateinit var sendSmsCodeViewModel: NewSmsCodeViewModel//获取验证 啊
    lateinit var registerWithOutMemberNumberViewModel: RegisterWithOutMemberNumberViewModel
    lateinit var loginViewModel: LoginViewModel//登录
    /**
     * Caller tag read from the iSLog intent extra; on login success it is matched against string
     * resources to pick which broadcast to send.
     */
    var iSLog: String? = null//判断来源
    /**
     * Plain-text SMS code decrypted from the last code reply; it is empty until one arrives, and
     * validate requires the typed code to match it.
     */
    internal var code: String = ""
    var time: TimeCount? = null
    /**
     * Agreement checkbox state, starting as accepted; iv_check_agreement toggles it and validate
     * requires it to be true.
     */
    internal var isSelect = true


    /**
     * 添加
     */
    private fun determine() {
        // Nothing is sent unless every check in validate passes; validate shows its own toast when
        // a check fails.
        if (validate()) {
            val phoneNumber = et_phone.text.toString()
            // The password is MD5-hashed and then RSA-encrypted before it is sent; login applies
            // the same two steps.
            val password = RSAUtils.getStringToRSAString(RSAUtils.MD5String(et_password.text.toString()))
            val birthday = tv_birthday.text.toString()
            //走 添加 无会员的接口
            registerWithOutMemberNumberViewModel.registerWithOutMember(phoneNumber,
                    password, birthday)

        }
    }

    /**
     * 登录
     */
    fun login(phoneNumber: String, pass: String) {
        // pass is the raw text from the form, so it goes through the same hashing and encryption
        // as at registration.
        val password = RSAUtils.getStringToRSAString(RSAUtils.MD5String(pass))
        loginViewModel?.startLogin(phoneNumber, password)

    }

    /**
     * 获取验证码
     */
    private fun ObtainCode() {
        val phoneNumber = et_phone.text.toString()
        // The request type comes from a string resource marking this as a registration code;
        // smsCodeObserver handles the reply.
        sendSmsCodeViewModel.sendSmsCode(phoneNumber, StringUtils.getString(R.string.param_send_code_type_register))
    }

    /**
     * 验证输入格式
     */
    private fun validate(): Boolean {
        // Checks run in order and stop at the first failure: field formats, SMS code match,
        // agreement, then birthday.
        if (!StringUtils.validPhoneSmsCodeNewOldPwd(et_phone, et_smscode, et_password, et_password_repeat)) {
            return false
        } else if (et_smscode.text.toString().trim() != code) {
            T.showShort(this, StringUtils.getString(R.string.string_smscode_wrong))
            return false
        } else if (!isSelect) {
            T.showShort(this, StringUtil.getRString(this, R.string.string_please_agree_member_agreement))
            return false
        } else if (tv_birthday.text.toString().trim { it <= ' ' }.contains(StringUtil.getRString(this, R.string.string_select))) {
            T.showShort(this, StringUtil.getRString(this, R.string.please_select_birthday))
            return false
        }
        return true
    }

    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(R.id.et_phone, R.id.et_smscode, R.id.et_password, R.id.et_password_repeat)
    }

    override fun onClick(view: View) {
        // A click goes on only when isFastDoubleClick(500) returns true; otherwise it is dropped.
        if (!isFastDoubleClick(500)) {
            return
        }
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.tv_agreement -> startActivity(Intent(this, MemberAssociation::class.java))
            R.id.iv_check_agreement -> {
                // The flag and the icon are flipped together so the image always matches what
                // validate will see.
                if (isSelect) {
                    isSelect = false
                    iv_check_agreement.setImageResource(R.drawable.weixuanzhong)
                } else {
                    isSelect = true
                    iv_check_agreement.setImageResource(R.drawable.xunzhong)
                }
            }
            R.id.tv_get_smscode -> {  //获取验证码
                // The phone field is checked before a code is requested.
                if (StringUtils.validatePhoneEdittext(et_phone)) {
                    ObtainCode()
                }
            }
            R.id.bt_register ->//添加
                determine()
            R.id.tv_birthday -> {
                selectTime(tv_birthday)
                StringUtils.hideKeyboard(this)
            }
        }
    }

    /**
     * 选择时间
     */
    private fun selectTime(tv_birthday: TextView?) {
        //时间选择器
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v -> mtime = if (date != null) getMyDateTime(date) else null
            // A null date yields null, which clears the label; otherwise the label shows a date
            // such as 1990-03-05.
            tv_birthday?.text = mtime }).build()
        pvTime.show()
    }

    private var mtime: String? = null
    fun getMyDateTime(date: Date): String {
        return format(date, "yyyy-MM-dd")
    }

    companion object {

        /**
         * Shared across all instances and overwritten on every format call.
         */
        var dateFormat: DateFormat? = null
        /**
         * Builds a new SimpleDateFormat on each call; a null date, or a pattern that throws,
         * returns an empty string.
         */
        fun format(date: Date?, format: String): String {
            if (null != date) {
                try {
                    dateFormat = SimpleDateFormat(format)
                    return dateFormat?.format(date).toString()
                } catch (e: Exception) {
                }

            }
            return ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registered_twonew)
        ImmerBarUtils.initImmerBar(this, R.color.design_text_black)
        // The timer runs for 90000 ms with a tick every 1000 ms, so the code button stays locked
        // for about 90 seconds.
        time = TimeCount(90000, 1000)
        processLogic()
    }

    override fun onDestroy() {
        // Stops pending ticks so they do not update views after the activity is destroyed.
        time?.cancel()
        super.onDestroy()
    }

    protected fun processLogic() {
        iSLog = intent.getStringExtra("iSLog")
        registerWithOutMemberNumberViewModel = ViewModelProviders.of(this).get(RegisterWithOutMemberNumberViewModel::class.java)
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        sendSmsCodeViewModel = ViewModelProviders.of(this).get(NewSmsCodeViewModel::class.java)
        // Each ViewModel is added as a lifecycle observer so it receives this activity's lifecycle
        // events.
        lifecycle.addObserver(registerWithOutMemberNumberViewModel)
        lifecycle.addObserver(loginViewModel)
        lifecycle.addObserver(sendSmsCodeViewModel)
        //注册会员
        val registereBeanObserver = Observer<RegistereBean> { bean ->
            if (bean?.Result == "true") {
                // On success a popup shows the coupon amount from the reply; tapping its
                // rv_register view logs in with the phone and raw password still in the form.
                var dialog = RegisterRedPopupWindow(this, bean.CouponMoney)
                dialog.showAtLocation(findViewById<View>(R.id.root), Gravity.CENTER, 0, 0)
                dialog.rv_register?.setOnClickListener {
                    //模拟自动登陆
                    login(et_phone.text.toString(), et_password.text.toString())
                }

            } else {
                // On failure it toasts ErrorInfo; a null bean makes the toast read "null".
                T.showShort(this, bean?.ErrorInfo.toString())
            }
        }
        //登录
        val loginBeanObserver = Observer<LoginBean> { bean ->
            if (bean?.Result == "true") {
                // Login state is set before saving, so saveLoginInfo records the value that
                // CookieUtils.getIsLogin() now returns.
                CookieUtils.setIsLogin(true)
                SaveFileService.setLoginStatus(bean, this, et_phone.text.toString(), et_password.text.toString() ?: "")
                SaveFileService.saveLoginInfo(this, et_phone.text.toString(), et_password.text.toString() ?: "", CookieUtils.getIsLogin())
                finish()

                // iSLog picks the broadcast: the login, take-out or pay resource text sends
                // loginfinsh, loginTwofinsh or CheckoutLoginfinsh respectively, and any other
                // value sends none.
                if (StringUtils.getString(R.string.string_login) == iSLog) {
                    sendBroadcast(Intent("loginfinsh"))
                }
                if (StringUtils.getString(R.string.string_take_out) == iSLog) {
                    sendBroadcast(Intent("loginTwofinsh"))
                }
                if (StringUtils.getString(R.string.pay) == iSLog) {
                    sendBroadcast(Intent("CheckoutLoginfinsh"))
                }

                finish()
            } else {
                T.showShort(this, StringUtils.getString(R.string.string_login_failed))
            }

        }
        //发送验证码
        val smsCodeObserver = Observer<SmsCodeBean> { bean ->
            code = RSAUtils.getRSAStringToString(bean?.Code)
            // The countdown starts only after a code reply arrives, not when the button is tapped.
            time?.start()

        }
        //注册
        registerWithOutMemberNumberViewModel.baseResultLiveData.observe(this, registereBeanObserver)
        // Progress and error messages from all three ViewModels go to the observers returned by
        // getQueryStatusObserver and getErrorMsgObserver.
        registerWithOutMemberNumberViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        registerWithOutMemberNumberViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        //登录
        loginViewModel.loginBeanLiveData.observe(this, loginBeanObserver)
        loginViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        loginViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        //验证码
        sendSmsCodeViewModel.smsCodeBeanResultLiveData.observe(this, smsCodeObserver)
        sendSmsCodeViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        sendSmsCodeViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        // The click listeners are attached last, after every observer is in place, so a reply
        // cannot arrive before its observer exists.
        iv_back.setOnClickListener(this)
        tv_agreement.setOnClickListener(this)
        iv_check_agreement.setOnClickListener(this)
        tv_get_smscode.setOnClickListener(this)
        bt_register.setOnClickListener(this)
        tv_birthday.setOnClickListener(this)
    }

    /**
     * Locks and relabels the code button while counting down; it is an inner class so it can reach
     * the activity's views.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture,
            countDownInterval) {

        override fun onFinish() {
            // Restores the plain label and re-enables the button for another request.
            tv_get_smscode.text = StringUtils.getString(R.string.string_get_smscode)
            tv_get_smscode
                    .isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_get_smscode.isClickable = false
            // Shows whole seconds left by integer division, so 45500 ms remaining shows 45 between
            // the label and the seconds suffix.
            tv_get_smscode
                    .text = (StringUtils.getString(R.string.string_get_smscode) + millisUntilFinished / 1000 + StringUtils.getString(R.string.string_second))
        }
    }
}
