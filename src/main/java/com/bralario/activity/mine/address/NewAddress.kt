/*
 * Runs a form screen for adding or editing a delivery address. onCreate sets up the toolbar and
 * listeners, and processLogic then fills the fields from an AddressBean extra when the new-address
 * flag is false, and creates the view model and its observers. Tapping the city row opens a
 * province, city and district dialog that fills the area and zip code fields. Commit runs validate
 * and then submitMessage, which sends keyID and the field texts to the view model. A success
 * emission shows a toast, clears the fields and finishes the screen.
 */
package com.bralario.activity.mine.address

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.dialog.BottomProvinceCityDialog
import com.bralario.sys.utils.StringUtil
import com.bralario.util.AppConstants
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.AddAddressViewModel
import com.lanlavo.tudali.R

class NewAddress : KotlinBaseActivity(), TextWatcher, View.OnClickListener {

    /**
     * Assigned only in processLogic when editing an existing address.
     */
    private var addressBean: AddressBean? = null
    /**
     * Stays empty for a new address; when editing it takes the bean's KeyID, or empty if that is
     * null, and submitMessage sends it as the first argument.
     */
    private var keyID:String = ""

    /**
     * Created on the first tap of the city row, reused on later taps and cancelled in onDestroy.
     */
    var bottomSelectProvinceCityDialog: BottomProvinceCityDialog? = null

    /**
     * Reads the views' current text when called; onClick calls it only after validate returns
     * true.
     */
    private fun submitMessage() {
        val keyID:String = this.keyID
        val area = findViewById<TextView>(R.id.tv_city).text.toString()
        val address = findViewById<EditText>(R.id.et_address).text.toString()
        val deliveryName = findViewById<EditText>(R.id.tv_receiver_name).text.toString()
        val moblie = findViewById<EditText>(R.id.et_phone).text.toString()
        val telephone = findViewById<EditText>(R.id.et_telephone).text.toString()
        val zipcode = findViewById<EditText>(R.id.et_zip_code).text.toString()
        //添加地址
        addAddressViewModel.addAddress(keyID, area, address, deliveryName, moblie, telephone, zipcode)
    }

    /**
     * Checks run in order and stop at the first failure, so only one problem is reported per tap;
     * the telephone field is never checked.
     */
    private fun validate(): Boolean {
        val s0 = StringUtils.getString(R.string.string_hint_province_city)
        // A city label whose text still equals the hint string counts as no area selected; a
        // dialog pick or a prefill from an edited bean replaces it.
        if (s0 == findViewById<TextView>(R.id.tv_city).text.toString()) {
            T.showShort(this, StringUtils.getString(R.string.string_please_select_city))
            return false
        } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_address).text.toString())) {
            StringUtils.setEdittextError(findViewById<EditText>(R.id.et_address), StringUtils.getString(R.string.string_please_input_address))
            return false
        } else if(TextUtils.isEmpty(findViewById<EditText>(R.id.tv_receiver_name).text.toString())) {
            StringUtils.setEdittextError(findViewById<EditText>(R.id.tv_receiver_name), StringUtils.getString(R.string.string_input_name))
            return false
        } else if(!StringUtil.isAllChinese(findViewById<EditText>(R.id.tv_receiver_name).text.toString())) {
            StringUtils.setEdittextError(findViewById<EditText>(R.id.tv_receiver_name), StringUtils.getString(R.string.string_input_chinese_name))
            return false
        } else if(!StringUtils.validatePhoneEdittext(findViewById<EditText>(R.id.et_phone))) {
            return false
        } else if(TextUtils.isEmpty(findViewById<EditText>(R.id.et_zip_code).text.toString())) {
            StringUtils.setEdittextError(findViewById<EditText>(R.id.et_zip_code), StringUtils.getString(R.string.string_input_zipcode))
            return false
        }
        return true
    }

    override fun onClick(v: View?) {
        // Both the commit and city taps pass through this gate and are dropped when
        // isFastDoubleClick(1000) returns false.
        if(!isFastDoubleClick(1000)) {
            return
        }
        when(v?.id) {
            R.id.bt_commit -> {
                if (validate()) {
                    submitMessage()
                }
            }
            R.id.tv_city -> {
                if (bottomSelectProvinceCityDialog == null) {
                    bottomSelectProvinceCityDialog = BottomProvinceCityDialog(this@NewAddress, "", true)
                }
                bottomSelectProvinceCityDialog?.show()
                // The listener is attached on every tap after show; only the district callback
                // changes any views.
                bottomSelectProvinceCityDialog?.setOnSelectProvinceCity(object : BottomProvinceCityDialog.OnSelectProvinceCity{
                    override fun selectProvinceCity(province: String, city: String) {
                    }

                    override fun selectProvinceCityDistrict(province: String, city: String, district: String, zipCode: String) {
                        // Province "A", city "B" and district "C" give "ABC"; the dialog's zip
                        // code overwrites et_zip_code, and the user can still edit it.
                        val s = province + city + district
                        findViewById<TextView>(R.id.tv_city).text = s
                        findViewById<EditText>(R.id.et_zip_code).setText(zipCode)
                    }

                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_address)
        ImmerBarUtils.initImmerBar(this@NewAddress, R.color.gray_white)
        //设置navigation图标
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_black)
        //设置navigation图标的点击监听
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@NewAddress.finish()
            }
        })

        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_add_new_address)
        findViewById<Toolbar>(R.id.index_toolbar).setBackgroundColor(StringUtils.getColor(R.color.background))
        findViewById<TextView>(R.id.tv_title).setTextColor(StringUtils.getColor(R.color.theme_red))
        findViewById<EditText>(R.id.et_address).addTextChangedListener(this)
        // Must run before the click listeners below are set, because submitMessage uses the
        // lateinit view model that processLogic assigns.
        processLogic()
        findViewById<TextView>(R.id.tv_city).setOnClickListener(this)
        findViewById<Button>(R.id.bt_commit).setOnClickListener(this)

    }

    protected fun processLogic() {
        // A missing flag defaults to false, so the screen expects an "addressBean" extra; the
        // non-null cast throws if that extra is absent or of another type.
        val isNewAddress = intent.getBooleanExtra(AppConstants.TRANS_IS_NEW_ADDRESS, false)
        if(!isNewAddress) {
            this.addressBean = intent.getSerializableExtra("addressBean") as AddressBean
            findViewById<TextView>(R.id.tv_city).text = addressBean?.Area
            findViewById<EditText>(R.id.et_address).setText(addressBean?.StreetAddress)
            findViewById<EditText>(R.id.tv_receiver_name).setText(addressBean?.Deliveryname)
            findViewById<EditText>(R.id.et_phone).setText(addressBean?.Moblie)
            findViewById<EditText>(R.id.et_telephone).setText(addressBean?.Telephone)
            findViewById<EditText>(R.id.et_zip_code).setText(addressBean?.ZipCode)
            this.keyID = addressBean?.KeyID ?: ""
        }

        // The view model is scoped to this activity, and addObserver lets it receive this
        // activity's lifecycle events.
        addAddressViewModel = ViewModelProviders.of(this@NewAddress).get(AddAddressViewModel::class.java)
        lifecycle.addObserver(addAddressViewModel)
        //监听提交成功
        addAddressViewModel.addressResultBean.observe(
            this,
            object : Observer<PassWDBean> {
                // Every emission, a null value included, is treated as success; clearing the
                // fields just before finish() only matters while the screen is still visible.
                override fun onChanged(t: PassWDBean?) {
                    T.showShort(this@NewAddress, StringUtils.getString(R.string.string_add_success))
                    findViewById<EditText>(R.id.et_address).setText("")
                    findViewById<EditText>(R.id.tv_receiver_name).setText("")
                    findViewById<EditText>(R.id.et_phone).setText("")
                    findViewById<EditText>(R.id.et_telephone).setText("")
                    findViewById<EditText>(R.id.et_zip_code).setText("")
                    finish()
                }
            }
        )
        // Error messages and query status use observers supplied by the base activity.
        addAddressViewModel.errorMsgLiveData.observe(
            this,
            getErrorMsgObserver()
        )

        addAddressViewModel.queryStatusLiveData.observe(
            this,
            getQueryStatusObserver()
        )
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Limits the address to three lines by removing one character each time the text wraps past
     * that. With a caret inside the text and not at its start, the character before the caret
     * goes: "abcd" with the caret at 2 becomes "ab".substring(0,1) + "cd", giving "acd".
     * Otherwise, for a selection or a caret at either end, the last character goes. Each setText
     * notifies this watcher again, and the caret is then moved to the end.
     */
    override fun afterTextChanged(s: Editable) {
        if (findViewById<EditText>(R.id.et_address).lineCount > 3) {

            val str = s.toString()
            var mSelectionEnd: Int = findViewById<EditText>(R.id.et_address).selectionEnd
            val mSelectionStart: Int = findViewById<EditText>(R.id.et_address).selectionStart
            if (mSelectionStart == mSelectionEnd && mSelectionStart < str.length && mSelectionStart >= 1) {

                mSelectionEnd = mSelectionStart
                findViewById<EditText>(R.id.et_address)
                    .setText(str.substring(0, mSelectionEnd - 1) + str.substring(mSelectionEnd))
                //重新获取一遍文本内容
                findViewById<EditText>(R.id.et_address)
                    .setSelection(findViewById<EditText>(R.id.et_address).text.length)
            } else {
                //删除
                val substring = str.substring(0, str.length - 1)
                findViewById<EditText>(R.id.et_address)
                    .setText(substring)
                //重新获取一遍文本内容
                findViewById<EditText>(R.id.et_address)
                    .setSelection(findViewById<EditText>(R.id.et_address).text.length)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the dialog keeps it from outliving the activity's window.
        bottomSelectProvinceCityDialog?.cancel()
    }

    /**
     * Accessing this before processLogic assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var addAddressViewModel: AddAddressViewModel
}
