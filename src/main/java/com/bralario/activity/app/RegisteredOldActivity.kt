/*
 * Drives a screen for registering with an existing member card number: the user enters a phone
 * number, requests an SMS code, fills in the card number and passwords, and ticks the agreement.
 * Every click is routed through onClick. When the SMS view model reports back, the returned code
 * is stored and a 90-second countdown starts on the code button. A successful registration
 * triggers a login with the same phone and password, and a successful login saves the credentials,
 * closes the screen and sends a broadcast chosen by the "iSLog" extra. processLogic runs in
 * onCreate before the click listeners are set, because the lateinit view models are only assigned
 * there.
 */
package com.bralario.activity.app

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralario.activity.mine.member_association.MemberAssociation
import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.SaveFileService
import com.bralario.sys.utils.StringUtil
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.LoginViewModel
import com.bralario.viewmodel.NewSmsCodeViewModel
import com.bralario.viewmodel.RegisterWithMemberNumberViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_tworegistered_old.*

class RegisteredOldActivity : KotlinBaseActivity(), View.OnClickListener {
    lateinit var sendSmsCodeViewModel:NewSmsCodeViewModel
    lateinit var registerWithMemberNumberViewModel:RegisterWithMemberNumberViewModel
    lateinit var loginViewModel:LoginViewModel
    // Marker for the page that opened this screen, read from the launching intent and compared
    // with string resources to pick the completion broadcast.
    private var iSLog: String? = null
    // Set by ObtainCode and login, and read back when the login result arrives; the null check
    // there skips saving until both this and password are set.
    private var phone: String? = null
    private var password: String? = null
    // Decrypted code from the last SMS response, which validate compares with the typed code;
    // stays empty until a response arrives.
    private var code:String = ""
    var time: TimeCount? = null
    private var isSelect: Boolean = true //是否阅读协议

    // Sends only after validate passes; the password is MD5-hashed and then RSA-encrypted, and the
    // outcome arrives later through baseResultLiveData.
    private fun determine() {
        if (validate()) {
            val phone = et_phone!!.text.toString()
            val member = et_member_card_number!!.text.toString()
            val password = RSAUtils.getStringToRSAString(RSAUtils.MD5String(et_password!!.text.toString()))

            registerWithMemberNumberViewModel.registWithMemberNumber(phone,member,password)
        }
    }


    // Keeps the raw phone and password for the save step after login, while the view model
    // receives the hashed and encrypted password.
    private fun login(phone: String, password: String) {
        this.phone = phone
        this.password = password

        val mPassword = RSAUtils.getStringToRSAString(RSAUtils.MD5String(password))
        loginViewModel.startLogin(phone, mPassword)
    }

    /**
     * 获取注册验证码
     */
    private fun ObtainCode() {
        // Requests a code only for an 11-character trimmed number, with the code type taken from a
        // string resource.
        if (et_phone.text.toString().trim().length == 11){
            phone = et_phone.text.toString().trim()
            sendSmsCodeViewModel.sendSmsCode(et_phone.text.toString().trim(),StringUtils.getString(R.string.param_send_code_type_register))

        }else{
            T.showShort(this, StringUtils.getString(R.string.string_smscode_wrong) )
        }

    }


    // Checks run in order: card number present, phone, SMS code and password fields via the
    // StringUtils helper, typed code equal to the stored code, then agreement ticked; the first
    // failure shows its message and returns false.
    private fun validate(): Boolean {
        if (! StringUtil.isNotEmpty(et_member_card_number.text.toString())){
            com.bralario.util.StringUtil.setEdittextError(et_member_card_number,com.bralario.util.StringUtil.getRString(this@RegisteredOldActivity,R.string.string_member_empty))
            return false
        }else{
            //密码校验

            if (!StringUtils.validPhoneSmsCodeNewOldPwd(et_phone, et_smscode, et_password, et_password_repeat)) {
                return false
            }
            if (et_smscode.text.toString().trim() != code) {
                T.showShort(this, StringUtils.getString(R.string.string_smscode_wrong))
                return false
            }
        }
        if (!isSelect) {//判断是否阅读协议
            T.showShort(this, com.bralario.util.StringUtil.getRString(this@RegisteredOldActivity, R.string.string_please_agree_member_agreement))
            return false

        }

        return  true
    }

    override fun onClick(v: View) {
        // Handling continues only when isFastDoubleClick(500) returns true.
        if (!isFastDoubleClick(500)) return
        when (v.id) {
            R.id.iv_back -> this.finish()
            R.id.tv_agreement ->
                startActivity(Intent(this, MemberAssociation::class.java))
            // Toggles the agreement flag and swaps the checkbox image to match.
            R.id.iv_check_agreement -> if (isSelect) {
                isSelect = false
                iv_check_agreement!!.setImageResource(R.drawable.weixuanzhong)
            } else {
                isSelect = true
                iv_check_agreement!!.setImageResource(R.drawable.xunzhong)
            }
            // trim with it <= ' ' removes spaces and control characters at both ends before the
            // 11-character check.
            R.id.tv_get_smscode -> if (et_phone!!.text.toString().trim { it <= ' ' }.length != 11) {
                T.showShort(this, StringUtils.getString(R.string.string_phone_length_wrong))
            } else {
                ObtainCode()
            }
            R.id.bt_register -> determine()
            else -> { }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tworegistered_old)
        ImmerBarUtils.initImmerBar(this, R.color.design_text_black)
        // 90000 ms total with 1000 ms ticks gives 90 one-second steps; the timer is only started
        // when an SMS code result arrives.
        time = TimeCount(90000, 1000)

        processLogic()
        iv_back!!.setOnClickListener(this)
        tv_agreement!!.setOnClickListener(this)
        iv_check_agreement!!.setOnClickListener(this)
        tv_get_smscode!!.setOnClickListener(this)
        bt_register!!.setOnClickListener(this)
    }

    protected fun processLogic(){
        iSLog = intent.getStringExtra("iSLog")
        registerWithMemberNumberViewModel =  ViewModelProviders.of(this).get(RegisterWithMemberNumberViewModel::class.java)
        loginViewModel =  ViewModelProviders.of(this).get(LoginViewModel::class.java)
        sendSmsCodeViewModel =  ViewModelProviders.of(this).get(NewSmsCodeViewModel::class.java)

        // Registering the view models as lifecycle observers lets them react to this activity's
        // lifecycle events.
        lifecycle.addObserver(registerWithMemberNumberViewModel)
        lifecycle.addObserver(loginViewModel)
        lifecycle.addObserver(sendSmsCodeViewModel)


        registerWithMemberNumberViewModel.baseResultLiveData.observe(this, Observer {
            if (it?.Result == "true"){

                // Logs in with the plain field text; login itself does the hashing and encryption.
                login(et_phone.text.toString(),et_password.text.toString())

            }else{
                T.showShort(this@RegisteredOldActivity, it?.ErrorInfo);
            }
        })

        // The same status and error observers are shared by all three view models.
        registerWithMemberNumberViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        registerWithMemberNumberViewModel.errorMsgLiveData.observe(this, errorMsgObserver)


        loginViewModel.loginBeanLiveData.observe(this, Observer {

            if (it?.Result == "true") {
                CookieUtils.setIsLogin(true)

                if (phone!=null&&password!=null){
                    SaveFileService.setLoginStatus(it, this@RegisteredOldActivity, phone!!, password!!)
                    SaveFileService.saveLoginInfo(this@RegisteredOldActivity, phone!!, password!!, CookieUtils.getIsLogin())
                }


                // finish only schedules the close, so the broadcasts below are still sent from
                // this activity.
                finish()
                //根据来源页面发送登录完成的广播
                if (StringUtils.getString(R.string.string_login) == iSLog) {
                    sendBroadcast(Intent("loginfinsh"))
                }
                if (StringUtils.getString(R.string.string_take_out) == iSLog) {
                    sendBroadcast(Intent("loginTwofinsh"))
                }
                //付款确认页面过来的
                if (StringUtils.getString(R.string.pay) == iSLog) {
                    sendBroadcast(Intent("CheckoutLoginfinsh"))
                }
                finish()//关闭注册页面
            }
        })

        loginViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        loginViewModel.errorMsgLiveData.observe(this, errorMsgObserver)


        sendSmsCodeViewModel.smsCodeBeanResultLiveData.observe(this, Observer {
            // Decrypts the returned code for later comparison in validate, then starts the
            // countdown that disables the code button.
            code = RSAUtils.getRSAStringToString(it?.Code)

            time?.start()
        })

        sendSmsCodeViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        sendSmsCodeViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
    }

    override fun hideSoftByEditViewIds(): IntArray {
        // IDs of the edit fields handed to the base class hook for soft-keyboard handling.
        return intArrayOf(R.id.et_member_card_number,R.id.et_phone,R.id.et_smscode,R.id.et_password,R.id.et_password_repeat)
    }

    override fun onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after the activity is
        // destroyed.
        time?.cancel()
        super.onDestroy()
    }


    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            tv_get_smscode!!.isClickable = false
            // Integer division shows whole seconds; for example, 45300 ms left is shown as 45
            // between the two resource strings.
            tv_get_smscode!!.text = StringUtils.getString(R.string.string_get_smscode) + millisUntilFinished / 1000 + StringUtils.getString(R.string.string_second)
        }

        override fun onFinish() {
            tv_get_smscode!!.text = StringUtils.getString(R.string.string_get_smscode)
            // Restores the plain label and makes the button clickable again so a new code can be
            // requested.
            tv_get_smscode!!.isClickable = true
        }
    }
}
