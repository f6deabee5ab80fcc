/*
 * Runs the pay-at-table checkout that starts from a scanned QR text: the text yields a shop id and
 * table number, which fetch the bill; its encrypted price fields are decrypted and shown.
 * Logged-in members can combine normal coupons, red envelopes and dish coupons, and
 * setRequestPayAndDiscountMoney recomputes the amount owed after every change. The pay button
 * calls ContrastAutoSelectAccount, which picks a payment-type string and submits the checkout. The
 * confirm observer then either treats the bill as already paid (wallet or zero-price cases) or
 * hands off to zhifu for Alipay or WeChat. Success paths broadcast, request reward coupons and
 * report to the server; cancel or failure paths call ZFAutoNoPayUnlock, and
 * isAutoConfirmNewSuccess makes onRestart and onDestroy unlock too.
 */
package com.bralario.activity.home.selfcheckout

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.jakewharton.rxbinding2.view.RxView
import com.bralario.activity.alipay.AplayResult
import com.bralario.activity.alipay.MobilePaymentSetISNO
import com.bralario.activity.home.bean.DiscountBean
import com.bralario.activity.home.selfcheckout.adapter.RvFoodDishCouponAdapter
import com.bralario.activity.home.selfcheckout.adapter.RvNormalCouponAdapter
import com.bralario.activity.home.selfcheckout.adapter.RvRedCouponAdapter
import com.bralario.activity.home.selfcheckout.bean.AllTypesCouponBean
import com.bralario.activity.home.selfcheckout.bean.AutoConfirmAccountBean
import com.bralario.activity.home.selfcheckout.bean.AutoOrderBean
import com.bralario.activity.home.selfcheckout.bean.AutoSelectAccountBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.dialog.AlarmDialog
import com.bralario.dialog.CouponDialog
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.StringUtil
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.AcquireCouponViewModel
import com.bralario.viewmodel.ConfirmDeskMealOrderDetailViewModel
import com.bralario.viewmodel.GetAllTypesCouponViewModel
import com.bralario.viewmodel.GetDeskMealOrderViewModel
import com.bralario.viewmodel.SelfPayFailedViewModel
import com.bralario.viewmodel.SelfPaySuccessViewModel
import com.bralario.viewmodel.UnLockUserRedEnvelopeViewModel
import com.lanlavo.tudali.R

import java.io.Serializable
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.self_checkout_activity.*

import org.json.JSONObject

/**
 * 自助结账
 */
class SelfCheckout : KotlinBaseActivity(), View.OnClickListener {
    /**
     * Shop id cut from the upper-cased scan text between "SHOP=" and the next "&"; it is sent with
     * every request to the server.
     */
    private var pre_titleShop: String = ""
    /**
     * Everything after "TABLE=" in the upper-cased scan text, so any trailing parameters stay in
     * this value.
     */
    private var TableNo: String = ""
    /**
     * The three adapters are only read in this class; a null adapter counts as zero coupons in
     * onClick, so those taps do nothing.
     */
    internal var rvNormalCouponAdapter: RvNormalCouponAdapter? = null
    internal var rvRedCouponAdapter: RvRedCouponAdapter? = null
    var rvFoodDishCouponAdapter: RvFoodDishCouponAdapter? = null

    /**
     * Codes held in selectedPayType; setPayTypeChecked maps each one to its checkbox icon.
     */
    val PAYTYPE_ALIPAY = 1//支付宝支付
    val PAYTYPE_WECHAT = 2//微信支付
    val PAYTYPE_BALANCE = 3//钱包支付

    /**
     * Starts as Alipay; once the bill loads, observerGetDeskMealOrder can switch it to the wallet.
     */
    private var selectedPayType = PAYTYPE_ALIPAY

    /**
     * Payment-type string sent to the server as zhifust. It is set together with selectedPayType
     * on clicks and on bill load, then overwritten in ContrastAutoSelectAccount. The confirm
     * observer compares it with string resources to decide whether the bill is already settled.
     */
    private var ZFstly = StringUtils.getString(R.string.url_params_alipay)
    var mobilePaymentSetISNO: MobilePaymentSetISNO? = null
    var alarmDialog: AlarmDialog? = null

    var couponDialog: CouponDialog? = null
    internal var autoSelectAccountBean: AutoSelectAccountBean? = null
    /**
     * Amount still owed. It starts from the decrypted RequestPrice, is then recomputed by
     * setRequestPayAndDiscountMoney and never goes below 0.
     */
    private var payMoney: Double = 0.0

    /**
     * Sum of the selected red envelope values. It never coexists with couponmoney, because each
     * update method clears the other.
     */
    private var redmoney: Double = 0.0
    /**
     * ContrastAutoSelectAccount clears this after every submission; the value it actually sends is
     * its own parameter.
     */
    private var password = ""
    /**
     * The choose* methods read these lists and join the IDs of the entries whose isAble flag is
     * true.
     */
    internal var normalCouponBeans: MutableList<AllTypesCouponBean.MemberCouponListBean> = ArrayList()
    internal var foodCouponBeans: MutableList<AllTypesCouponBean.DishCouponListBean> = ArrayList()
    internal var redCouponBeans: MutableList<AllTypesCouponBean.UserCouponListBean> = ArrayList()
    /**
     * Sum of the selected normal coupon values. While it is above 0, the store discount and the
     * points are shown as 0 and dish coupons count at full price.
     */
    private var couponmoney: Double = 0.0
    private var foodCouponRealMoney: Double = 0.0//实际选中的菜品券面额
    private var foodCouponAfterDiscountMoney: Double = 0.0//使用菜品券后,应付金额中折扣所需现金
    /**
     * Tells the self-pay result observer whether to close the screen; it is set to false while a
     * coupon dialog may still be shown.
     */
    private var isfinish = true
    private var discoun: DiscountBean? = null
    /**
     * Holds the last result of chooseRedCoupon; observerPaySuccesstoTellServer checks it before
     * unlocking red envelopes.
     */
    private var redids: String = ""
    private var couponId: String = ""
    private var foodCouponIds: String = ""//选中菜品券IDs
    private var passworddialog: PasswordDialog? = null

    lateinit var selfPaySuccessViewModel: SelfPaySuccessViewModel
    lateinit var selfPayFailedViewModel: SelfPayFailedViewModel
    lateinit var unLockUserRedEnvelopeViewModel: UnLockUserRedEnvelopeViewModel
    lateinit var getDeskMealOrderViewModel: GetDeskMealOrderViewModel
    lateinit var confirmDeskMealOrderDetailViewModel: ConfirmDeskMealOrderDetailViewModel
    lateinit var acquireCouponViewModel: AcquireCouponViewModel
    lateinit var getAllTypesCouponViewModel: GetAllTypesCouponViewModel
    /**
     * True from a successful checkout submission until payment is confirmed or the submission
     * fails; while it is true, onRestart and onDestroy call ZFAutoNoPayUnlock.
     */
    var isAutoConfirmNewSuccess = false
    /**
     * Payment rows set selectedPayType and ZFstly together so the two stay in step. Coupon rows
     * need a login and at least one coupon, and toggle their grid open or closed.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_balance ->//钱包支付
            {
                selectedPayType = PAYTYPE_BALANCE
                ZFstly = StringUtils.getString(R.string.params_wallet_pay)
                setPayTypeChecked(selectedPayType)
            }
            R.id.rl_wechat ->//微信支付
            {
                selectedPayType = PAYTYPE_WECHAT
                ZFstly = StringUtils.getString(R.string.string_params_wechat)
                setPayTypeChecked(selectedPayType)
            }
            R.id.rl_alipay ->//支付宝支付
            {
                selectedPayType = PAYTYPE_ALIPAY
                ZFstly = StringUtils.getString(R.string.string_params_alipay)
                setPayTypeChecked(selectedPayType)
            }
            R.id.ll_order_detail ->//订单详情
            {
                // The detail screen needs the loaded bill, which is passed on as a Serializable
                // extra.
                if (autoSelectAccountBean == null) {
                    T.showShort(this, StringUtils.getString(R.string.string_get_order_failed))
                    return
                }
                val mStartActivity = Intent(this, BillMessActivity::class.java)
                mStartActivity.putExtra("TRANS_SCAN_TABLE_PAY_BEAN", autoSelectAccountBean as Serializable)
                startActivity(mStartActivity)
            }
            R.id.rl_cash_coupon ->//普通优惠券
            {
                if (!CookieUtils.isLogin) {
                    T.showShort(this, StringUtils.getString(R.string.string_please_login))
                    return
                }
                // A null adapter or an empty list gives 0, so tapping before the coupons load does
                // nothing.
                val couponNums = rvNormalCouponAdapter?.couponBeans?.size ?: 0
                if (couponNums == 0) {
                    return
                }
                if (rv_normal_coupon.visibility == View.GONE) {
                    setCouponGridViewStutas(true)
                } else {
                    setCouponGridViewStutas(false)
                }
            }
            R.id.rl_red_coupon ->//红包
            {
                if (!CookieUtils.isLogin) {
                    T.showShort(this, StringUtils.getString(R.string.string_please_login))
                    return
                }
                val couponNums = rvRedCouponAdapter?.redCouponBeans?.size ?: 0
                if (couponNums == 0) {
                    return
                }
                if (rv_red_coupon.visibility == View.GONE) {
                    setRedCouponGridViewStatus(true)
                } else {
                    setRedCouponGridViewStatus(false)
                }
            }
            R.id.rl_food_dish_coupon ->//菜品券
            {
                if (!CookieUtils.isLogin) {
                    T.showShort(this, StringUtils.getString(R.string.string_please_login))
                    return
                }
                val couponNums = rvFoodDishCouponAdapter?.foodDishCouponBeans?.size ?: 0
                if (couponNums == 0) {
                    return
                }
                if (rv_food_dish_coupon.visibility == View.GONE) {
                    setFoodDishCouponGridViewStutas(true)
                } else {
                    setFoodDishCouponGridViewStutas(false)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Shows or hides the grid and its divider. The arrow is rotated to 270 degrees when open and
     * 90 when closed; the two methods below follow the same pattern.
     */
    fun setCouponGridViewStutas(isSetVisible: Boolean) {
        rv_normal_coupon.visibility = if (isSetVisible) View.VISIBLE else View.GONE
        iv_normal_coupon_arrow.rotation = if (isSetVisible) 270f else 90f
        view_normal_coupon.visibility = if (isSetVisible) View.VISIBLE else View.GONE
    }

    fun setFoodDishCouponGridViewStutas(isSetVisible: Boolean) {
        rv_food_dish_coupon.visibility = if (isSetVisible) View.VISIBLE else View.GONE
        iv_zero_food_dish_coupon_arrow.rotation = if (isSetVisible) 270f else 90f
        view_food_dish_coupon.visibility = if (isSetVisible) View.VISIBLE else View.GONE
    }

    fun setRedCouponGridViewStatus(isSetVisibe: Boolean) {
        rv_red_coupon.visibility = if (isSetVisibe) View.VISIBLE else View.GONE
        iv_red_coupon_arrow.rotation = if (isSetVisibe) 270f else 90f
        view_red_coupon.visibility = if (isSetVisibe) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.self_checkout_activity)
        index_toolbar.setNavigationOnClickListener { finish() }
        tv_title.text = StringUtils.getString(R.string.string_pay_the_bill)
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)

        // Each coupon grid shows three columns.
        rv_red_coupon.layoutManager = GridLayoutManager(this, 3)
        rv_normal_coupon.layoutManager = GridLayoutManager(this, 3)
        rv_food_dish_coupon.layoutManager = GridLayoutManager(this, 3)

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver; it is
        // unregistered in onDestroy.
        val mFilter = IntentFilter("weChatSelfCheckout.broadcast.action")
        registerReceiver(BroadcastReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED)
        rl_balance.setOnClickListener(this)
        rl_wechat.setOnClickListener(this)
        ll_order_detail.setOnClickListener(this)
        rl_alipay.setOnClickListener(this)
        rl_cash_coupon.setOnClickListener(this)
        rl_red_coupon.setOnClickListener(this)
        rl_food_dish_coupon.setOnClickListener(this)
        // throttleFirst lets through only the first tap in each 2-second window; for example, taps
        // at 0 s and 1.5 s submit once. A wallet payment with a positive amount opens the password
        // dialog first; every other case submits with an empty password.
        RxView.clicks(tv_pay_the_bill).throttleFirst(2, TimeUnit.SECONDS).subscribe { o -> if (selectedPayType == PAYTYPE_BALANCE) {
            if (payMoney <= 0) {
                ContrastAutoSelectAccount("")
            } else {
                showConfirmPopupWindow(StringUtils.getString(R.string.string_input_pwd))
            }
        } else {
            ContrastAutoSelectAccount("")
        }}
        // Runs after the views are bound, because it reads the launch intent and updates the
        // checkboxes.
        processLogic()
    }

    // 微信支付成功广播
    internal var BroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Re-enables the pay button. A missing extra counts as failure. On success the bill is
        // marked paid and reward coupons are requested, and that result then reports to the
        // server; on failure the table is unlocked.
        override fun onReceive(context: Context, intent: Intent) {
            tv_pay_the_bill.isEnabled = true
            val isPaySuccess = intent.getBooleanExtra("TRANS_IS_WECHATPAY_SUCCESS", false)
            if (isPaySuccess) {
                updatePaySuccess(true)
                AcquireCoupon()
            } else {
                ZFAutoNoPayUnlock()
            }
        }
    }

    /**
     * Gets the seven view models, registers them as lifecycle observers and attaches every
     * LiveData observer. Only after that does it parse the scan text and request the bill.
     */
    protected fun processLogic() {
        selfPaySuccessViewModel = ViewModelProviders.of(this).get(SelfPaySuccessViewModel::class.java)
        selfPayFailedViewModel = ViewModelProviders.of(this).get(SelfPayFailedViewModel::class.java)
        unLockUserRedEnvelopeViewModel = ViewModelProviders.of(this).get(UnLockUserRedEnvelopeViewModel::class.java)
        getDeskMealOrderViewModel = ViewModelProviders.of(this).get(GetDeskMealOrderViewModel::class.java)
        confirmDeskMealOrderDetailViewModel = ViewModelProviders.of(this).get(ConfirmDeskMealOrderDetailViewModel::class.java)
        acquireCouponViewModel = ViewModelProviders.of(this).get(AcquireCouponViewModel::class.java)
        getAllTypesCouponViewModel = ViewModelProviders.of(this).get(GetAllTypesCouponViewModel::class.java)
        lifecycle.addObserver(selfPaySuccessViewModel)
        lifecycle.addObserver(selfPayFailedViewModel)
        lifecycle.addObserver(unLockUserRedEnvelopeViewModel)
        lifecycle.addObserver(getDeskMealOrderViewModel)
        lifecycle.addObserver(confirmDeskMealOrderDetailViewModel)
        lifecycle.addObserver(acquireCouponViewModel)
        lifecycle.addObserver(getAllTypesCouponViewModel)


        //      支付结果
        val observerStartSelfPayObserver = Observer<AutoConfirmAccountBean> { bean ->
            val errorCode = bean?.Result ?: false
            // Either way ErrorInfo is shown; a false Result also unlocks the table. The screen
            // closes unless isfinish was cleared for a pending coupon dialog.
            if (errorCode) {
                T.showShort(this@SelfCheckout, bean?.ErrorInfo)
            } else {
                T.showShort(this@SelfCheckout, bean?.ErrorInfo)
                ZFAutoNoPayUnlock()
            }
            if (isfinish) {
                finish()
            }
        }
        // 解锁成功后解锁选中的红包
        val observerPaySuccesstoTellServer = Observer<JSONObject> {
            // Runs after the unlock call succeeds. Red envelopes are unlocked only if some were
            // selected, and chooseRedCoupon rebuilds the ID list from the current selection.
            if ("" != redids) {
                unLockUserRedEnvelopeViewModel.unLockUserRedEnvelope(chooseRedCoupon())
            }
        }

        //      红包解锁
        val observerPaySuccesstoTellServer1 = Observer<JSONObject> {
            // Closing the screen is the last step of the unpaid path.
            finish()
        }

        //      红包解锁失败
        val observerPaySuccesstoTellServer2 = Observer<String> {
            T.showShort(this@SelfCheckout, StringUtils.getString(R.string.string_cancel_pay_failed))
        }

        //      选桌接口
        val observerGetDeskMealOrder = Observer<AutoSelectAccountBean> { bean ->
            autoSelectAccountBean = bean
            // TotalPrice is decrypted first because the wallet-or-Alipay choice below compares it
            // with the member balance; the other fields are decrypted afterwards.
            if (bean != null) {
                bean.TotalPrice = RSAUtils.getRSAStringToString(bean.TotalPrice)
            }
            // If either price is empty, an error is shown and the screen is closed.
            if (TextUtils.isEmpty(bean?.TotalPrice) || TextUtils.isEmpty(bean?.RequestPrice)) {
                T.showShort(this@SelfCheckout, StringUtils.getString(R.string.string_get_selfcheckout_error))
                finish()
            }
            val totalMoney = StringUtils.parseDouble(bean?.TotalPrice)
            val loginBean = CookieUtils.loginBean
            val memberBalance = loginBean?.MemberBalance ?: "0.0"
            val memberBalanceMoney = StringUtils.parseDouble(memberBalance)
            // Example: a total of 50.00 with a balance of 80.00 preselects the wallet, and a total
            // of 100.00 preselects Alipay. A guest's balance counts as "0.0", so any positive
            // total picks Alipay.
            if (totalMoney <= memberBalanceMoney) {
                selectedPayType = PAYTYPE_BALANCE
                ZFstly = StringUtils.getString(R.string.params_wallet_pay)
            } else {
                selectedPayType = PAYTYPE_ALIPAY
                ZFstly = StringUtils.getString(R.string.url_params_alipay)
            }
            setPayTypeChecked(selectedPayType)
            if (bean != null) {
                bean.RequestPrice = RSAUtils.getRSAStringToString(bean.RequestPrice)
            }
            if (bean != null) {
                bean.DiscountPrice = RSAUtils.getRSAStringToString(bean.DiscountPrice)
            }
            if (bean != null) {
                bean.BillIntegral = RSAUtils.getRSAStringToString(bean.BillIntegral)
            }
            // payMoney starts as the decrypted RequestPrice, before any coupon is applied.
            val count = bean?.RequestPrice
            payMoney = StringUtils.parseDouble(count)

            // setData fills in the prices and, for members, starts the coupon query.
            setData()
        }
        //      弹出错误信息
        val observerAutoSelectAccount1 = Observer<String> { msg ->
            alarmDialog = AlarmDialog(this@SelfCheckout, if (TextUtils.isEmpty(msg)) StringUtils.getString(R.string.string_online_pay_failed_hint) else msg
                    .toString(), true)
            // An empty error message falls back to the generic online-payment hint.
            alarmDialog?.show()
        }
        //      结账接口
        val observerAutoConfirmAccount = Observer<AutoConfirmAccountBean> { bean ->
            isAutoConfirmNewSuccess = true
            // The coupon amount returned by checkout is stored in CookieUtils only when the server
            // sends one.
            if (bean != null) {
                val couponMoney = bean.couponMoney
                if (couponMoney != null) {
                    CookieUtils.couponMoney = couponMoney
                }
            }
            // 订单号
            if (CookieUtils.isLogin) {
                // The order number is BillNo plus the string_params_a text plus the member card
                // number. A guest gets BillNo plus the same text. A member without a card number
                // keeps the previous value.
                val loginBean = CookieUtils.loginBean
                val cartNumbers = loginBean?.MemberCardNo
                if (!TextUtils.isEmpty(cartNumbers)) {
                    orderNumberFromServer = autoSelectAccountBean?.BillNo + StringUtils.getString(R.string.string_params_a) + CookieUtils.loginBean?.MemberCardNo
                }
            } else {
                orderNumberFromServer = autoSelectAccountBean?.BillNo + StringUtils.getString(R.string.string_params_a)
            }
            // 评论使用的订单ID
            transCommentOrderId = orderNumberFromServer.toString()

            // Wallet, red-envelope and zero-price coupon payments are settled by the checkout call
            // itself, so success is handled right here. Every other type goes through zhifu.
            if (selectedPayType == PAYTYPE_BALANCE ||//余额支付
                    StringUtils.getString(R.string.string_params_member_elect_redenvelope) == ZFstly ||//会员红包支付
                    StringUtils.getString(R.string.string_zero_price_food_cash_coupon) == ZFstly
                    || StringUtils.getString(R.string.string_zero_price_food_coupon) == ZFstly) {
                T.showShort(this@SelfCheckout, bean?.ErrorInfo)
                sendBroadcast(Intent("ACTION_UPDATE_LOGIN_INFO"))//通知其他相关的界面数据更新
                updatePaySuccess(true)//通知支付成功
                // Stops the self-pay observer from closing the screen while the coupon dialog is
                // up.
                isfinish = false
                // ------------支付成功通知服务器
                paySuccesstoTellServer()

                //显示获得的优惠券
                val listMemberCoupon = bean?.listMemberCoupon
                // Only the first earned coupon is shown, together with the total count.
                if (listMemberCoupon != null && listMemberCoupon.size > 0) {
                    val tmpListMemberCoupon = listMemberCoupon[0]
                    showCouponDialog(tmpListMemberCoupon, listMemberCoupon.size)
                } else {
                    finish()
                }
            } else {
                zhifu()
            }
        }

        // Copies the first coupon message into a ListMemberCoupon so showCouponDialog can be
        // reused. An empty list sets isfinish so the self-pay result closes the screen. Success is
        // reported to the server in every case.
        val observerAcquireCoupon = Observer<DiscountBean> { bean ->
            discoun = bean
            if (discoun?.GetAppCouponMessagelist == null || discoun?.GetAppCouponMessagelist?.size ?: 0 <= 0) {
                isfinish = true
            } else {
                val arrayListMessagelistCoupon = discoun?.GetAppCouponMessagelist
                if (arrayListMessagelistCoupon != null) {
                    val tmpAppCouponMessagelist = arrayListMessagelistCoupon[0]

                    if (tmpAppCouponMessagelist != null) {
                        val appCoupon = AutoConfirmAccountBean.ListMemberCoupon()
                        appCoupon.CouponCategoryName = tmpAppCouponMessagelist.CouponCategoryName
                        appCoupon.UseStarTime = tmpAppCouponMessagelist.UseStarTime
                        appCoupon.UseEndTime = tmpAppCouponMessagelist.UseEndTime
                        appCoupon.Content = (tmpAppCouponMessagelist.Content)
                        appCoupon.UseShop = tmpAppCouponMessagelist.UseShop
                        appCoupon.CouponCategory = tmpAppCouponMessagelist.CouponCategory
                        appCoupon.CouponName = tmpAppCouponMessagelist.CouponName
                        appCoupon.CouponValue = tmpAppCouponMessagelist.CouponValue
                        showCouponDialog(appCoupon, discoun?.GetAppCouponMessagelist?.size ?: 1)
                    }
                }
            }
            paySuccesstoTellServer()
        }
        // 领取优惠券失败时仍通知服务器支付成功
        val observerAcquireCouponError = Observer<String> {
            // The payment itself succeeded, so the server is still told, and the screen may close.
            isfinish = true
            paySuccesstoTellServer()
        }

        //      弹出错误信息
        val AutoConfirm2 = Observer<String> { msg ->
            isAutoConfirmNewSuccess = false
            // A failed checkout clears the flag, so leaving the screen afterwards does not unlock
            // the table.
            alarmDialog = AlarmDialog(this@SelfCheckout, if (TextUtils.isEmpty(msg)) StringUtils.getString(R.string.string_online_pay_failed_hint) else msg
                    .toString(), false)
            alarmDialog?.show()
        }
        // 查询可用优惠券
        val getAllTypesCouponObserver = AllTypesCouponObserver<Any>(this)


        // Each view model's result, error and loading LiveData is bound with this activity as the
        // lifecycle owner.
        selfPaySuccessViewModel.baseResultLiveData.observe(this, observerStartSelfPayObserver)
        selfPayFailedViewModel.baseResultLiveData.observe(this, observerPaySuccesstoTellServer)
        unLockUserRedEnvelopeViewModel.baseResultLiveData.observe(this, observerPaySuccesstoTellServer1)
        unLockUserRedEnvelopeViewModel.errorMsgLiveData.observe(this, observerPaySuccesstoTellServer2)
        //        选桌 返回选桌信息
        getDeskMealOrderViewModel.baseResultLiveData.observe(this, observerGetDeskMealOrder)
        getDeskMealOrderViewModel.errorMsgLiveData.observe(this, observerAutoSelectAccount1)
        //       加载状态
        getDeskMealOrderViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        //      红包 优惠券领取
        acquireCouponViewModel.baseResultLiveData.observe(this, observerAcquireCoupon)
        acquireCouponViewModel.errorMsgLiveData.observe(this, observerAcquireCouponError)


        //        结账
        confirmDeskMealOrderDetailViewModel.baseResultLiveData.observe(this, observerAutoConfirmAccount)
        //      加载状态
        confirmDeskMealOrderDetailViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        //弹出错误信息
        confirmDeskMealOrderDetailViewModel.errorMsgLiveData.observe(this, AutoConfirm2)

        getAllTypesCouponViewModel.baseResultLiveData.observe(this, getAllTypesCouponObserver)
        getAllTypesCouponViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        getAllTypesCouponViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())

        // The text is upper-cased, so the keys are matched as "SHOP=" and "TABLE=". Example:
        // "shop=12&table=7" gives shop "12" and table "7".
        val mScanInfo = intent.getStringExtra("result").toUpperCase()
        if (StringUtil.contains(mScanInfo, "SHOP=") && StringUtil.contains(mScanInfo, "TABLE=")) {
            val tmpScanInfo = StringUtil.substringAfter(mScanInfo, "SHOP=")
            val tmpTable = StringUtil.substringAfter(mScanInfo, "TABLE=")
            pre_titleShop = StringUtil.substringBefore(tmpScanInfo, "&")
            TableNo = tmpTable
            objAutoSelectAccount()
            LogUtils.d("seldsf", "shopId:$pre_titleShop--tableNo$TableNo")
        } else {
            // Without both keys no bill is requested; only the error dialog is shown.
            alarmDialog = AlarmDialog(this, StringUtils.getString(R.string.string_qrcode_content_wrong), true)
            alarmDialog!!.show()
        }
        // Syncs the checkboxes with the default payment type.
        setPayTypeChecked(selectedPayType)
    }

    private fun setAllPayTypeUnChecked() {
        iv_balance_checkbox.setImageResource(R.drawable.submit_no)
        iv_weixin_checkbox.setImageResource(R.drawable.submit_no)
        iv_alipay_checkbox.setImageResource(R.drawable.submit_no)
    }

    /**
     * Clears all three icons, then checks the one that matches; any other value leaves all of them
     * unchecked.
     */
    fun setPayTypeChecked(payType: Int) {
        setAllPayTypeUnChecked()
        if (payType == PAYTYPE_WECHAT) {// 微信支付
            iv_weixin_checkbox.setImageResource(R.drawable.submit_yes)
        } else if (payType == PAYTYPE_ALIPAY) {// 支付宝支付
            iv_alipay_checkbox.setImageResource(R.drawable.submit_yes)
        } else if (payType == PAYTYPE_BALANCE) {
            iv_balance_checkbox.setImageResource(R.drawable.submit_yes)
        }
    }

    /**
     * The total is shown with two decimals. Guests lose the coupon rows, the discount, the points
     * and the wallet row; members see them, with their balance, and a coupon query runs for this
     * member and shop.
     */
    private fun setData() {
        val tmpTotal = String.format(StringUtils.getString(R.string.string_total_price_format), StringUtils.makeDoubleDecimalTwo(StringUtils.parseDouble(autoSelectAccountBean
                ?.TotalPrice)))
        tv_total_price.text = tmpTotal

        setRequestPriceMoney(autoSelectAccountBean?.RequestPrice ?: "0")
        setDiscountMoney(autoSelectAccountBean?.DiscountPrice ?: "0")
        setPointSmall(autoSelectAccountBean?.BillIntegral ?: "0")

        if (!CookieUtils.isLogin) {
            rl_red_coupon.visibility = View.GONE
            rl_food_dish_coupon.visibility = View.GONE
            rl_cash_coupon.visibility = View.GONE
            tv_discount_price.visibility = View.INVISIBLE
            tv_integral.visibility = View.INVISIBLE
        }
        if (CookieUtils.isLogin) {
            rl_red_coupon.visibility = View.VISIBLE
            rl_food_dish_coupon.visibility = View.VISIBLE
            rl_cash_coupon.visibility = View.VISIBLE


            rl_balance.visibility = View.VISIBLE

            tv_balance_nums.text = String.format(StringUtils.getString(R.string.string_member_unit_format), StringUtils.makeDoubleDecimalTwo(StringUtils.parseDouble(CookieUtils
                    .loginBean?.MemberBalance ?: "0.0")))
            //  查询多种类型的优惠券
            getAllTypesCouponViewModel.getAllTypesCoupon(CookieUtils.loginBean?.MemberNo
                    ?: "", pre_titleShop)
        } else {
            rl_balance.visibility = View.GONE
        }
    }

    /**
     * requestPrice reads this text back and strips the yuan strings, so the format here and that
     * getter must stay in step.
     */
    fun setRequestPriceMoney(money: String) {
        val tmpMoney = String.format(StringUtils.getString(R.string.string_normal_zn_money), money)
        RequestPrice.text = tmpMoney
    }

    fun setDiscountMoney(money: String) {
        val tmpMoney = String.format(StringUtils.getString(R.string.string_discount_money_format), money)
        tv_discount_price.text = tmpMoney
    }

    fun setPointSmall(point: String) {
        val tmpPoint = String.format(StringUtils.getString(R.string.string_point_nums), point)
        tv_integral.text = tmpPoint
    }

    /***
     * 自动选台
     */
    private fun objAutoSelectAccount() {
        // The result goes to observerGetDeskMealOrder, and errors go to the alarm dialog observer.
        getDeskMealOrderViewModel.getDeskMealOrder(pre_titleShop, TableNo)
    }

    /***
     * 解锁
     */
    private fun ZFAutoNoPayUnlock() {
        // Reports the unpaid bill for this shop and table; an empty table number is sent if the
        // bill never loaded. A successful reply goes on to unlock red envelopes.
        selfPayFailedViewModel.selfPayFail(pre_titleShop, autoSelectAccountBean?.TableNo
                ?: "")
    }

    /**
     * Set from the order number in the confirm observer and carried by the pay_success_pop
     * broadcast.
     */
    var transCommentOrderId = ""

    /**
     * 告诉服务器 支付成功
     */
    private fun paySuccesstoTellServer() {
        // First broadcasts pay_success_pop with the shop and order id, then starts the self-pay
        // call, whose observer may close the screen.
        LogUtils.d("paysuccessge", "0getmultiIds")

        val intentwith_UmbrellaCoupon = Intent()
        intentwith_UmbrellaCoupon.action = "pay_success_pop"
        intentwith_UmbrellaCoupon.putExtra("TRANS_SHOP_ID", pre_titleShop)
        intentwith_UmbrellaCoupon.putExtra("TRANS_COMMENT_ORDER_ID", transCommentOrderId)
        this@SelfCheckout.sendBroadcast(intentwith_UmbrellaCoupon)
        selfPaySuccessViewModel.startSelfPay(pre_titleShop, autoSelectAccountBean?.TableNo ?: "", autoSelectAccountBean?.TableName
                ?: "", ZFstly)

    }

    /**
     * 领取优惠券
     */
    private fun AcquireCoupon() {
        // Clears isfinish before the request so the self-pay result cannot close the screen early.
        // The channel string follows the payment type. If CookieUtils.payId is null, no request is
        // made and neither acquire observer runs.
        isfinish = false
        var tmptmp = ""
        when (selectedPayType) {
            PAYTYPE_ALIPAY -> tmptmp = StringUtils.getString(R.string.string_params_self_alipay)
            PAYTYPE_WECHAT -> tmptmp = StringUtils.getString(R.string.string_params_self_wechat)
            PAYTYPE_BALANCE -> tmptmp = StringUtils.getString(R.string.string_params_self_wallet)
        }

        CookieUtils.payId?.let {
            acquireCouponViewModel.acquireCoupon(it, StringUtils.getString(R.string.url_params_platform_android_eng), tmptmp, CookieUtils
                    .loginBean?.MemberName ?: "", requestPrice)
        }
    }

    /**
     * Returns the amount shown on screen with the yuan strings removed, so it reflects the last
     * setRequestPriceMoney call.
     */
    val requestPrice: String
        get() {
            var zhifujiner = ""
            zhifujiner = RequestPrice.text.toString().replace(StringUtils.getString(R.string.string_yuan_unit), "").replace(StringUtils.getString(R.string.string_yuan), "")
            return zhifujiner
        }

    /***
     * 弹出优惠券提示框
     */
    fun showCouponDialog(listMemberCoupon: AutoConfirmAccountBean.ListMemberCoupon, showCouponNums: Int) {
        // If scanForActivity finds no activity, no dialog is created or shown.
        couponDialog = StringUtils.scanForActivity(this)?.let { CouponDialog(it, listMemberCoupon, showCouponNums) }
        couponDialog?.show()
    }

    /***
     * 结账之前根据金额和选中的优惠确定支付方式，并提交结账信息
     */
    fun ContrastAutoSelectAccount(password: String) {
        // When nothing is owed, a nonzero redmoney selects the red-envelope type. Otherwise the
        // normal-plus-dish and dish-only combinations have their own types, and a normal coupon
        // alone leaves ZFstly unchanged. When money is owed, the type follows selectedPayType.
        if (payMoney <= 0) {
            // 0元或红包足额支付
            if (redmoney != 0.0) {
                // 会员红包支付
                ZFstly = StringUtils.getString(R.string.string_params_member_elect_redenvelope)
            } else {
                if (!TextUtils.isEmpty(chooseNormalCoupon()) && !TextUtils.isEmpty(chooseFoodDishCoupon())) {
                    // 0元支付-抵用券+菜品券组合
                    ZFstly = StringUtils.getString(R.string.string_zero_price_food_cash_coupon)
                } else if (TextUtils.isEmpty(chooseNormalCoupon()) && !TextUtils.isEmpty(chooseFoodDishCoupon())) {
                    // 0元支付-仅用了菜品券
                    ZFstly = StringUtils.getString(R.string.string_zero_price_food_coupon)
                }

            }
        } else {
            ZFstly = when (selectedPayType) {
                PAYTYPE_BALANCE -> StringUtils.getString(R.string.params_wallet_pay)
                PAYTYPE_WECHAT -> StringUtils.getString(R.string.string_params_wechat)
                else -> StringUtils.getString(R.string.url_params_alipay)
            }
        }
        // The normal and dish coupon ID lists and the total are RSA-encrypted; the red envelope
        // IDs are sent as plain text. The password is MD5-hashed and then encrypted.
        val os = RSAUtils.getStringToRSAString(chooseNormalCoupon())
        val rs = chooseRedCoupon()
        val fo = RSAUtils.getStringToRSAString(chooseFoodDishCoupon())
        val tableNUm = autoSelectAccountBean?.TableNo ?: ""
        val tableCode = autoSelectAccountBean?.TableName ?: ""
        val totalPriceRspEncode = RSAUtils.getStringToRSAString(autoSelectAccountBean
                ?.TotalPrice)
        val zhifust = ZFstly
        val passwordMd5RspEncode = RSAUtils.getStringToRSAString(RSAUtils.MD5String(password))

        confirmDeskMealOrderDetailViewModel.confirmDeskMealOrderDetail(pre_titleShop, StringUtils.getString(R.string.url_params_platform_android_eng)
                , os, rs, fo, tableNUm, tableCode, totalPriceRspEncode, zhifust, passwordMd5RspEncode)
        this.password = ""//密码传输一遍失效
    }

    private var orderNumberFromServer: String? = null

    /**
     * Creates the payment helper on first use and rebuilds the order number the same way as the
     * confirm observer. It stores the number in CookieUtils.payId, which AcquireCoupon reads
     * later.
     */
    private fun zhifu() {
        if (mobilePaymentSetISNO == null)
            mobilePaymentSetISNO = MobilePaymentSetISNO(this)
        // 订单号
        if (CookieUtils.isLogin) {
            if (!TextUtils.isEmpty(CookieUtils.loginBean?.MemberCardNo)) {
                orderNumberFromServer = autoSelectAccountBean?.BillNo + StringUtils.getString(R.string.string_params_a) + CookieUtils.loginBean
                        ?.MemberCardNo
            }
        } else {
            orderNumberFromServer = autoSelectAccountBean?.BillNo + StringUtils.getString(R.string.string_params_a)
        }
        CookieUtils.payId = """$orderNumberFromServer"""
        if (selectedPayType == PAYTYPE_ALIPAY) {//支付宝支付
            mobilePaymentSetISNO?.let {
                mobilePaymentSetISNO!!.setlister(object : MobilePaymentSetISNO.Zhifu {
                    override fun get(returnType: Int) {
                        if (returnType == 1) {
                            mobilePaymentSetISNO?.initAliPayWithCoupons(StringUtils.getString(R.string.params_tudali_food), payMoney
                                    , orderNumberFromServer.toString(), "30", aplayResult, chooseNormalCoupon(), chooseRedCoupon()
                                    , chooseFoodDishCoupon(), pre_titleShop)
                        } else {
                            ZFAutoNoPayUnlock()
                        }
                    }
                })
            }

            // When isno() is false, init() runs instead. The listener registered above then starts
            // the payment when MobilePaymentSetISNO calls get(1), and unlocks the table otherwise.
            if (mobilePaymentSetISNO?.isno() ?: false) {
                mobilePaymentSetISNO?.initAliPayWithCoupons(StringUtils.getString(R.string.params_tudali_food), payMoney
                        , orderNumberFromServer.toString(), "30", aplayResult, chooseNormalCoupon(), chooseRedCoupon()
                        , chooseFoodDishCoupon(), pre_titleShop)
            } else {
                mobilePaymentSetISNO?.init()
            }


        } else if (selectedPayType == PAYTYPE_WECHAT) {//微信支付
            CookieUtils.wechatPayType = 5
            // This listener handles only failure. For WeChat, success comes through the receiver
            // registered in onCreate.
            mobilePaymentSetISNO?.setlister(MobilePaymentSetISNO.Zhifu { returnType ->
                if (returnType != 1) {// 失败
                    T.showShort(this@SelfCheckout, StringUtils.getString(R.string.string_wechat_pay_failed))
                    ZFAutoNoPayUnlock()
                }
            })

            val testtostrin = orderNumberFromServer.toString()

            // The amount is passed as Double.toString, for example 12.5 becomes "12.5", while
            // Alipay receives the Double itself.
            mobilePaymentSetISNO?.weChatinitWithCoupons(testtostrin, payMoney.toString(), StringUtils.getString(R.string.string_params_food), chooseNormalCoupon(), pre_titleShop, chooseRedCoupon(), chooseFoodDishCoupon())

        }
    }

    /**
     * The warning appears when a red envelope is in use or no coupon was selected yet. isAble is
     * already toggled, so the coupon value is added or subtracted. If coupons cover the total, for
     * example 50+40 against 80, the dish coupons are released. Red envelopes are then dropped and
     * the amount recomputed.
     */
    fun updateSelectedNormalCoupon(couponBean: AllTypesCouponBean.MemberCouponListBean) {
        if (redmoney > 0 || couponmoney == 0.0) {
            Utils.showUserDefinedDialog(this, StringUtils.getString(R.string.string_coupon_not_discount_warning))
        }

        if (couponBean.isAble) {
            couponmoney += StringUtils.parseDouble(couponBean.CouponValue)
        } else {
            couponmoney -= StringUtils.parseDouble(couponBean.CouponValue)
        }
        if (couponmoney > 0) {
            if (StringUtils.parseDouble(autoSelectAccountBean?.TotalPrice) <= couponmoney) {
                releaseAllFoodDishCoupons()
            }
        }
        redmoney = 0.0
        setRequestPayAndDiscountMoney()
    }

    /**
     * Mirrors the normal-coupon update: it warns if coupons are in use, adds or subtracts this
     * envelope, then clears couponmoney and recomputes.
     */
    fun updateSelectRedBean(redCouponBean: AllTypesCouponBean.UserCouponListBean) {
        if (couponmoney > 0) {
            Utils.showUserDefinedDialog(this, StringUtils.getString(R.string.string_coupon_and_redenvelope_cant_use_same_time))
        }
        if (redCouponBean.isAble) {
            redmoney += redCouponBean.CouponMoney
        } else {
            redmoney -= redCouponBean.CouponMoney
        }
        couponmoney = 0.0
        setRequestPayAndDiscountMoney()
    }

    /**
     * Returning from a payment app with checkout submitted but not confirmed unlocks the table.
     */
    override fun onRestart() {
        super.onRestart()
//        解锁数据
        checkIsAutoConfirmSuccesstoUnlockPay()
    }


    /**
     * 选择菜品券
     */
    internal fun updateSelectedFoodDishCoupon(foodDishBean: AllTypesCouponBean.DishCouponListBean) {
        // Finds the first dish on the bill whose DishName equals the coupon name.
        var tmpAutoOrderBeanWhichDishNameIsCurrentCouponName: AutoOrderBean? = null
        if (autoSelectAccountBean?.Dish != null) {
            for (i in autoSelectAccountBean!!.Dish!!) {
                if (i.DishName == foodDishBean.CouponName) {
                    tmpAutoOrderBeanWhichDishNameIsCurrentCouponName = i
                    break
                }
            }
        }
        if (tmpAutoOrderBeanWhichDishNameIsCurrentCouponName != null) {
            // The per-unit paid price is DishMoney divided by DishQuantity, rounded to two
            // decimals. Example: DishMoney 45, quantity 3 and DishPrice 18 give 15.00. Selecting
            // the coupon then adds 15.00 to foodCouponAfterDiscountMoney and 18 to
            // foodCouponRealMoney.
            val tmpPerDishMoney = StringUtils.parseDouble(tmpAutoOrderBeanWhichDishNameIsCurrentCouponName.DishMoney) / StringUtils.parseDouble(tmpAutoOrderBeanWhichDishNameIsCurrentCouponName.DishQuantity)//每份菜的折后价格（整份）
            val tmpPerDishMoneyDismount = StringUtils.makeDoubleDecimalTwoDouble(tmpPerDishMoney)
            val tmpPerDishMoneyDismount2 = StringUtils.parseDouble(tmpAutoOrderBeanWhichDishNameIsCurrentCouponName.DishPrice) - tmpPerDishMoneyDismount
            val coupon_dismountNums = StringUtils.makeDoubleDecimalTwoDouble(tmpPerDishMoneyDismount2)
            if (foodDishBean.isAble) {// 选中
                // Coupons cannot exceed the dish quantity; with quantity 2 and two already used, a
                // third is rejected. It is unchecked only while the list is idle and not laying
                // out, so notifyItemChanged is not called during layout.
                if (StringUtils.parseDouble(tmpAutoOrderBeanWhichDishNameIsCurrentCouponName.DishQuantity) <= tmpAutoOrderBeanWhichDishNameIsCurrentCouponName.deductByFoodCoupons) {
                    if (rv_food_dish_coupon.scrollState == 0 && !rv_food_dish_coupon.isComputingLayout) {
                        foodDishBean.isAble = false
                        rvFoodDishCouponAdapter?.notifyItemChanged(foodCouponBeans.indexOf(foodDishBean))
                        T.showShort(this, String.format(StringUtils.getString(R.string.string_dish_over_nums), foodDishBean.CouponName))
                    }
                    return
                }
                tmpAutoOrderBeanWhichDishNameIsCurrentCouponName.deductByFoodCoupons++
                foodCouponAfterDiscountMoney += tmpPerDishMoneyDismount
                foodCouponRealMoney += StringUtils.parseDouble(tmpAutoOrderBeanWhichDishNameIsCurrentCouponName.DishPrice)
            } else {// 取消选中
                // Deselecting only subtracts when this dish has a deduction, so the counter never
                // goes below zero.
                if (tmpAutoOrderBeanWhichDishNameIsCurrentCouponName.deductByFoodCoupons != 0) {
                    tmpAutoOrderBeanWhichDishNameIsCurrentCouponName.deductByFoodCoupons--
                    foodCouponAfterDiscountMoney -= tmpPerDishMoneyDismount
                    foodCouponRealMoney -= StringUtils.parseDouble(tmpAutoOrderBeanWhichDishNameIsCurrentCouponName.DishPrice)
                }
            }
            setRequestPayAndDiscountMoney()
        } else {
            // A coupon for a dish that is not on the bill is unchecked again right away.
            foodDishBean.isAble = false
            rvFoodDishCouponAdapter?.notifyItemChanged(foodCouponBeans.indexOf(foodDishBean))
            T.showShort(this, String.format(StringUtils.getString(R.string.string_dish_not_contains), foodDishBean.CouponName))
        }
    }

    /**
     * Owed amount = total − redmoney − dish deduction − couponmoney − store discount. The dish
     * deduction is the full price and the discount is 0 when couponmoney > 0. Example: total 100,
     * discount 10, dish deduction 15 and no coupon give 75. Total 100, coupon 20 and dish full
     * price 18 give 62. A result at or below 0 becomes 0 and unchecks every payment type.
     */
    fun setRequestPayAndDiscountMoney() {
        if (redmoney != 0.0) {//使用红包--》释放所有抵用券的选中状态
            releaseNormalCouponCheckStatus()
        } else {//使用抵用券--》释放所有红包的选中状态
            releaseRedCouponCheckStatus()
        }
        if (couponmoney == 0.0) {
            setPointSmall(autoSelectAccountBean?.BillIntegral ?: "0")
            setDiscountMoney(autoSelectAccountBean?.DiscountPrice ?: "0")
            tv_normal_coupon_money.visibility = View.GONE
        } else {
            tv_normal_coupon_money.visibility = View.VISIBLE
            tv_normal_coupon_money.text = String.format(StringUtils.getString(R.string.string_normal_coupon_money), StringUtils.makeDoubleDecimalTwo(couponmoney))
            setDiscountMoney("0")
            setPointSmall("0")
        }
        if (foodCouponRealMoney > 0) {//显示菜品券金额
            tv_food_dish_coupon_money.visibility = View.VISIBLE
            tv_food_dish_coupon_money.text = (if (couponmoney > 0)
                                                 StringUtils.getString(R.string.string_food_dish_coupon_money_title_with_colon)
                                             else
                                                 StringUtils.getString(R.string.string_food_dish_coupon_money_after_discount_title_with_colon)) + StringUtils.getString(R.string.string_yuan_unit) + StringUtils.makeDoubleDecimalTwo(if (couponmoney > 0)
                foodCouponRealMoney
            else
                foodCouponAfterDiscountMoney) + StringUtils.getString(R.string.string_yuan)
        } else {
            tv_food_dish_coupon_money.visibility = View.GONE
        }
        payMoney = StringUtils.parseDouble(autoSelectAccountBean?.TotalPrice) - redmoney - (if (couponmoney > 0)
            foodCouponRealMoney
        else
            foodCouponAfterDiscountMoney) - couponmoney - (if (couponmoney > 0)
            0.0
        else
            StringUtils.parseDouble(autoSelectAccountBean?.DiscountPrice))
        if (payMoney > 0) {
            setPayTypeChecked(selectedPayType)
            setRequestPriceMoney(StringUtils.makeDoubleDecimalTwo(payMoney))
        } else {
            payMoney = 0.0
            setAllPayTypeUnChecked()
            setRequestPriceMoney("0")
        }
    }

    /**
     * Also shows the red envelope amount, because this runs exactly when envelopes take over from
     * coupons.
     */
    fun releaseNormalCouponCheckStatus() {
        if (redmoney > 0) {
            tv_red_coupon_money.visibility = View.VISIBLE
            tv_red_coupon_money.text = String.format(StringUtils.getString(R.string.string_red_coupon_money), StringUtils.makeDoubleDecimalTwo(redmoney))
        }
        couponId = ""
        couponmoney = 0.0
        rvNormalCouponAdapter?.updateUnCheckeAll()
    }

    fun releaseRedCouponCheckStatus() {
        redids = ""
        redmoney = 0.0
        tv_red_coupon_money.text = ""
        tv_red_coupon_money.visibility = View.GONE
        rvRedCouponAdapter?.updateUnCheckedAllRedCoupon()
    }

    /**
     * Resets both dish totals and every dish's deduction count, so later selections start from
     * zero.
     */
    fun releaseAllFoodDishCoupons() {
        foodCouponRealMoney = 0.0
        foodCouponAfterDiscountMoney = 0.0
        autoSelectAccountBean?.Dish?.forEach { it.deductByFoodCoupons = 0 }
        foodCouponIds = ""
        tv_food_dish_coupon_money.text = ""
        tv_food_dish_coupon_money.visibility = View.GONE
        rvFoodDishCouponAdapter?.updateUnCheckeAll()
    }

    /**
     * Unlocks any checkout still awaiting payment, unregisters the receiver and dismisses any open
     * dialogs.
     */
    override fun onDestroy() {
        super.onDestroy()
//        解锁数据
        checkIsAutoConfirmSuccesstoUnlockPay()
        unregisterReceiver(BroadcastReceiver)
        couponDialog?.cancel()
        if (alarmDialog != null) {
            alarmDialog!!.cancel()
        }
    }

    fun checkIsAutoConfirmSuccesstoUnlockPay() {
        if (isAutoConfirmNewSuccess) {
            ZFAutoNoPayUnlock()
        }
    }

    private fun showConfirmPopupWindow(ts: String) {
        passworddialog = PasswordDialog(this, ts, R.style.FinalsDialogtwo)
        passworddialog?.show()
    }

    /**
     * Joins the KeyIDs of the selected envelopes with commas and removes the trailing comma; for
     * example, 3 and 8 give "3,8" and none gives "". The result is also stored in redids.
     */
    private fun chooseRedCoupon(): String {
        redids = ""
        if (redCouponBeans.size > 0) {
            for (i in redCouponBeans.indices) {
                if (redCouponBeans[i].isAble) {
                    redids = redids + redCouponBeans[i].KeyID + ","
                }
            }
            if (!TextUtils.isEmpty(redids)) {
                redids = redids.substring(0, redids.length - 1)
            }
        }
        return redids
    }

    /**
     * Same joining rule, using coupon IDs; the result is also stored in couponId.
     */
    private fun chooseNormalCoupon(): String {
        couponId = ""
        if (normalCouponBeans.size > 0) {
            for (i in normalCouponBeans.indices) {
                if (normalCouponBeans[i].isAble) {
                    couponId += normalCouponBeans[i].ID.toString() + ","
                }
            }
            if (!TextUtils.isEmpty(couponId)) {
                couponId = couponId.substring(0, couponId.length - 1)
            }
        }
        return couponId
    }

    /**
     * Same joining rule, for the selected dish coupons.
     */
    private fun chooseFoodDishCoupon(): String {
        foodCouponIds = ""
        if (foodCouponBeans.size > 0) {
            for (i in foodCouponBeans.indices) {
                if (foodCouponBeans[i].isAble) {
                    foodCouponIds += foodCouponBeans[i].ID.toString() + ","
                }
            }
            if (!TextUtils.isEmpty(foodCouponIds)) {
                foodCouponIds = foodCouponIds.substring(0, foodCouponIds.length - 1)
            }
        }
        return foodCouponIds
    }

    /**
     * 支付成功
     */
    fun updatePaySuccess(isPaySuccess: Boolean) {
        // Success clears the pending-unlock flag. The broadcast carries the flag, whether true or
        // false, to other screens.
        if (isPaySuccess) {
            isAutoConfirmNewSuccess = false
        }
        val intent = Intent()
        intent.action = "ACTION_IS_PAY_SUCCESS"
        intent.putExtra("ACTION_IS_PAY_SUCCESS_DATA", isPaySuccess)
        sendBroadcast(intent)
    }

    //支付宝支付回调
    internal var aplayResult: AplayResult = object : AplayResult() {
        // A pending Alipay result is handled like an unpaid bill, so the table is unlocked.
        override fun onWait() {
            tv_pay_the_bill.isEnabled = true
            T.showShort(this@SelfCheckout, StringUtils.getString(R.string.string_confirming_order))
            ZFAutoNoPayUnlock()
        }

        // Matches the WeChat success path: mark the bill paid, then request reward coupons, which
        // in turn reports to the server.
        override fun onSuccess() {
            tv_pay_the_bill.isEnabled = true
            T.showShort(this@SelfCheckout, StringUtils.getString(R.string.string_pay_success))
            updatePaySuccess(true)
            AcquireCoupon()
        }

        // Clears the payId that zhifu stored, then unlocks the table.
        override fun onCancel() {
            tv_pay_the_bill.isEnabled = true
            T.showShort(this@SelfCheckout, StringUtils.getString(R.string.string_pay_cancel))
            CookieUtils.payId = ""
            ZFAutoNoPayUnlock()
        }
    }
}
