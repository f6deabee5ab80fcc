/*
 * Displays the profile held in CookieUtils.loginBean and lets the user change name, email, gender,
 * province/city and, only while none is stored, birthday, then submits the changes through
 * UpdateUserInfoViewModel. onCreate runs processLogic, which fills the TextViews via setData and
 * subscribes to the ViewModel, and only then attaches click listeners. Pickers and input
 * activities write their choices straight into the TextViews, and those TextViews are the only
 * state that determine and the result observer read. When the update result arrives, the shown
 * values are copied back into the shared login bean and the screen finishes.
 */
package com.bralario.activity.mine.basic_data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralario.activity.InputEmailActivity
import com.bralario.activity.InputNameActivity
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.activity.mine.chage_passwd.SelectChangePassword
import com.bralario.base.KotlinBaseActivity
import com.bralario.dialog.BottomGenderDialog
import com.bralario.dialog.BottomProvinceCityDialog
import com.bralario.sys.utils.StringUtil
import com.bralario.sys.utils.Utils
import com.bralario.sys.view.dateselect.SelectBirthday
import com.bralario.util.AppConstants
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.util.Validator
import com.bralario.viewmodel.UpdateUserInfoViewModel
import com.lanlavo.tudali.R

class BasicData : KotlinBaseActivity(),View.OnClickListener{

    /**
     * Both dialogs are built lazily on their first click, reused on later clicks and cancelled in
     * onDestroy.
     */
    var bottomProvinceCityDialog: BottomProvinceCityDialog? = null
    var genderSelectDialog: BottomGenderDialog? = null
    lateinit var updateUserInfoViewModel: UpdateUserInfoViewModel
    internal var selectBirthday: SelectBirthday? = null
    /**
     * Guards against registering the receiver a second time when onResume runs again after a
     * pause.
     */
    private var receiverRegistered = false


    /**
     * Listens for ACTION_CHANGE_PHONE while registered. A true TRANS_IS_CHANGE_PHONE extra reloads
     * the phone number from the already updated login bean, and any other broadcast on that action
     * closes this screen.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("TRANS_IS_CHANGE_PHONE",false)){
                findViewById<TextView>(R.id.tv_phone).text = CookieUtils.loginBean?.MemberMobile?: ""
            }else {
                this@BasicData.finish()
            }

        }
    }

    /**
     * 设置Data
     */
    private fun setData() {

        var loginBean = CookieUtils.loginBean
        // Null fields in the bean, or a null bean, show as empty text rather than "null".
        findViewById<TextView>(R.id.tv_valid_time).text = loginBean?.ExpireDate ?: ""
        findViewById<TextView>(R.id.tv_card_type).text = loginBean?.CardStyleName ?: ""
        findViewById<TextView>(R.id.tv_status).text = loginBean?.MemberStatus ?: ""
        findViewById<TextView>(R.id.tv_phone).text = loginBean?.MemberMobile ?: ""
        findViewById<TextView>(R.id.tv_email).text = loginBean?.MemberEmail ?: ""
        findViewById<TextView>(R.id.tv_name).text = loginBean?.MemberName ?: ""
        val memberIntegralArea: String = loginBean?.MemberIntegralArea ?: ""
        // A blank area shows the city hint string instead, and validate later rejects that exact
        // hint, so the user must pick a city before submitting.
        if (StringUtil.isNotBlank(memberIntegralArea)) {
            findViewById<TextView>(R.id.tv_province_city).text = memberIntegralArea
        } else {
            findViewById<TextView>(R.id.tv_province_city).setText(R.string.registered_new_city_tishi)
        }

        val tvBirthDay = findViewById<TextView>(R.id.tv_birthday)
        tvBirthDay.text = loginBean?.MemberBirthday ?: ""

        var memberSex: String? = loginBean?.MemberSex ?: ""
        // Anything other than the exact male string, including an empty value, is shown as female.
        // For example, a stored sex of "" displays the female label.
        if (memberSex == StringUtils.getString(R.string.string_male)) {
            findViewById<TextView>(R.id.tv_gender).text = StringUtils.getString(R.string.string_male)
        } else {
            findViewById<TextView>(R.id.tv_gender).text = StringUtils.getString(R.string.string_female)
        }

        // 初始化生日文字颜色
        if (tvBirthDay.text.toString().contains(StringUtils.getString(R.string.string_select), false)) {
            tvBirthDay.setTextColor(resources.getColor(R.color.black))
        } else {
            if (tvBirthDay.text.toString() == null) {
                tvBirthDay.setTextColor(resources.getColor(R.color.black))
            } else {
                if (tvBirthDay.text.toString().equals("")) {
                    tvBirthDay.setTextColor(resources.getColor(R.color.black))
                }
            }
        }
        // A missing level defaults to "1", so the first level icon is shown.
        val memberLevel = loginBean?.MemberLevel ?: "1"
        val integer = memberLevel.toInt()
        LevelDrawble(integer)
    }

    /**
     * 等级显示
     */
    private fun LevelDrawble(member_level: Int) {
        // Only levels 1 to 5 have icons. Any other number leaves the image view as the layout
        // defined it.
        when (member_level) {
            1 -> findViewById<ImageView>(R.id.iv_vip_level).setImageResource(R.drawable.level_v1)
            2 -> findViewById<ImageView>(R.id.iv_vip_level).setImageResource(R.drawable.level_v2)
            3 -> findViewById<ImageView>(R.id.iv_vip_level).setImageResource(R.drawable.level_v3)
            4 -> findViewById<ImageView>(R.id.iv_vip_level).setImageResource(R.drawable.level_v4)
            5 -> findViewById<ImageView>(R.id.iv_vip_level).setImageResource(R.drawable.level_v5)

        }
    }

    /**
     * 提交修改的基本资料
     */
    private fun determine() {
        // Reads the values back from the TextViews rather than the bean, so edits from the pickers
        // and input screens are included. Birthday is not passed to updateUserInfo, although the
        // result observer stores it in the bean.
        if (validate()) {
            val phone = findViewById<TextView>(R.id.tv_phone).text.toString()
            val email = findViewById<TextView>(R.id.tv_email).text.toString()
            val name = findViewById<TextView>(R.id.tv_name).text.toString().trim()
            val gender = findViewById<TextView>(R.id.tv_gender).text.toString()
            val province = findViewById<TextView>(R.id.tv_province_city).text.toString()
            updateUserInfoViewModel.updateUserInfo(phone, email, name, gender, province)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast. For example,
     * an empty phone together with a malformed email reports only the empty phone. Emptiness
     * checks for phone, email, name and gender come before the format checks on phone and email.
     */
    private fun validate(): Boolean {
        //手机号不能为空
        if (!StringUtil.isNotEmpty(findViewById<TextView>(R.id.tv_phone).text.toString())) {
            T.showShort(this, StringUtils.getString(R.string.string_phone_empty))
            return false
        }

        if (!StringUtil.isNotEmpty(findViewById<TextView>(R.id.tv_email).text.toString())) {
            T.showShort(this, StringUtils.getString(R.string.string_email_empty))
            return false
        }

        if (!StringUtil.isNotEmpty(findViewById<TextView>(R.id.tv_name).text.toString())) {
            T.showShort(this, StringUtils.getString(R.string.string_name_empty))
            return false
        }

        if (!StringUtil.isNotEmpty(findViewById<TextView>(R.id.tv_gender).text.toString())) {
            T.showShort(this, StringUtils.getString(R.string.string_please_selected_gender))
            return false
        }
        //手机格式有问题
        if (!Validator.isMobile(findViewById<TextView>(R.id.tv_phone).text.toString().trim())) {
            T.showShort(this, StringUtils.getString(R.string.string_phone_format_wrong))
            return false
        }

        val birthday = findViewById<TextView>(R.id.tv_birthday)?.text?.toString()?.trim() ?: ""
        // Rejects a birthday still showing the birthday hint string. An empty birthday is not
        // caught here.
        if (birthday == StringUtils.getString(R.string.registered_new_birthday_tishi)) {
            T.showShort(this, StringUtils.getString(R.string.string_please_selected_birthday))
            return false
        }

        if (findViewById<TextView>(R.id.tv_province_city).text.toString() == (getString(R.string.registered_new_city_tishi))) {
            T.showShort(this, StringUtils.getString(R.string.string_please_select_city))
            return false
        }

        //邮箱 格式
        if (!StringUtil.isEmail(findViewById<TextView>(R.id.tv_email).text.toString())) {
            T.showShort(this, StringUtils.getString(R.string.email_fromat_wrong))
            return false
        }

        return true

    }

    /**
     * 隐藏软件盘
     */
    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Does nothing when no view in the window has focus, because the token comes from the
        // focused view.
        if (window.currentFocus != null) {
            imm.hideSoftInputFromWindow(window.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onClick(v: View?) {
        // The click is handled only when the base class's isFastDoubleClick(1000) returns true, so
        // rapid repeat taps are dropped.
        if (!isFastDoubleClick(1000)) return

        when (v?.id) {
            R.id.tv_commit -> {
                determine()
            }
            R.id.ll_birthday -> {
                // The static setter receives the birthday TextView id before the popup is first
                // constructed. Later taps reuse the same popup.
                if (selectBirthday == null) {
                    SelectBirthday.setIsBirthday(R.id.tv_birthday)
                    selectBirthday = SelectBirthday(this)
                }
                selectBirthday?.showAtLocation(findViewById<View>(R.id.root), Gravity.CENTER, 0, 0)
                hideKeyboard()

            }
            R.id.ll_gender -> {
                if (genderSelectDialog == null) {
                    genderSelectDialog = BottomGenderDialog(this@BasicData)
                }
                genderSelectDialog?.show()
                // The listener is replaced on every tap. The chosen gender goes straight into
                // tv_gender and is only sent when the user submits.
                genderSelectDialog?.setOnGenderSelectListener(object : BottomGenderDialog.OnGenderSelectListener {
                    override fun genderSelectResult(data: String) {
                        findViewById<TextView>(R.id.tv_gender).text = data
                    }
                })


            }
            R.id.ll_province_city -> {
                // The dialog gets the current city text only when it is first created. Later opens
                // reuse that dialog and do not see the newer text.
                if (bottomProvinceCityDialog == null) {
                    val textProvinceCity = findViewById<TextView>(R.id.tv_province_city).text.toString()
                    bottomProvinceCityDialog = BottomProvinceCityDialog(this@BasicData, textProvinceCity, false)
                }
                bottomProvinceCityDialog?.show()
                bottomProvinceCityDialog?.onSelectProvinceCity = object : BottomProvinceCityDialog.OnSelectProvinceCity {
                    override fun selectProvinceCity(province: String, city: String) {
                        // Province and city are joined with no separator, so "A" and "B" display
                        // as "AB". The district callback below is left empty, so district and zip
                        // code are ignored.
                        findViewById<TextView>(R.id.tv_province_city).text = province + city
                    }

                    override fun selectProvinceCityDistrict(province: String, city: String, district: String, zipCode: String) {

                    }

                }


            }
            R.id.ll_name -> {
                val mIntent = Intent(this@BasicData, InputNameActivity::class.java)
                // The entered value comes back through onActivityResult.
                startActivityForResult(mIntent, AppConstants.REQUEST_CODE_FOR_NAME)
            }
            R.id.ll_email -> {
                val mIntent = Intent(this@BasicData, InputEmailActivity::class.java)
                startActivityForResult(mIntent, AppConstants.REQUEST_CODE_FOR_EMAIL)
            }

        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches on resultCode rather than requestCode. A null Intent leaves both fields
        // unchanged.
        if (resultCode == AppConstants.RESULT_CODE_FOR_EMAIL && data != null) {
            val email = data.getStringExtra(AppConstants.TRANS_EMAIL)
            findViewById<TextView>(R.id.tv_email).text = email
        } else if (resultCode == AppConstants.RESULT_CODE_FOR_NAME && data != null) {
            val name = data.getStringExtra(AppConstants.TRANS_NAME)
            findViewById<TextView>(R.id.tv_name).text = name
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_data)
        // An extra flag on the launching Intent shows the recharge-success dialog on open.
        if (intent.getBooleanExtra("popDialog", false)) {
            Utils.showUserDefinedDialog(this, StringUtils.getString(R.string.recharge_success))
        }
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.mine_basic_data_title)
        // The menu item opens SelectChangePassword. Returning false reports the click as not
        // consumed.
        findViewById<Toolbar>(R.id.index_toolbar).inflateMenu(R.menu.menu_userinfo)

        findViewById<Toolbar>(R.id.index_toolbar).setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_user_info) {
                startActivity(Intent(this, SelectChangePassword::class.java))
            }
            return@setOnMenuItemClickListener false
        }
        // Must run before the click listeners are set, because determine uses the lateinit
        // ViewModel that processLogic assigns.
        processLogic()
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_province_city).setOnClickListener(this)

        val loginBean = CookieUtils.loginBean
        // Birthday can be chosen only while the bean has none. Once one is stored, the row gets no
        // click listener and its arrow is hidden.
        if (TextUtils.isEmpty(loginBean?.MemberBirthday)) {
            findViewById<LinearLayout>(R.id.ll_birthday).isClickable = true
            findViewById<ImageView>(R.id.iv_arrow_right_birthday).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_birthday).setOnClickListener(this)
        } else {
            findViewById<LinearLayout>(R.id.ll_birthday).isClickable = false
            findViewById<ImageView>(R.id.iv_arrow_right_birthday).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ll_email).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_name).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_gender).setOnClickListener(this)
    }

    protected fun processLogic() {
        setData()
        // The ViewModel is also added as a lifecycle observer so it receives this activity's
        // lifecycle events.
        updateUserInfoViewModel = ViewModelProviders.of(this).get(UpdateUserInfoViewModel::class.java)
        lifecycle.addObserver(updateUserInfoViewModel)
        // Runs for every emitted result. It broadcasts USERLOGINBROADCAST, shows ErrorInfo, writes
        // all displayed values, including birthday and city, into CookieUtils.loginBean and closes
        // the screen. If the bean is null, nothing is stored, but the screen still finishes.
        updateUserInfoViewModel.updateUserInfoResultLiveData.observe(this, Observer<PassWDBean> {
            sendBroadcast(Intent("USERLOGINBROADCAST"))
            T.showShort(this,it?.ErrorInfo)
            val userBean = CookieUtils.loginBean
            userBean?.MemberMobile = findViewById<TextView>(R.id.tv_phone).text.toString()
            userBean?.MemberEmail = findViewById<TextView>(R.id.tv_email).text.toString()
            userBean?.MemberName = findViewById<TextView>(R.id.tv_name).text.toString()
            userBean?.MemberSex = findViewById<TextView>(R.id.tv_gender).text.toString()
            userBean?.MemberBirthday = findViewById<TextView>(R.id.tv_birthday).text.toString()
            userBean?.MemberIntegralArea = findViewById<TextView>(R.id.tv_province_city).text.toString()
            userBean?.let { it1 -> CookieUtils.loginBean = it1 }

            T.showShort(this, StringUtils.getString(R.string.string_complete_userdata))
            finish()
        })

        // Error messages and query status are handled by observers that come from the base
        // activity.
        updateUserInfoViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        updateUserInfoViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
    }


    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        // Only ACTION_CHANGE_PHONE broadcasts reach the receiver. The flag keeps it registered
        // once for the activity's lifetime rather than once per resume.
        filter.addAction("ACTION_CHANGE_PHONE")
        if (!receiverRegistered) {
            registerReceiver(broadcastReceiver, filter)
            receiverRegistered = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the receiver registered in onResume, then cancels any dialogs that were created
        // so they do not outlive the activity.
        unregisterReceiver(broadcastReceiver)
        bottomProvinceCityDialog?.cancel()
        genderSelectDialog?.cancel()
    }
}
