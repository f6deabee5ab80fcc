/*
 * Screen for changing the login password: two password fields, each with a visibility toggle and a
 * clear icon, feed a confirm button that encodes both entries and hands them to
 * ChangeLoginPasswordViewModel. processLogic runs before any listener is attached, since it
 * assigns the lateinit view model and subscribes to its LiveData. Text watchers on both fields
 * keep the clear icons and the confirm button's look in step with whether the fields hold text.
 * When the view model posts a result, the screen marks the user logged out, empties both fields,
 * sends three broadcasts and closes.
 */
package com.bralario.activity.mine.chage_passwd

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.ChangeLoginPasswordViewModel
import com.lanlavo.tudali.R

class ChagePasswd : KotlinBaseActivity() {

    /**
     * Assigned in processLogic; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var changeLoginPasswordViewModel: ChangeLoginPasswordViewModel

    /**
     * Supplies the ids of both password fields to the base activity's hideSoftByEditViewIds hook.
     */
    override fun hideSoftByEditViewIds(): IntArray? {
       return intArrayOf(R.id.et_old_pwd,R.id.et_new_pwd)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chage_passwd)

        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.change_login_password);

        // Called before the click listeners are set, so the view model already exists when a tap
        // on tv_sure reads it.
        processLogic()


        findViewById<TextView>(R.id.tv_sure).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                changeLoginPasswordViewModel?.let {
                    // Each entry goes through RSAUtils.MD5String and then
                    // RSAUtils.getStringToRSAString, so the view model receives only the encoded
                    // forms. An empty field is still encoded and sent, because this listener does
                    // not check for text.
                    val passwd = RSAUtils.getStringToRSAString(
                        RSAUtils.MD5String(
                            findViewById<EditText>(
                                R.id.et_old_pwd
                            ).text.toString()
                        )
                    )
                    val newPwd = RSAUtils.getStringToRSAString(RSAUtils.MD5String(findViewById<EditText>(
                        R.id.et_new_pwd).text.toString()))
                    it?.changeLoginPassword(passwd, newPwd)
                }
            }

        })


        findViewById<CheckBox>(R.id.cb_old_pwd_visible).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                // The visible-password variation shows plain characters, and the unchecked branch
                // restores masked password input.
                findViewById<EditText>(R.id.et_old_pwd).inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            } else {
                findViewById<EditText>(R.id.et_old_pwd).inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            }
        }

        findViewById<ImageView>(R.id.iv_old_pwd_clear).setOnClickListener{
            findViewById<EditText>(R.id.et_old_pwd).setText("")
        }

        findViewById<EditText>(R.id.et_old_pwd).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Reads the field itself rather than s. The clear icon shows only while the field
                // holds text, so deleting the last character hides it.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_old_pwd).text.toString())){
                    findViewById<ImageView>(R.id.iv_old_pwd_clear).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_old_pwd_clear).visibility = View.GONE
                }
                // Rechecks both fields, so the confirm button's state follows every edit to either
                // one.
                hasAllInput()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })



        // Same show/hide toggle as the old-password checkbox, applied to et_new_pwd.
        findViewById<CheckBox>(R.id.cb_new_pwd_visible).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                findViewById<EditText>(R.id.et_new_pwd).inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            } else {
                findViewById<EditText>(R.id.et_new_pwd).inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            }
        }

        findViewById<ImageView>(R.id.iv_new_pwd_clear).setOnClickListener{
            findViewById<EditText>(R.id.et_new_pwd).setText("")
        }

        // Mirrors the old-password watcher for et_new_pwd, including the call to hasAllInput.
        findViewById<EditText>(R.id.et_new_pwd).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_new_pwd).text.toString())){
                    findViewById<ImageView>(R.id.iv_new_pwd_clear).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.iv_new_pwd_clear).visibility = View.GONE
                }
                hasAllInput()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


    }

    protected fun processLogic() {
            // ViewModelProviders.of(this) scopes the view model to this activity, so the same
            // instance is returned when the activity is recreated after a configuration change.
            changeLoginPasswordViewModel = ViewModelProviders.of(this).get(ChangeLoginPasswordViewModel::class.java)
            changeLoginPasswordViewModel?.let {
                // Registered as a lifecycle observer so the view model can react to this
                // activity's lifecycle events.
                lifecycle.addObserver(it)
                it.baseResultLiveData.observe(this, object : Observer<PassWDBean> {
                    override fun onChanged(bean: PassWDBean) {
                        val message =  StringUtils.getString(R.string.string_change_pwd_success_retry_login)
                        T.showShort(this@ChagePasswd, message)
                        // The login flag is cleared before the broadcasts go out, so any receiver
                        // that reads it sees the logged-out state.
                        CookieUtils.setIsLogin(false)
                        findViewById<EditText>(R.id.et_new_pwd).setText("")
                        findViewById<EditText>(R.id.et_old_pwd).setText("")

                        // Three implicit broadcasts announce the change to any registered
                        // receivers, and only the first carries an extra, flag "5".
                        var intent4 = Intent("SelectChangePassword")
                        intent4.putExtra("flag","5")
                        sendBroadcast(intent4)

                        var intent5 = Intent("ACTION_CHANGE_PHONE")
                        sendBroadcast(intent5)

                        var intent6 = Intent("USERLOGOUTBROADCAST")
                        sendBroadcast(intent6)
                        // Closes the screen only after the fields are cleared and all three
                        // broadcasts are sent.
                        finish()
                    }
                })
                // Status and error LiveData go to observers built by the base activity, bound to
                // this activity's lifecycle.
                it.queryStatusLiveData.observe(this,getQueryStatusObserver())
                it.errorMsgLiveData.observe(this,getErrorMsgObserver())
          }
    }

    /**
     * Enables tv_sure only when both fields are non-empty. For example, old "abc" with new ""
     * leaves it unclickable with the faded background, and typing any character into the new field
     * switches it to the solid red drawable and makes it clickable.
     */
    fun hasAllInput(){
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_old_pwd).text.toString())
            && !TextUtils.isEmpty(findViewById<EditText>(R.id.et_new_pwd).text.toString())){
            findViewById<TextView>(R.id.tv_sure).isClickable = true
            findViewById<TextView>(R.id.tv_sure).setBackgroundResource(R.drawable.shape_red_cornor_small)
        }else{
            findViewById<TextView>(R.id.tv_sure).isClickable = false
            findViewById<TextView>(R.id.tv_sure).setBackgroundResource(R.drawable.shape_alpha_red_cornor_small)
        }
    }

}
