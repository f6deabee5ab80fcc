/*
 * Runs a takeout ordering screen: the user enters a phone, a name, a sex and a delivery address,
 * then it opens the takeout menu, and a second panel is used for invite or self selection. In
 * onActivityCreated three view models are created and observed, then the takeout setting is
 * requested. When that setting arrives it is stored in CookieUtils.takeoutSetting, its notice HTML
 * fills the WebView, and the last address for the phone field is fetched into takeoutAddressBean.
 * When the fragment becomes visible it logs in again from saved credentials, and the result
 * refills the form. The shop id and address come back from DeliverMapActivity under request code
 * 101 and are needed before an order can start.
 */
package com.bralario.activity.takeout

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.activity.app.bean.LoginBean
import com.bralario.activity.home.bean.AccountAndPass
import com.bralario.activity.home.mealself.MealSelfActivity
import com.bralario.activity.takeout.bean.AddressKU
import com.bralario.activity.takeout.bean.SelectAlermSetBean
import com.bralario.base.BaseFragment
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.SaveFileService
import com.bralario.sys.utils.StringUtil
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetLastTakeoutSettingViewModel
import com.bralario.viewmodel.GetTakeOutSettingViewModel
import com.bralario.viewmodel.LoginViewModel
import com.lanlavo.tudali.R

import com.gyf.immersionbar.components.ImmersionOwner

import java.io.Serializable

/**
 * A single onClick handles all six clickable views registered at the end of onActivityCreated.
 */
class TakeOutFragment : BaseFragment() ,View.OnClickListener, ImmersionOwner {
    /**
     * Written only by the login observer and holds the latest login result, which may be null.
     */
    var loginBean : LoginBean?=null
    lateinit var loginViewModel : LoginViewModel
    /**
     * Observers are attached before getData so the first setting result is delivered. requireView
     * works here because onViewCreated has already run.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getTakeOutSettingViewModel =ViewModelProviders.of(this).get(GetTakeOutSettingViewModel::class.java)
        getLastTakeoutSettingViewModel=ViewModelProviders.of(this).get(GetLastTakeoutSettingViewModel::class.java)
        loginViewModel= ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // Registers the view models as lifecycle observers of this fragment.
        lifecycle.addObserver(getTakeOutSettingViewModel)
        lifecycle.addObserver(getLastTakeoutSettingViewModel)
        lifecycle.addObserver(loginViewModel)
        // A null value keeps the previous CookieUtils.takeoutSetting. Even then, the last-address
        // query and the WebView reload still run, and the WebView shows empty HTML if no setting
        // was ever stored.
        val observer1 = Observer<SelectAlermSetBean> { takeOutSettingSuccessBean: SelectAlermSetBean? ->
            takeOutSettingSuccessBean?.let {
                CookieUtils.takeoutSetting = it
            }
            CookieUtils.takeoutSetting
            LogUtils.d("takeoutfragment-", "takeout-" + CookieUtils.loginBean?.MemberMobile)
            // Uses whatever the phone field holds at that moment: the cached login mobile set in
            // initView, or the mobile from a later login result.
            isValidAddress(requireView().findViewById<EditText>(R.id.takeout_dianhua).text.toString())
            setData()
        }
        // A non-null result replaces the whole takeoutAddressBean, so a CityName set earlier by
        // onActivityResult on the old object is lost.
        val observer2 = Observer<AddressKU> { t: AddressKU? ->
            t?.let {
                takeoutAddressBean = t
            }
        }
        // Overwrites the phone and name fields and resets the address label to its prompt. If
        // MemberSex equals the male string, male is selected; any other value, including null,
        // selects female.
        val observer3 = Observer<LoginBean> { login: LoginBean? ->
            loginBean=login
            LogUtils.d(TAG,"loginusermobile"+loginBean?.MemberMobile)
            requireView().findViewById<EditText>(R.id.takeout_dianhua).setText(loginBean?.MemberMobile)
            requireView().findViewById<EditText>(R.id.takeout__name).setText(loginBean?.MemberName)
            requireView().findViewById<TextView>(R.id.takeout_address).setText(StringUtils.getString(R.string.Takeout_address_tishi))
            if(loginBean?.MemberSex==StringUtils.getString(R.string.string_male)){
                SexSelect(true)
            }else{
                SexSelect(false)
            }
        }
        // Both setting view models share the status and error observers from
        // getQueryStatusObserver and getErrorMsgObserver.
        getTakeOutSettingViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        getTakeOutSettingViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        getTakeOutSettingViewModel.takeOutSettingLiveData.observe(this, observer1)
        getLastTakeoutSettingViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        getLastTakeoutSettingViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        getLastTakeoutSettingViewModel.addresskuLiveData.observe(this, observer2)
        loginViewModel.baseResultLiveData.observe(this,observer3)
        getData()
        requireView().findViewById<TextView>(R.id.tv_start_order).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.takeout_boy).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.takeout_girl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.line_address).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_invite_select).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_takeout_select).setOnClickListener(this)
    }

    /**
     * Reads the saved account and password, passes the password through RSAUtils.MD5String and
     * then getStringToRSAString, and starts a login. The result reaches the form through
     * baseResultLiveData and the login observer.
     */
    private fun loginBeanIsEqual() {
        val accountAndPass: AccountAndPass = SaveFileService.returnLoginInfo()
        loginViewModel.startLogin(
                accountAndPass.strLoginInfo,
                RSAUtils.getStringToRSAString(RSAUtils.MD5String(
                        accountAndPass.strPassword)))

    }

    lateinit var getTakeOutSettingViewModel: GetTakeOutSettingViewModel
    lateinit var getLastTakeoutSettingViewModel: GetLastTakeoutSettingViewModel

    /**
     * Only request 101 with non-null data is handled, and resultCode is not checked. The !!
     * operators throw a NullPointerException if the shop key or city extra is absent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101 && data != null) {
            selectShopId=data.getStringExtra("BUNDLE_TRANS_SHOP_KEYID")!!
            val address =
                    data.getStringExtra("BUNDLE_TRANS_ADDRESS_TOTAL")
            // The city is written into the current bean, so a later last-address result replaces
            // it.
            takeoutAddressBean.CityName =
                    data.getStringExtra("BUNDLE_TRANS_CITY")!!
            requireView().findViewById<TextView>(R.id.takeout_address).setText(address)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Holds the localized male or female string chosen by SexSelect. initView calls
     * SexSelect(true) on startup, so this is normally the male string.
     */
    private var sex: String = ""
    /**
     * Stays empty until DeliverMapActivity returns a shop, and intoOrder refuses to continue while
     * it is empty.
     */
    var selectShopId: String = ""
    var takeoutAddressBean = AddressKU()


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_take_out, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)
    }

    /**
     * Highlights one of the two sex buttons, greys the other, and stores the matching localized
     * string for validate to check.
     */
    private fun SexSelect(isMan: Boolean) {
        if (isMan) {
            requireView().findViewById<TextView>(R.id.takeout_boy).setBackgroundColor(StringUtils.getColor(R.color.theme_red))
            requireView().findViewById<TextView>(R.id.takeout_boy).setTextColor(StringUtils.getColor(R.color.white))
            requireView().findViewById<TextView>(R.id.takeout_girl).setTextColor(StringUtils.getColor(R.color.design_text_black))
            requireView().findViewById<TextView>(R.id.takeout_girl).setBackgroundColor(StringUtils.getColor(R.color.gray_white))
            sex = StringUtils.getString(R.string.string_male)
        } else {
            requireView().findViewById<TextView>(R.id.takeout_boy).setBackgroundColor(StringUtils.getColor(R.color.gray_white))
            requireView().findViewById<TextView>(R.id.takeout_girl).setBackgroundColor(StringUtils.getColor(R.color.theme_red))
            requireView().findViewById<TextView>(R.id.takeout_boy).setTextColor(StringUtils.getColor(R.color.design_text_black))
            requireView().findViewById<TextView>(R.id.takeout_girl).setTextColor(StringUtils.getColor(R.color.white))
            sex = StringUtils.getString(R.string.string_female)
        }
    }

    /**
     * Fetches only the takeout setting. The last-address query follows from the setting observer.
     */
    private fun getData() {
        LogUtils.d(TAG, "电话:")
        getTakeOutSettingViewModel.getTakeOutSetting()
    }

    /**
     * A missing setting or DishAlerm loads an empty page. The HTML passes through
     * StringUtils.stringFilter and is loaded with an empty base URL.
     */
    private fun setData() {
        requireView().findViewById<WebView>(R.id.webView_activityContent).loadDataWithBaseURL("", StringUtils.stringFilter(CookieUtils.takeoutSetting?.DishAlerm ?: ""), "text/html", "UTF-8", "")
    }

    //    按手机号查询上次的外卖地址设置
    private fun isValidAddress(strConsumerMobile: String?) {
        // A null phone does nothing, but an empty string is still sent as a query.
        strConsumerMobile?.let {
            getLastTakeoutSettingViewModel.getLastTakeOutSetting(it)
        }
    }

    /**
     * Checks run in this order and stop at the first failure: the phone format, a non-empty name,
     * a name that passes isAllChinese, a chosen sex, and an address label that no longer shows the
     * prompt. Only on success is OrderSex copied into takeoutAddressBean.
     */
    private fun validate(): Boolean {
        if (!StringUtils.validatePhoneEdittext(requireView().findViewById<EditText>(R.id.takeout_dianhua))) {
            return false
        }
        if (!StringUtil.isNotEmpty(requireView().findViewById<EditText>(R.id.takeout__name)?.text.toString())) {
            requireView().findViewById<EditText>(R.id.takeout__name)?.let {
                StringUtils.setEdittextError(
                        it,
                        StringUtils.getString(R.string.string_contact_name_empty))
            }
            return false
        }
        if (!StringUtil.isAllChinese(requireView().findViewById<EditText>(R.id.takeout__name)?.text.toString())) {
            requireView().findViewById<EditText>(R.id.takeout__name)?.let {
                StringUtils.setEdittextError(
                        it,
                        StringUtils.getString(R.string.string_contact_name_format_empty))
            }
            return false
        }
        if (!StringUtil.isNotEmpty(sex)) {
            T.showShort(mContext, StringUtils.getString(R.string.string_please_selected_gender))
            return false
        }
        // Any label text other than the exact prompt string passes, including an empty label.
        if (requireView().findViewById<TextView>(R.id.takeout_address).text.toString() == StringUtils.getString(R.string.string_please_select_takout_address)) {
            T.showShort(mContext, StringUtils.getString(R.string.string_please_select_takout_address))
            return false
        }
        takeoutAddressBean.OrderSex = sex
        return true
    }

    /**
     * When CrossingPauseFlag equals the localized yes string, a toast wraps ErrorInfo between two
     * message strings and no order is opened.
     */
    private fun isPauseTakeout() {
        if ((StringUtils.getString(R.string.string_yes) == takeoutAddressBean.CrossingPauseFlag)) { //地址越界
            T.showShort(mContext, StringUtils.getString(R.string.string_address_error_first) + takeoutAddressBean.ErrorInfo + StringUtils.getString(R.string.string_address_error_second))
        } else { //非越界
            intoOrder()
        }
    }

    /**
     * Fills the bean from the form and opens TakeoutMenuActivity with the selected shop.
     */
    private fun intoOrder() {
        if (TextUtils.isEmpty(selectShopId)) {
            activity?.let {
                T.showShort(it, StringUtils.getString(R.string.string_shop_select_info_error))
            }
            return
        }
        takeoutAddressBean.userName = requireView().findViewById<EditText>(R.id.takeout__name)?.text.toString()
        takeoutAddressBean.OrderMobile = requireView().findViewById<EditText>(R.id.takeout_dianhua)?.text.toString()
        // The label and the detail text are joined with no separator, so "Main Rd 5" and "Room 3"
        // become "Main Rd 5Room 3".
        takeoutAddressBean.OrderUserAddress =
                requireView().findViewById<TextView>(R.id.takeout_address)?.text.toString() +
                        requireView().findViewById<EditText>(R.id.et_address_detail)?.text.toString()
        val intent = Intent(mContext, TakeoutMenuActivity::class.java)
        // false marks a plain takeout order, while the invite path sends true to MealSelfActivity.
        intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP", false)
        intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP_KEYID", selectShopId)
        intent.putExtra("TRANS_TAKEOUT_ADDRESSBEAN", takeoutAddressBean as Serializable)
        LogUtils.d("selectShopid,","takeoutfragment,$selectShopId")

        this@TakeOutFragment.startActivity(intent)

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.takeout_boy -> SexSelect(true)
            R.id.takeout_girl -> SexSelect(false)
            R.id.tv_start_order -> {
                // The maintenance flag is checked before validation. If the setting has not loaded
                // yet, the null comparison is false and the order flow continues.
                if ((StringUtils.getString(R.string.string_yes) == CookieUtils.takeoutSetting?.SystemMaintain)) {
                    T.showShort(mContext, CookieUtils.takeoutSetting?.SystemMaintainReason)
                    return
                }
                LogUtils.e("--------", "----------")
                if (validate()) {
                    isPauseTakeout()
                }
            }
        R.id.line_address -> {
            // The result returns to onActivityResult under request code 101.
            val intent = Intent(mContext, DeliverMapActivity::class.java)
            startActivityForResult(intent, 101)
        }
        R.id.ll_invite_select->{
            // Starts without waiting for a result and passes the current takeoutAddressBean as is.
            val intent = Intent(mContext,MealSelfActivity::class.java)
            intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP",true)
            intent.putExtra("TRANS_TAKEOUT_ADDRESSBEAN", takeoutAddressBean as Serializable)
            startActivity(intent)
        }
        R.id.ll_takeout_select ->{
            // Switches to the takeout form panel.
            showIsTakeoutOrInvite(true)
        }
    }
    }

    private var webSettings: WebSettings? = null
    /**
     * Runs from onViewCreated, so it happens before the view models exist. The WebView gets
     * JavaScript enabled, a single-column layout, and cache-first loading.
     */
    protected fun initView() {
        webSettings = requireView().findViewById<WebView>(R.id.webView_activityContent).settings
        requireView().findViewById<WebView>(R.id.webView_activityContent).setBackgroundColor(2)
        webSettings?.setJavaScriptEnabled(true)
        webSettings?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        webSettings?.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        SexSelect(true)  //默认选中男
        // A null cached login leaves the phone field empty until the login observer fills it.
        requireView().findViewById<EditText>(R.id.takeout_dianhua).setText(CookieUtils.loginBean?.MemberMobile)

        requireView().findViewById<TextView>(R.id.tv_title).setText(StringUtils.getString(R.string.Takeout_title))
        // The toolbar navigation button switches back to the invite panel.
        requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showIsTakeoutOrInvite(false)
            }
        })
    }

    companion object {
        private var TAG = "TakeOutFragment"
    }

    /**
     * Refetching the setting also reloads the notice and the last address through the setting
     * observer.
     */
    override fun loginSuccess() {
        super.loginSuccess()
        LogUtils.d("loginsuccess--","loginsuccess")
        getData()
    }

    /**
     * Set both by setUserVisibleHint and by setFragmentVisible.
     */
    private var isFragmentVisible = false

    fun isFragmentVisible(): Boolean {
        return isFragmentVisible
    }

    fun setFragmentVisible(fragmentVisible: Boolean) {
        isFragmentVisible = fragmentVisible
    }

    /**
     * Each time the fragment becomes visible it logs in again and shows the invite panel. That
     * step calls requireView, so the view must already exist at that point.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtils.d(TAG, "setUserVisibleHint: $isVisibleToUser")
        LogUtils.d("takeoutfragment-", "visibilehint-" + CookieUtils.loginBean?.MemberMobile)
        if (userVisibleHint) {
            isFragmentVisible = true
            loginBeanIsEqual()
            showIsTakeoutOrInvite(false)

        } else {
            isFragmentVisible = false
        }
    }

    /**
     * Shows exactly one of the two panels: the takeout form when true, the invite panel when
     * false.
     */
    fun showIsTakeoutOrInvite(isTakeOut: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.rl_takeout).visibility = if (isTakeOut) View.VISIBLE else View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_invite).visibility = if (isTakeOut) View.GONE else View.VISIBLE
    }
}
