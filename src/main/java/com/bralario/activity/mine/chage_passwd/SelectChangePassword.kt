/*
 * Safety-settings menu in which each of three rows opens its own activity; the mobile number shown
 * comes from the stored login bean at creation. A receiver for the "SelectChangePassword" action
 * is registered in processLogic and unregistered in onDestroy. It shows a dialog with the "tips"
 * text when the intent's flag is 1. For any other flag, including a missing one such as
 * ChangePhone sends after a number change, it closes the screen.
 */
package com.bralario.activity.mine.chage_passwd

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_selecte_change_password.*

class SelectChangePassword : KotlinBaseActivity(), View.OnClickListener {
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_change_login_pwd ->{
                var intent = Intent(this,ChagePasswd::class.java)
                startActivity(intent)
            }
            R.id.rl_change_pay_pwd ->{
                var intent = Intent(this,ChangePayPwdActivity::class.java)
                startActivity(intent)
            }
            R.id.rl_change_phone ->{
                var intent = Intent(this,ChangePhone::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selecte_change_password)
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        tv_title.text = StringUtils.getString(R.string.string_safe_setting)
        processLogic()
        rl_change_pay_pwd.setOnClickListener(this)
        rl_change_phone.setOnClickListener(this)
        rl_change_login_pwd.setOnClickListener(this)
        // Read once here; the text is not refreshed while the screen stays open.
        tv_phone.text = CookieUtils.getLoginBean()?.MemberMobile
    }
    protected fun processLogic() {
        var filter = IntentFilter("SelectChangePassword")
        registerReceiver(broadcastReceiver, filter)
    }


    // Initialised with the instance, so it exists before onCreate registers it.
    internal  var broadcastReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            var extras = intent.getExtras()
            var flag = intent.getIntExtra("flag",0)
            // A missing flag extra reads as 0 and takes the finish branch.
            if (flag == 1){
                // A flag of 1 requires a "tips" string; the non-null assertions throw if the
                // extras or that string are absent.
                var messge = extras!!.getString("tips")!!
                showNormalMsgDialog(messge)
            }else{
                finish()
            }
        }
    };
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }
}
