/*
 * Collects the account and password, sends the encrypted password to LoginViewModel and, when a
 * LoginBean comes back, stores the login, broadcasts it and closes. processLogic creates the view
 * model and attaches it to the lifecycle before the receiver is registered. The view model's three
 * LiveData streams carry the result, the loading state and the error messages. account and
 * password are kept in fields because saveLogin, which runs when the result arrives later, needs
 * them. The receiver stays registered from onCreate until onDestroy.
 */
package com.bralario.activity.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralario.activity.app.bean.LoginBean
import com.bralario.activity.home.selfcheckout.SelfBalanceActivity
import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.SaveFileService
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.LoginViewModel
import com.lanlavo.tudali.R

/**
 * 会员登录：手机号或会员卡号加登录密码。
 * Extras: IS_TOURIST_ENABLE shows the tourist (SMS) login; TRANS_IS_TO_PAY opens the pay screen
 * after a member login. Registering, getting the password back and the tourist login start from
 * here; when one of them ends logged in it broadcasts "loginfinsh" (or "loginTwofinsh" /
 * "CheckoutLoginfinsh") and this screen closes too.
 */
class LoginActivity : KotlinBaseActivity(), View.OnClickListener {

    lateinit var loginViewModel: LoginViewModel
    private var isTouristEnable = false
    private var isToPay = false
    private var account = ""
    private var password = ""

    /**
     * Listens for the three finish actions registered in onCreate. It opens SelfBalanceActivity
     * only when the pay flag is set and CookieUtils reports a logged-in member. It closes this
     * screen in every case.
     */
    private val loginFinishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A registration logs the new member in itself; the tourist login only keeps a phone.
            if (isToPay && CookieUtils.getIsLogin()) {
                startActivity(Intent(this@LoginActivity, SelfBalanceActivity::class.java))
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Both flags default to false, so a plain start shows no tourist entry and opens nothing
        // after the login.
        isTouristEnable = intent.getBooleanExtra("IS_TOURIST_ENABLE", false)
        isToPay = intent.getBooleanExtra("TRANS_IS_TO_PAY", false)

        // Fills in the account from the last saved login user; null gives an empty field.
        findViewById<EditText>(R.id.et_login_account).setText(SaveFileService.readLoginUser() ?: "")
        findViewById<TextView>(R.id.tv_tourist_login).visibility = if (isTouristEnable) View.VISIBLE else View.GONE

        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.bt_login).setOnClickListener(this)
        findViewById<View>(R.id.tv_register_new).setOnClickListener(this)
        findViewById<View>(R.id.tv_register_old).setOnClickListener(this)
        findViewById<View>(R.id.tv_forget_password).setOnClickListener(this)
        findViewById<View>(R.id.tv_tourist_login).setOnClickListener(this)

        processLogic()

        val filter = IntentFilter()
        filter.addAction("loginfinsh")
        filter.addAction("loginTwofinsh")
        filter.addAction("CheckoutLoginfinsh")
        registerReceiver(loginFinishReceiver, filter)
    }

    private fun processLogic() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        lifecycle.addObserver(loginViewModel)
        // Only a successful login arrives here; a refused one comes as the server's message
        // through errorMsgLiveData and is shown by errorMsgObserver.
        loginViewModel.loginBeanLiveData.observe(this, Observer<LoginBean> { bean ->
            if (bean == null) {
                // A null bean shows the generic failure toast and saves nothing.
                T.showShort(this, StringUtils.getString(R.string.string_login_failed))
                return@Observer
            }
            saveLogin(bean)
        })
        loginViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        loginViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
    }

    private fun saveLogin(bean: LoginBean) {
        // Saves the login like the other screens do (the password as typed, for the silent
        // re-logins) and sends USERLOGINBROADCAST.
        SaveFileService.setLoginStatus(bean, this, account, password)
        // After the login is stored, two broadcasts go out in this order: first
        // BROADCAST_ACTION_LOGIN_SUCCESS, then ACTION_MAIN_INDEX with bean.NReadMessageNum, parsed
        // to an Int, under EXTRA_MAIN_INDEX.
        sendBroadcast(Intent("BROADCAST_ACTION_LOGIN_SUCCESS"))
        val unread = Intent("ACTION_MAIN_INDEX")
        unread.putExtra("EXTRA_MAIN_INDEX", StringUtils.parseInt(bean.NReadMessageNum))
        sendBroadcast(unread)
        if (isToPay) {
            startActivity(Intent(this, SelfBalanceActivity::class.java))
        }
        finish()
    }

    private fun login() {
        val etAccount = findViewById<EditText>(R.id.et_login_account)
        val etPassword = findViewById<EditText>(R.id.et_login_password)
        // The account is trimmed but the password is taken as typed, so leading or trailing spaces
        // count as part of the password.
        account = etAccount.text.toString().trim()
        password = etPassword.text.toString()
        // The checks stop at the first empty field and mark it with an error, and the view model
        // is not called.
        if (account.isEmpty()) {
            StringUtils.setEdittextError(etAccount, StringUtils.getString(R.string.string_login_account_empty))
            return
        }
        if (password.isEmpty()) {
            StringUtils.setEdittextError(etPassword, StringUtils.getString(R.string.string_password_empty))
            return
        }
        StringUtils.hideKeyboard(this)
        // The view model gets only the output of MD5String passed through getStringToRSAString.
        // The plain text stays in the password field for saveLogin.
        loginViewModel.startLogin(account, RSAUtils.getStringToRSAString(RSAUtils.MD5String(password)))
    }

    override fun onClick(v: View) {
        // A click is handled only when isFastDoubleClick(500) returns true; any other click is
        // dropped before the view id is checked.
        if (!isFastDoubleClick(500)) {
            return
        }
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.bt_login -> login()
            R.id.tv_register_new -> {
                val intent = Intent(this, RegisteredNewActivity::class.java)
                // Both registration screens get the login label as the iSLog extra.
                intent.putExtra("iSLog", StringUtils.getString(R.string.string_login))
                startActivity(intent)
            }
            R.id.tv_register_old -> {
                val intent = Intent(this, RegisteredOldActivity::class.java)
                intent.putExtra("iSLog", StringUtils.getString(R.string.string_login))
                startActivity(intent)
            }
            R.id.tv_forget_password -> startActivity(Intent(this, ForgetPassword::class.java))
            // The tourist row checks the flag again, even though the row is hidden when the flag
            // is off.
            R.id.tv_tourist_login -> if (isTouristEnable) {
                startActivity(Intent(this, TouristActivity::class.java))
            }
        }
    }

    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(R.id.et_login_account, R.id.et_login_password)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches registerReceiver in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(loginFinishReceiver)
    }
}
