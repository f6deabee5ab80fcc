/*
 * Builds a takeout or invite order from the cart rows in TakeoutPreOrderDao, submits it, and runs
 * the payment steps that follow. onCreate reads the address, shop and discount extras and fills
 * the form, then processLogic wires the ViewModels and asks for server time. The time observer
 * sets Hours and Minutes and calls ShowView, which picks a default booking time and calls shuaxin
 * to recompute the subtotal, delivery fee, red-envelope deduction and payable price. Tapping
 * buyonline_Chose checks the form, then either opens a six-digit password pad for balance payment
 * or calls xiadan, which posts the JSON from getJson. Payment callbacks, broadcasts and onResume
 * end the screen by clearing the cart, and a 30-minute RxJava timer also closes it.
 */
package com.bralario.activity.takeout

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.bralario.activity.alipay.AplayResult
import com.bralario.activity.home.nearbyrestaurant.RouteActivity
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.activity.home.recharge.PasswordInputPopupWindow
import com.bralario.activity.takeout.adapter.RvSubmitOrderFoodDetailAdapter
import com.bralario.activity.takeout.bean.AddressKU
import com.bralario.activity.takeout.bean.HongBaoBean
import com.bralario.activity.takeout.bean.OrderData
import com.bralario.activity.takeout.bean.SelectAlermSetBean
import com.bralario.activity.takeout.bean.SubOrderCallback
import com.bralario.activity.takeout.bean.TimeData
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.TakeoutPreOrderDao
import com.bralario.dialog.BottomTableWareDialog
import com.bralario.dialog.BottomTimeDialog
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.StringUtil
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.DateUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.CommitDeliveryOrderViewModel
import com.bralario.viewmodel.GetAliWechatPayResultViewModel
import com.bralario.viewmodel.LocationViewModel
import com.bralario.viewmodel.QueryInternetTimeViewModel
import com.bralario.viewmodel.QueryOrderViewModel
import com.lanlavo.tudali.R

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Most state lives in mutable fields that shuaxin writes and getJson reads, so shuaxin must have
 * run before getJson for price, WaiSongFeiJson and hongbao_jine to be current.
 */
class SubmitOrders : KotlinBaseActivity(), View.OnClickListener {
    /**
     * Set in onActivityResult to whether the returned invoice text is non-empty; getJson turns it
     * into the yes or no string sent as InvoiceFlag.
     */
    internal var InvoiceISNO = false
    /**
     * Minute of the server or device time; ShowView copies it into myMinutes when it builds the
     * default booking time.
     */
    internal var Minutes = 0
    /**
     * Cart subtotal after the member card discount on flagged dishes and after the full-reduction
     * rule; shown in orders_money and used by shuaxin as the base for price.
     */
    internal var SSmoney = 0f
    var bottomTimeDialog: BottomTimeDialog? = null
    lateinit var commitDeliveryOrderViewModel: CommitDeliveryOrderViewModel
    /**
     * Starts as the device time in processLogic and is replaced by the parsed server time; shuaxin
     * compares it against the free-delivery window.
     */
    internal var date: Date? = null
    lateinit var getAliWechatPayResultViewModel: GetAliWechatPayResultViewModel
    /**
     * Negative amount string for the red-envelope row in getJson, capped at the price before the
     * deduction, so an envelope of 10 against a price of 28 gives "-10".
     */
    internal var hongbao_jine: String? = null
    var isDiscount = false
    var isInvide = false

    internal var itemsOnClick: View.OnClickListener? = null
    lateinit var locationViewModel: LocationViewModel

    /**
     * Latest location latitude; 0.0 means no fix, and navigation then refuses to open the route
     * screen.
     */
    private var mCurrentLantitude: Double = 0.toDouble()

    private var mCurrentLongitude: Double = 0.toDouble()

    /**
     * Raw cart total (count times price, no discounts); sent as OrderMoney, and getJson compares
     * it with price to choose the Discount value.
     */
    internal var money = 0f
    /**
     * Booking hour; ShowView sets a default and the time dialog overwrites it, and getJson formats
     * it together with myMinutes into BookingTime.
     */
    internal var myHours = 0
    internal var myMinutes = 0
    internal var passwordInputPopupWindow: PasswordInputPopupWindow? = null
    /**
     * Handler taken from the password popup; savePass and deletePass send it messages carrying the
     * digit count so the popup can redraw.
     */
    internal var popHandler: Handler? = null
    /**
     * Amount left to pay: SSmoney plus any delivery fee, minus the red envelope, never below 0. A
     * value of 0 or less makes getJson switch the payment style to red envelope.
     */
    internal var price = 0.0
    lateinit var queryInternetTimeViewModel: QueryInternetTimeViewModel
    lateinit var queryOrderViewModel: QueryOrderViewModel
    private var restaurantInfoListBean: RestaurantInfoList? = null
    var rvSubmitOrderFoodDetailAdapter: RvSubmitOrderFoodDetailAdapter? = null
    var selectedShopInfo: RestaurantInfoList? = null
    /**
     * Subscription from countDownTime; unsubscribed in onDestroy so the timer no longer calls
     * finish after the screen is gone.
     */
    var splashTimer: Subscription? = null

    var tableWareDialog: BottomTableWareDialog? = null
    lateinit var takeoutPreOrderDao: TakeoutPreOrderDao
    /**
     * PayStyle string sent in the order JSON; set by Onlin_paymentSelect, or by getJson when price
     * is 0 or less.
     */
    internal var zhifuFS: String? = null
    /**
     * Amount from the TRANS_DISCOUNTRULE_PRICE extra, used as the DishPrice of the extra discount
     * row when isDiscount is true.
     */
    var DiscountRulePrice = ""
    /**
     * The timer emits COUNTDOWN_TIME + 1 ticks, and only the last one closes the screen.
     */
    val COUNTDOWN_TIME = 30//MINUTE
    /**
     * Shop key from the intent; sent as OrganziationNo only when selectedShopInfo is null.
     */
    var selectedShopId = ""

    /**
     * ErrorInfo holds the time string; its first 10 characters are taken as the date part of any
     * booking time.
     */
    var serverTimeData = TimeData()

    /**
     * Its OrderID is passed to the payment-result query and to the order query in onResume.
     */
    var innerSubOrderCallback = SubOrderCallback()
    internal var Onlin_paymentISNO = 3 //1表示红包 2表示微信 3表示支付宝 4表示余额
    /**
     * Stays 8 until a time result arrives, and the submit check rejects 8, so an order cannot be
     * placed before the time lookup ends.
     */
    internal var Hours = 8
    /**
     * Final OrderDetail item (the delivery fee row), rebuilt on every shuaxin run with either the
     * configured fee or 0.
     */
    internal var WaiSongFeiJson = ""
    /**
     * Six keypad digits joined by savePass; xiadan reads it and resets it to empty afterwards.
     */
    internal var passwd = ""
    internal var passwordList: MutableList<String>? = ArrayList()
    /**
     * Replaced in onCreate by the TRANS_TAKEOUT_ADDRESSBEAN extra when one is present; otherwise
     * this empty bean is kept.
     */
    var takeoutAddressBean = AddressKU()
    /**
     * Sends two action-only broadcasts. It runs next to deleteAllTakeoutPreOrderBean on every path
     * where payment ends (WeChat broadcast, the Alipay callbacks, onResume), but not when the
     * timer closes the screen.
     */
    fun closeShopCartAndMenuPage() {
        sendBroadcast(Intent("ACTION_CLOSE_TAKEOUT_SHOPCART"))
        sendBroadcast(Intent("OrderingOnline"))
    }

    //提交订单需要的json
    private fun getJson(): String {
        // Builds the submit JSON by string concatenation from the form, the fields set by shuaxin
        // and every cart row; the invoice flag is a localized yes or no string.
        val invoice = if (InvoiceISNO) StringUtils.getString(R.string.string_yes) else StringUtils.getString(R.string.string_no)


        // JsonTime is empty while tv_invite_time still shows the default takeout text. Otherwise
        // it is the server date plus myHours:myMinutes:00, with no zero-padding, so 12:05 is sent
        // as 12:5:00.
        val tv_invite_time = findViewById<TextView>(R.id.tv_invite_time)
        val JsonTime = if ((StringUtils.getString(R.string.string_time_takeout_default) == tv_invite_time.text.toString())) {
            ""
        } else {
            "" + serverTimeData.ErrorInfo.substring(0, 10) + " " + myHours + ":" + myMinutes + ":00"
        }

        // A price of 0 or less means the red envelope covers the whole order, so the payment style
        // is forced to red envelope whatever the user picked.
        if (this.price <= 0) {
            this.zhifuFS = StringUtils.getString(R.string.string_red_envelope)    //红包支付
            this.Onlin_paymentISNO = 1
        }

        // The member card number goes through RSAUtils only when it is not blank; guests send an
        // empty string.
        val cardNumber = if (!StringUtil.isBlank(CookieUtils.getLoginBean()?.MemberCardNo ?: "")) {
            RSAUtils.getStringToRSAString(CookieUtils.getLoginBean()?.MemberCardNo ?: "")
        } else {
            ""
        }

        CookieUtils.getLoginBean()?.CardDiscount
        // Discount is "100" when the total needed no reduction at all (money equals price);
        // otherwise the member's CardDiscount is sent.
        val cardDiscount = if (money.toDouble() == price) {
            "100"
        } else {
            CookieUtils.getLoginBean()?.CardDiscount ?: ""
        }

        hongbaoBean.ID
        // The red-envelope ID goes through RSAUtils only when an envelope is selected; the default
        // HongBaoBean leaves the ID blank.
        val hongbao_id = if (StringUtil.isBlank(hongbaoBean.ID)) {
            ""
        } else {
            RSAUtils.getStringToRSAString(hongbaoBean.ID)
        }

        // Amounts are formatted to two decimals before RSAUtils, so money 25.5 becomes "25.50".
        // Only Remark and the receiver name go through escapeJson, and invite orders send an empty
        // OrderUserName. OrganziationNo prefers the key of the selected shop.
        val finalJson = "{OrderID:\"\",MemberCardNo:\"" + cardNumber +
                "\",OrderMoney:\"" + RSAUtils.getStringToRSAString(DecimalFormat("0.00").format(money)) +
                "\",RealMoney:\"" + RSAUtils.getStringToRSAString(DecimalFormat("0.00").format(this.price)) +

                "\",Discount:\"" + RSAUtils.getStringToRSAString(cardDiscount) +
                "\",PayStyle:\"" + this.zhifuFS +
                "\",InvoiceFlag:\"" + invoice +
                "\",BookingTime:\"" + getBookingTime(JsonTime) +
                "\",Remark:\"" + escapeJson(getRemark()) + "\",AppVersion:\"" + Utils.getVersionCode(this) + "\",OrderFrom:\"安卓设备\",LuckyMoneyID:\"" + hongbao_id +
                "\",DeliveryInfo:[{OrderMobile:\"" + getPhoneNumber() + "\",OrderUserName:\"" +
                (if (!isInvide) escapeJson(findViewById<EditText>(R.id.et_receiver_username).text.toString()) + "" else "") + "\",CityName:\"" + "" + "\",OrderMealCrossing:\"" + "" + "\",OrderUserAddress:\"" +
                getAddress() + "\",OrganziationNo:\"" + (if (selectedShopInfo != null) selectedShopInfo?.KeyID else selectedShopId) + "\",OrderSex:\"" + takeoutAddressBean.OrderSex + "\"}],OrderDetail:["
        var mutable = finalJson

        // Each cart row contributes its own getjson() wrapped in braces, followed by a comma. The
        // DAO list is read again on every pass of the loop.
        for (i in takeoutPreOrderDao.getAllTakeoutPreOrderBean().indices) {
            mutable += "{" + takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].getjson() + "},"
        }

        // Extra row carrying DiscountRulePrice, added only when the menu passed TRANS_IS_DISCOUNT.
        if (isDiscount) {
            mutable += "{\"DishName\" : \"外送优惠\",\"DishNum\" : \"1\",\"DishPrice\" : \"" + this.DiscountRulePrice + "\" },"
        }

        // Red-envelope row whose price is the negative amount shuaxin stored in hongbao_jine.
        if (!StringUtil.isBlank(hongbaoBean.ID)) {
            mutable += "{\"DishName\" : \"外送优惠\",\"DishNum\" : \"1\",\"DishPrice\" : \"" + hongbao_jine + "\" },"
        }

        // The delivery fee object is always appended last and closes the array, so every earlier
        // item can safely end with a comma.
        mutable += WaiSongFeiJson + "]}"
        LogUtils.d("finalJson,", "final" + mutable)
        return mutable
    }

    /**
     * The backslash is replaced first, so backslashes added by the later replacements are not
     * doubled; for example a"b becomes a\"b.
     */
    private fun escapeJson(s: String): String {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
    }

    /**
     * Joins invoice, tableware and note with "|", skipping any view that still shows its
     * placeholder. With no invoice but a tableware count, the result starts with "|".
     */
    private fun getRemark(): String {
        var mutableString = ""
        if (findViewById<TextView>(R.id.tv_invoice_content).text != StringUtils.getString(R.string.string_not_selected))
            mutableString += StringUtils.getString(R.string.string_invoice) + ":" + findViewById<TextView>(R.id.tv_invoice_content).text.toString()

        if (findViewById<TextView>(R.id.tv_tableware_nums).text != StringUtils.getString(R.string.string_not_selected))
            mutableString += "|" + StringUtils.getString(R.string.string_tableware) + ":" + findViewById<TextView>(R.id.tv_tableware_nums).text.toString()

        if (findViewById<TextView>(R.id.tv_note).text != StringUtils.getString(R.string.string_note_content_hint))
            mutableString += "|" + StringUtils.getString(R.string.string_note) + ":" + findViewById<TextView>(R.id.tv_note).text.toString()

        LogUtils.d("发票--", mutableString)
        return mutableString
    }

    /**
     * Invite orders send the server date plus the tv_invite_time text as typed; delivery orders
     * use the JsonTime that getJson built.
     */
    fun getBookingTime(defultTime: String): String {
        return if (isInvide) {

            "${serverTimeData.ErrorInfo.substring(0, 10)} ${findViewById<TextView>(R.id.tv_invite_time).text.toString()}"

        } else {
            defultTime
        }
    }

    /**
     * Invite orders with a shop send "ShopName|ShopAddress" instead of the delivery address.
     */
    fun getAddress(): String? {
        return if (isInvide && selectedShopInfo != null) {
            "" + selectedShopInfo?.ShopName + "|" + selectedShopInfo?.ShopAddress
        } else {
            takeoutAddressBean.OrderUserAddress
        }

    }

    fun getPhoneNumber(): String {
        return findViewById<EditText>(R.id.tv_user_phone).text.toString()
    }

    /**
     * Runs the click only when isFastDoubleClick(500) returns true; every view id registered in
     * onCreate lands in this when.
     */
    override fun onClick(v: View?) {
        if (!isFastDoubleClick(500)) return

        when (v?.id) {
            // Starts location lookup; the fix arrives in locationObserver, which calls navigation.
            R.id.fl_distance -> {
                LogUtils.d("点击距离")
                locationViewModel.startLocation()
            }
            // Opens the invoice screen with request code 212; onActivityResult checks the result
            // code, not the request code.
            R.id.rl_input_invoice -> startActivityForResult(Intent(this, InvoiceActivity::class.java), 212)
            R.id.ll_invite_time -> {
                bottomTimeDialog = BottomTimeDialog(this@SubmitOrders)
                bottomTimeDialog?.show()
                bottomTimeDialog?.setOnHourMinuteSelectListener(object : BottomTimeDialog.OnHourMinuteSelectListener {
                    override fun hourMinuteSelectResult(hourMinute: String) {
                        //11:15
                        val timeList = hourMinute.split(":")
                        myHours = timeList[0].toInt()
                        myMinutes = timeList[1].toInt()
                        // Zero-padding applies only to the label, so 9:5 shows as 9:05 while
                        // myMinutes stays 5.
                        val myMinutesStr = if (myMinutes < 10) {
                            "0" + myMinutes
                        } else {
                            "" + myMinutes
                        }

                        // The label changes only while it is visible; myHours and myMinutes are
                        // updated either way.
                        if (findViewById<TextView>(R.id.tv_invite_time).visibility == View.VISIBLE) {
                            /**邀约时间*/
                            this@SubmitOrders.findViewById<TextView>(R.id.tv_invite_time).text = myHours.toString() + ":" + myMinutesStr

                        }
                        bottomTimeDialog?.dismiss()
                    }

                })
            }


            R.id.rl_note -> {
                LogUtils.d("添加备注")
                // The note screen is opened with request code 0, and its text is read back in
                // onActivityResult when the result code is 213.
                startActivityForResult(Intent(this@SubmitOrders, TakeOutMarkActivity::class.java), 0)

            }
            R.id.rl_select_tableware -> {
                tableWareDialog = BottomTableWareDialog(this@SubmitOrders, false, true)
                tableWareDialog?.setOnTablewareNumberSelectListener(object : BottomTableWareDialog.OnTablewareNumberSelectListener {
                    override fun tableWareSelectResult(tableWareNums: String) {
                        // A numeric choice gets the tableware unit appended; any other choice is
                        // shown as returned by the dialog.
                        if (StringUtils.isNumeric(tableWareNums)) {
                            findViewById<TextView>(R.id.tv_tableware_nums).text = (tableWareNums + StringUtils.getString(R.string.string_unit_tableware))
                        } else {
                            findViewById<TextView>(R.id.tv_tableware_nums).text = tableWareNums
                        }
                        tableWareDialog?.dismiss()
                    }

                })
                tableWareDialog?.show()
            }

            // The chosen envelope comes back through the ACTION_RED_COUPON_SELECT broadcast, and
            // onRestart then reruns shuaxin to apply it.
            R.id.hongbao_select -> if (CookieUtils.getIsLogin()) {
                startActivity(Intent(this, RedEnvelopeTak::class.java))
            } else {
                T.showShort(this@SubmitOrders, StringUtils.getString(R.string.cant_use_red_envelope_not_member))
            }

            // Balance is accepted only when it is strictly greater than price, so a balance of
            // 30.00 against a price of 30.00 is rejected.
            R.id.layout_yue -> if (StringUtils.parseDouble(CookieUtils.getLoginBean()?.MemberBalance ?: "0.0") > this.price) {
                this.Onlin_paymentISNO = 4
                this.Onlin_paymentSelect(this.Onlin_paymentISNO)
            } else {
                T.showShort(this@SubmitOrders, StringUtils.getString(R.string.string_balance_not_enough))
            }
            R.id.iv_balance_checkbox -> if (StringUtils.parseDouble(CookieUtils.getLoginBean()?.MemberBalance ?: "0.0") > this.price) {
                this.Onlin_paymentISNO = 4
                this.Onlin_paymentSelect(this.Onlin_paymentISNO)
            } else {
                T.showShort(this@SubmitOrders, StringUtils.getString(R.string.string_balance_not_enough))
            }
            // Each payment row and its checkbox set the same code and redraw the checkboxes
            // through Onlin_paymentSelect.
            R.id.layout_weixin -> {
                this.Onlin_paymentISNO = 2
                this.Onlin_paymentSelect(this.Onlin_paymentISNO)
            }
            R.id.iv_wechat_checkbox -> {
                this.Onlin_paymentISNO = 2
                this.Onlin_paymentSelect(this.Onlin_paymentISNO)
            }
            R.id.layout_zfb -> {
                this.Onlin_paymentISNO = 3
                this.Onlin_paymentSelect(this.Onlin_paymentISNO)
            }
            R.id.iv_alipay_checkbox -> {
                this.Onlin_paymentISNO = 3
                this.Onlin_paymentSelect(this.Onlin_paymentISNO)
            }
            R.id.buyonline_Chose -> {
                // Checks run in a fixed order and each returns on the first failure: shop name,
                // shop address and invite time for invite orders, receiver name for delivery, then
                // phone, then business hours.
                if (isInvide && (selectedShopInfo == null || this.selectedShopInfo?.ShopName.isNullOrEmpty())) {
                    T.showShort(this@SubmitOrders, StringUtils.getString(R.string.string_warning_invide_info))
                    return
                }
                if (isInvide && (selectedShopInfo?.ShopAddress ?: null).isNullOrEmpty()) {
                    T.showShort(this@SubmitOrders, StringUtils.getString(R.string.string_warning_invide_info))
                    return
                }
                if (isInvide && findViewById<TextView>(R.id.tv_invite_time).text.toString().isEmpty()) {
                    T.showShort(this@SubmitOrders, StringUtils.getString(R.string.string_warning_invide_info))
                    return
                }
                if (!isInvide && findViewById<EditText>(R.id.et_receiver_username).text.toString().isEmpty()) {
                    findViewById<EditText>(R.id.et_receiver_username).setError(StringUtils.getString(R.string.string_hint_receiver_empty))
                    return
                }

                LogUtils.d("isPhoneValidate", "is:" + StringUtils.validatePhoneEdittext(findViewById<EditText>(R.id.tv_user_phone)))
                if (!StringUtils.validatePhoneEdittext(findViewById<EditText>(R.id.tv_user_phone))) {
                    return
                }
                //营业时间外暂停外卖
                LogUtils.d(TAG, "onClickEvent:hours" + this.Hours)
                // Only hours 9 to 19 pass. Server time 20:05 gives Hours 20 and 8:59 gives 8, and
                // both are rejected.
                if (this.Hours >= 20 || this.Hours <= 8) {
                    T.showShort(this@SubmitOrders, StringUtils.getString(R.string.string_takeout_outof_time))
                    return
                }

                // Balance payment first collects the password; savePass calls xiadan after the
                // sixth digit, while the other methods submit at once.
                if (Onlin_paymentISNO == 4) {
                    showConfirmPopupWindow(StringUtils.getString(R.string.string_input_password))
                } else {
                    xiadan()
                }

            }
        }

    }


    /**
     * Submits getJson with the hashed password for balance payment (empty otherwise) and order
     * type "2" for invite, "1" for delivery. The result goes to
     * SubmitOrdersCommitDeliveryObserver.
     */
    private fun xiadan() {
        CookieUtils.setWechatPayType(1)
        val enCryptPasswd = if (Onlin_paymentISNO == 4) {
            RSAUtils.getStringToRSAString(RSAUtils.MD5String(passwd))
        } else {
            ""
        }
        commitDeliveryOrderViewModel.commitDeliveryOrder(getJson(), enCryptPasswd, if (isInvide) "2" else "1")
        // Clearing passwd after the call makes the next keypad entry start from an empty string.
        passwd = ""
    }

    companion object {
        private var TAG = "SubmitOrders"
    }

    /**
     * Unchecks all three boxes, then checks one; type 1 (red envelope) leaves all three unchecked
     * and keeps the current zhifuFS.
     */
    private fun Onlin_paymentSelect(type: Int) {
        findViewById<ImageView>(R.id.iv_balance_checkbox).setImageResource(R.drawable.submit_no)
        findViewById<ImageView>(R.id.iv_wechat_checkbox).setImageResource(R.drawable.submit_no)
        findViewById<ImageView>(R.id.iv_alipay_checkbox).setImageResource(R.drawable.submit_no)
        when (type) {
            2 -> {
                this.zhifuFS = StringUtils.getString(R.string.string_params_wechat)
                findViewById<ImageView>(R.id.iv_wechat_checkbox).setImageResource(R.drawable.submit_yes)
            }
            3 -> {
                this.zhifuFS = StringUtils.getString(R.string.string_params_alipay)
                findViewById<ImageView>(R.id.iv_alipay_checkbox).setImageResource(R.drawable.submit_yes)
            }
            4 -> {
                this.zhifuFS = StringUtils.getString(R.string.params_wallet_pay)
                findViewById<ImageView>(R.id.iv_balance_checkbox).setImageResource(R.drawable.submit_yes)
            }
        }
    }

    /**
     * The order of steps matters: isInvide and selectedShopInfo must be read before
     * setIsInvideVisible, and setOnClickListener must run before any password popup can open.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.takeout_submit_orders)
        // The DAO is the single source of cart rows for the list, the totals in shuaxin and the
        // OrderDetail array.
        takeoutPreOrderDao = AppDataBase.getDatabase(this@SubmitOrders).takeoutPreOrderDao()

        LogUtils.d("submitOrders", "cardNumber:" + CookieUtils.getLoginBean()?.MemberCardNo + ",memberBalance" + CookieUtils.getLoginBean()?.MemberBalance +
                ",memberMobile" + CookieUtils.getLoginBean()?.MemberMobile + ",cardDiscount" + CookieUtils.getLoginBean()?.CardDiscount)

        // The 30-minute auto-close timer starts as soon as the screen is created.
        countDownTime()
        takeoutAddressBean = intent.getSerializableExtra("TRANS_TAKEOUT_ADDRESSBEAN") as AddressKU? ?: takeoutAddressBean

        selectedShopId = intent.getStringExtra("TRANS_IS_INVITE_SELECT_SHOP_KEYID") ?: ""

        DiscountRulePrice = intent.getStringExtra("TRANS_DISCOUNTRULE_PRICE") ?: ""
        isDiscount = intent.getBooleanExtra("TRANS_IS_DISCOUNT", false)

        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.hongbao_select).visibility = if (CookieUtils.getIsLogin()) View.VISIBLE else View.GONE
        isInvide = intent.getBooleanExtra("TRANS_IS_INVITE_SELECT_SHOP", false)
        LogUtils.d("takeoutAddress:", "name:" + takeoutAddressBean.userName + ":phone:" + takeoutAddressBean.OrderMobile + ":address:" + takeoutAddressBean.OrderUserAddress)
        // Phone prefill order: the address phone for delivery orders, then the member mobile, then
        // the tourist phone; if all are empty the field stays blank.
        if (!TextUtils.isEmpty(takeoutAddressBean.OrderMobile) && !isInvide) {
            findViewById<EditText>(R.id.tv_user_phone).setText(takeoutAddressBean.OrderMobile)
        } else if (!TextUtils.isEmpty(CookieUtils.getLoginBean()?.MemberMobile ?: "")) {
            findViewById<EditText>(R.id.tv_user_phone).setText(CookieUtils.getLoginBean()?.MemberMobile ?: "")
        } else if (!TextUtils.isEmpty(CookieUtils.getTouristPhoneNumber())) {
            findViewById<EditText>(R.id.tv_user_phone).setText(CookieUtils.getTouristPhoneNumber())
        }
        findViewById<TextView>(R.id.tv_title).setText(StringUtils.getString(if (isInvide) R.string.string_invite else R.string.string_take_out) + StringUtils.getString(R.string.string_confirm_order_new))

        // A safe cast, so a missing or wrong extra leaves selectedShopInfo null and getAddress
        // falls back to the delivery address.
        selectedShopInfo = intent.getSerializableExtra("TRANS_RESTAURANTINFOLIST") as? RestaurantInfoList

        setIsInvideVisible()
        setOnClickListener()
        processLogic()
        findViewById<RelativeLayout>(R.id.hongbao_select).setOnClickListener(this@SubmitOrders)
        findViewById<TextView>(R.id.buyonline_Chose).setOnClickListener(this@SubmitOrders)

        findViewById<RelativeLayout>(R.id.layout_yue).setOnClickListener(this@SubmitOrders)
        findViewById<ImageView>(R.id.iv_balance_checkbox).setOnClickListener(this@SubmitOrders)
        findViewById<ImageView>(R.id.iv_wechat_checkbox).setOnClickListener(this@SubmitOrders)
        findViewById<ImageView>(R.id.iv_alipay_checkbox).setOnClickListener(this@SubmitOrders)
        findViewById<RelativeLayout>(R.id.layout_zfb).setOnClickListener(this@SubmitOrders)
        findViewById<RelativeLayout>(R.id.layout_weixin).setOnClickListener(this@SubmitOrders)
        findViewById<LinearLayout>(R.id.ll_invite_time).setOnClickListener(this@SubmitOrders)

        findViewById<RelativeLayout>(R.id.rl_select_tableware).setOnClickListener(this@SubmitOrders)
        findViewById<FrameLayout>(R.id.fl_distance).setOnClickListener(this@SubmitOrders)
        findViewById<LinearLayout>(R.id.rl_note).setOnClickListener(this@SubmitOrders)
        findViewById<LinearLayout>(R.id.rl_input_invoice).setOnClickListener(this@SubmitOrders)


        findViewById<RecyclerView>(R.id.rv_food_detail).layoutManager = LinearLayoutManager(this@SubmitOrders)
        // More than 3 cart rows shows the expand toggle; with 3 or fewer the whole list is already
        // visible.
        rvSubmitOrderFoodDetailAdapter = RvSubmitOrderFoodDetailAdapter(takeoutPreOrderDao.getAllTakeoutPreOrderBean() as ArrayList<OrderData>)
        findViewById<RecyclerView>(R.id.rv_food_detail).adapter = rvSubmitOrderFoodDetailAdapter

        if (takeoutPreOrderDao.getAllTakeoutPreOrderBean().size > 3) {
            findViewById<LinearLayout>(R.id.ll_showmore_food_item).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_showmore_food_item).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ll_showmore_food_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val tvClose = findViewById<TextView>(R.id.tv_food_item_close_open)
                /**商品信息是否全部展开*/
                if (tvClose.text == StringUtils.getString(R.string.string_open_food_item)) {
                    findViewById<TextView>(R.id.tv_food_item_close_open).text = StringUtils.getString(R.string.string_close_food_item)
                    findViewById<ImageView>(R.id.iv_food_item_close_open).rotation = 270f
                    rvSubmitOrderFoodDetailAdapter?.isShowAll = true
                    rvSubmitOrderFoodDetailAdapter?.notifyDataSetChanged()
                } else {
                    findViewById<TextView>(R.id.tv_food_item_close_open).text = StringUtils.getString(R.string.string_open_food_item)
                    findViewById<ImageView>(R.id.iv_food_item_close_open).rotation = 90f
                    rvSubmitOrderFoodDetailAdapter?.isShowAll = false
                    rvSubmitOrderFoodDetailAdapter?.notifyDataSetChanged()
                }
            }
        })

    }

    /** 初始化ViewModel并注册观察者 */
    protected fun processLogic() {

        // The balance option and its amount are shown only to logged-in users, formatted to two
        // decimals.
        if (CookieUtils.getIsLogin()) {
            findViewById<RelativeLayout>(R.id.layout_yue).visibility = View.VISIBLE
            findViewById<TextView>(R.id.MemberBalance).text = "(￥" + DecimalFormat("0.00").format(StringUtils.parseDouble(CookieUtils.getLoginBean()?.MemberBalance ?: "")) + ")"
        } else {
            findViewById<RelativeLayout>(R.id.layout_yue).visibility = View.GONE
        }

        // Device time is the placeholder until the server time observer replaces it.
        date = Date()
        queryInternetTimeViewModel = ViewModelProviders.of(this@SubmitOrders).get(QueryInternetTimeViewModel::class.java)
        queryOrderViewModel = ViewModelProviders.of(this@SubmitOrders).get(QueryOrderViewModel::class.java)
        getAliWechatPayResultViewModel = ViewModelProviders.of(this@SubmitOrders).get(GetAliWechatPayResultViewModel::class.java)
        commitDeliveryOrderViewModel = ViewModelProviders.of(this@SubmitOrders).get(CommitDeliveryOrderViewModel::class.java)
        locationViewModel = ViewModelProviders.of(this@SubmitOrders).get(LocationViewModel::class.java)

        // Each ViewModel is added as a lifecycle observer of this activity as well as being
        // observed below.
        lifecycle.addObserver(queryInternetTimeViewModel)
        lifecycle.addObserver(queryOrderViewModel)
        lifecycle.addObserver(getAliWechatPayResultViewModel)
        lifecycle.addObserver(commitDeliveryOrderViewModel)
        lifecycle.addObserver(locationViewModel)

        val queryInternetTimeObserver = object : Observer<TimeData> {
            override fun onChanged(t: TimeData?) {
                // A null result keeps the previous serverTimeData. If parsing fails, Hours and
                // Minutes keep their old values and ShowView still runs.
                if (t != null) {
                    this@SubmitOrders.serverTimeData = t
                }
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                try {
                    this@SubmitOrders.date = sdf.parse(serverTimeData.ErrorInfo)
                    LogUtils.e("", "${this@SubmitOrders.date?.hours}****${this@SubmitOrders.date?.minutes}")
                    this@SubmitOrders.Hours = this@SubmitOrders.date?.hours ?: 0
                    this@SubmitOrders.Minutes = this@SubmitOrders.date?.minutes ?: 0
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                this@SubmitOrders.ShowView()
            }

        }

        val queryInternetTimeErrorObserver = object : Observer<String> {
            override fun onChanged(errorMsg: String?) {
                // Only the specific time-query error falls back to the device clock. ErrorInfo is
                // then written with two spaces between date and time, and its first 10 characters
                // are still the date.
                if (errorMsg == StringUtils.getString(R.string.string_querytime_error)) {
                    this@SubmitOrders.date = Date(System.currentTimeMillis())

                    this@SubmitOrders.Hours = this@SubmitOrders.date?.hours ?: 0
                    this@SubmitOrders.Minutes = this@SubmitOrders.date?.minutes ?: 0
                    val time = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(this@SubmitOrders.date)
                    this@SubmitOrders.serverTimeData.ErrorInfo = time
                    this@SubmitOrders.ShowView()
                } else {
                    T.showShort(this@SubmitOrders, StringUtils.getString(R.string.string_normal_net_error))
                }
            }
        }
        val orderRecordBeanNewObserver = SubmitOrdersOrderRecordBeanNewObserver
        val aliWechatPayResultObserver = SubmitOrdersAliWechatPayResultObserver
        val commitDeliveryOrderObserver = SubmitOrdersCommitDeliveryObserver(this)

        // A null location is stored as 0.0, which navigation treats as no position.
        val locationObserver = object : Observer<AMapLocation> {
            override fun onChanged(locationBean: AMapLocation?) {
                mCurrentLantitude = locationBean?.latitude ?: 0.0
                mCurrentLongitude = locationBean?.longitude ?: 0.0
                navigation()
            }


        }
        // queryStatusObserver and errorMsgObserver are not declared in this class; the same
        // instances are shared by several ViewModels.
        queryInternetTimeViewModel.baseResultLiveData.observe(this, queryInternetTimeObserver)
        queryInternetTimeViewModel.errorMsgLiveData.observe(this, queryInternetTimeErrorObserver)
        queryInternetTimeViewModel.queryStatusLiveData.observe(this, queryStatusObserver)

        queryOrderViewModel.baseResultLiveData.observe(this, orderRecordBeanNewObserver)
        queryOrderViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        queryOrderViewModel.queryStatusLiveData.observe(this, queryStatusObserver)

        getAliWechatPayResultViewModel.baseResultLiveData.observe(this, aliWechatPayResultObserver)

        commitDeliveryOrderViewModel.baseResultLiveData.observe(this, commitDeliveryOrderObserver)
        commitDeliveryOrderViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        commitDeliveryOrderViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        locationViewModel.locationLiveData.observe(this, locationObserver)
        locationViewModel.errorMsg.observe(this, errorMsgObserver)
        locationViewModel.queryStatusLiveData.observe(this, queryStatusObserver)

        // Starts the chain: time result, then ShowView, then shuaxin.
        getTime()
    }

    private fun navigation() {
        // Opens the route only when both the user position and the shop position are non-zero; the
        // shop Lat and Lon are parsed from strings.
        if (mCurrentLantitude != 0.0 && mCurrentLongitude != 0.0 && selectedShopInfo != null && StringUtils.parseDouble(selectedShopInfo?.Lat) != 0.0 && StringUtils.parseDouble(selectedShopInfo?.Lon) != 0.0) {
            val intent = Intent(this@SubmitOrders, RouteActivity::class.java)

            intent.putExtra("TRANS_START_LAT", mCurrentLantitude)
            intent.putExtra("TRANS_START_LNG", mCurrentLongitude)
            intent.putExtra("TRANS_END_LAT", StringUtils.parseDouble(selectedShopInfo?.Lat))
            intent.putExtra("TRANS_END_LNG", StringUtils.parseDouble(selectedShopInfo?.Lon))

            startActivity(intent)
        } else {
            T.showShort(this@SubmitOrders, StringUtils.getString(R.string.string_no_location_infos))
        }
    }


    private fun getTime() {
        queryInternetTimeViewModel.queryInternetTime()
    }

    //更新显示方法
    private fun ShowView() {
        // Reapplies the current payment choice to the checkboxes each time the time arrives.
        this.Onlin_paymentSelect(this.Onlin_paymentISNO)
        // Inside hours 9 to 19: from 11 on, the default booking is one hour later at the same
        // minute, so 14:25 becomes 15:25; at 9 or 10 it is 11:40. Outside those hours myHours and
        // myMinutes are not changed.
        if (this.Hours < 20 && this.Hours > 8) {
            if (this.Hours < 20 && this.Hours >= 11) {
                this.myHours = this.Hours + 1
                this.myMinutes = this.Minutes
            } else if (this.Hours < 11) {
                this.myHours = 11
                this.myMinutes = 40
            }
        }
        shuaxin()
    }

    /**
     * Recomputes totals when returning from another screen, for example after a red envelope was
     * picked.
     */
    override fun onRestart() {
        super.onRestart()
        shuaxin()
    }

    private fun shuaxin() {
        // Example: 2×10 flagged "是" with card discount 90 and 1×5 unflagged gives money 25 and
        // SSmoney 2×(10×90/100)+5 = 23.
        this.money = 0.0f
        this.SSmoney = 0.0f
        (0 until takeoutPreOrderDao.getAllTakeoutPreOrderBean().size).forEach {
            this.money += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[it].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[it].DishPrice)
            if (takeoutPreOrderDao.getAllTakeoutPreOrderBean()[it].DiscountFlag.equals("是")) {
                //如果折扣是空的，折扣为1，即100%，无折扣
                val discount = CookieUtils.getLoginBean()?.CardDiscount ?: "100"
                SSmoney += if (StringUtil.isBlank(discount))
                    takeoutPreOrderDao.getAllTakeoutPreOrderBean()[it].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[it].DishPrice)
                else
                    takeoutPreOrderDao.getAllTakeoutPreOrderBean()[it].DishCount * (StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[it].DishPrice) * discount.toInt() / 100)
            } else {
                SSmoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[it].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[it].DishPrice)
            }
        }

        // The loop reads rules from last to first via size-1-item, adds DiscountMoney as stored
        // for the first one whose EnoughMoney is at most SSmoney, and stops. With thresholds 20
        // then 40 and SSmoney 23, 40 fails and 20 applies.
        if (!((CookieUtils.getTakeoutSetting()?.DiscountRule ?: "") == "[]")) {
            // Only the highest rule reached applies, as on the menu (TakeoutMenuActivity.setMoney).
            run discountRule@{
                (0 until (CookieUtils.getTakeoutSetting()?.DiscountRule as List<SelectAlermSetBean.Manjian>).size).forEach { item ->
                    if (this.SSmoney >= Integer.valueOf((CookieUtils.getTakeoutSetting()?.DiscountRule as ArrayList<SelectAlermSetBean.Manjian>)[CookieUtils.getTakeoutSetting()?.DiscountRule?.size!! - 1 - item].EnoughMoney)) {
                        this.SSmoney += Integer.valueOf((CookieUtils.getTakeoutSetting()?.DiscountRule as ArrayList<SelectAlermSetBean.Manjian>)[CookieUtils.getTakeoutSetting()?.DiscountRule?.size!! - 1 - item].DiscountMoney)
                        return@discountRule
                    }
                }
            }
        }

        findViewById<TextView>(R.id.orders_money).text = "￥" + DecimalFormat("0.00").format(SSmoney)

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // The free-delivery window is inclusive at both ends; if either bound fails to parse,
        // delivery is not free.
        var isFreeDeliveryTime = false
        try {
            val date1 = sdf.parse(CookieUtils.getTakeoutSetting()?.NoMoneyStart)
            val date2 = sdf.parse(CookieUtils.getTakeoutSetting()?.NoMoneyEnd)
            val start = (date?.time ?: 0L) >= date1.time
            val end = (date?.time ?: 0L) <= date2.time
            isFreeDeliveryTime = start && end
        } catch (e: ParseException) {
            e.printStackTrace()
        }


        // The fee is charged only when SSmoney is below SendMoney, the order is not an invite and
        // the time is outside the free window. SendMoney 30, SSmoney 23 and DeliveryMoney 5 give
        // price 28.
        if (SSmoney < (CookieUtils.getTakeoutSetting()?.SendMoney).toString().toInt() && !isInvide && !isFreeDeliveryTime) {
            findViewById<TextView>(R.id.Distribution_money).text = "￥" + CookieUtils.getTakeoutSetting()?.DeliveryMoney
            this.price = SSmoney.toDouble() + StringUtils.parseDouble(CookieUtils.getTakeoutSetting()?.DeliveryMoney)
            WaiSongFeiJson = "{DishName:\"外送费\",DishNum:\"" + RSAUtils.getStringToRSAString("1") + "\",DishPrice:\"" + RSAUtils.getStringToRSAString(CookieUtils.getTakeoutSetting()?.DeliveryMoney) + "\"}"
        } else {
            findViewById<TextView>(R.id.Distribution_money).text = "￥0"
            this.price = SSmoney.toDouble()
            WaiSongFeiJson = "{DishName:\"外送费\",DishNum:\"" + RSAUtils.getStringToRSAString("1") + "\",DishPrice:\"" + RSAUtils.getStringToRSAString("0") + "\"}"
        }

        // hongbao_jine takes the smaller of envelope and price, and price drops to at least 0. At
        // price 28, an envelope of 10 gives "-10" and price 18; an envelope of 30 gives "-28.0"
        // and price 0.
        if (!StringUtil.isBlank(hongbaoBean?.ID)) {
            findViewById<TextView>(R.id.hb_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hb_price).text = hongbaoBean.Money + StringUtils.getString(R.string.string_yuan)
            if (this.price > StringUtils.parseDouble(hongbaoBean.Money)) {
                hongbao_jine = "-" + hongbaoBean.Money
            } else {
                hongbao_jine = "-" + this.price

            }
            this.price -= StringUtils.parseDouble(hongbaoBean.Money)
            if (this.price <= 0) {
                this.price = 0.0
            }
        }

        // A zero price shows the dedicated zero-pay text instead of a formatted amount.
        if (this.price <= 0) {
            findViewById<TextView>(R.id.Tobe_money).setText(StringUtils.getString(R.string.string_wait_topay_zero))
        } else {
            findViewById<TextView>(R.id.Tobe_money).text = StringUtils.getString(R.string.string_wait_topay_unit) + DecimalFormat("0.00").format(this.price)
        }
    }

    /**
     * "SubmitOrders" only closes the screen. The WeChat action asks for the pay result only on
     * success, but clears the cart and closes in both cases. A coupon selection is only stored
     * here; totals change on the next shuaxin.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "SubmitOrders") {
                this@SubmitOrders.finish()
            } else if (intent.action == "weChatSubmit.broadcast.action") {
                if (intent.getBooleanExtra("TRANS_IS_WECHATPAY_SUCCESS", false)) {
                    getAliWechatPayResultViewModel.getAliWechatPayResult(innerSubOrderCallback.OrderID, StringUtils.getString(R.string.url_params_wechat), StringUtils.getString(R.string.params_tudali_order))
                }
                this@SubmitOrders.takeoutPreOrderDao.deleteAllTakeoutPreOrderBean()
                this@SubmitOrders.closeShopCartAndMenuPage()
                this@SubmitOrders.finish()
            } else if ("ACTION_RED_COUPON_SELECT" == intent.action) {
                val bean = intent.getSerializableExtra("DATA_TAKEOUT_RED_COUPON") as HongBaoBean?
                if (bean != null) {
                    this@SubmitOrders.hongbaoBean = bean
                }
            }
        }
    }

    /**
     * onResume runs many times, so this flag keeps the receiver registered once; onDestroy
     * unregisters it.
     */
    private var receiverRegistered = false

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("SubmitOrders")
        filter.addAction("ACTION_RED_COUPON_SELECT")
        filter.addAction("weChatSubmit.broadcast.action")
        if (!receiverRegistered) {
            registerReceiver(this.broadcastReceiver, filter)
            receiverRegistered = true
        }

        // When the WeChat refresh flag is false, it is set back to true, the order is queried by
        // OrderID, the cart is cleared and the screen closes.
        if (!CookieUtils.getWechatIsNeedRefresh()) {
            LogUtils.d("shopcartfirst-", "submitordersisneedRefresh")
            CookieUtils.setIsWechatNeedRefresh(true)
            queryOrderViewModel.queryOrder("", innerSubOrderCallback.OrderID)

            takeoutPreOrderDao.deleteAllTakeoutPreOrderBean()
            closeShopCartAndMenuPage()
            finish()
        }
    }

    /**
     * The default bean has a blank ID, which shuaxin and getJson treat as no red envelope.
     */
    var hongbaoBean = HongBaoBean()

    /**
     * Wait and success both ask for the Alipay result with the OrderID; cancel skips that query.
     * All three clear the cart, close the screen and close the cart and menu pages.
     */
    internal var aplayResult: AplayResult = object : AplayResult() {
        override fun onWait() {
            T.showShort(this@SubmitOrders, StringUtils.getString(R.string.string_confirming_order))
            getAliWechatPayResultViewModel.getAliWechatPayResult(innerSubOrderCallback.OrderID, StringUtils.getString(R.string.url_params_alipay), StringUtils.getString(R.string.params_tudali_order))
            this@SubmitOrders.takeoutPreOrderDao.deleteAllTakeoutPreOrderBean()
            this@SubmitOrders.finish()
            this@SubmitOrders.closeShopCartAndMenuPage()
        }

        override fun onSuccess() {
            T.showShort(this@SubmitOrders, StringUtils.getString(R.string.string_pay_success))
            getAliWechatPayResultViewModel.getAliWechatPayResult(innerSubOrderCallback.OrderID, StringUtils.getString(R.string.url_params_alipay), StringUtils.getString(R.string.params_tudali_order))
            this@SubmitOrders.takeoutPreOrderDao.deleteAllTakeoutPreOrderBean()
            this@SubmitOrders.finish()
            this@SubmitOrders.closeShopCartAndMenuPage()
        }

        override fun onCancel() {
            LogUtils.e("支付宝", "***********************")
            T.showShort(this@SubmitOrders, StringUtils.getString(R.string.string_pay_failed_to_see_in_takeout_record))
            this@SubmitOrders.takeoutPreOrderDao.deleteAllTakeoutPreOrderBean()
            this@SubmitOrders.finish()
            this@SubmitOrders.closeShopCartAndMenuPage()
        }
    }


    /**
     * Dismisses any open dialogs and stops the countdown, so no finish call arrives after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(this.broadcastReceiver)
        tableWareDialog?.cancel()
        bottomTimeDialog?.cancel()
        this.splashTimer?.unsubscribe()
    }

    /**
     * Starts a fresh digit list. The popup is built only when setOnClickListener has set
     * itemsOnClick; otherwise every later call is skipped through the null checks and nothing is
     * shown.
     */
    private fun showConfirmPopupWindow(tips: String) {
        this.passwordList = ArrayList()
        val itemsOnClick = this.itemsOnClick
        this.passwordInputPopupWindow = if (itemsOnClick != null)
            PasswordInputPopupWindow(this, itemsOnClick, tips)
        else
            null
        this.popHandler = passwordInputPopupWindow?.handler
        passwordInputPopupWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        passwordInputPopupWindow?.showAtLocation(this.findViewById<View>(R.id.RelativeLayout1), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * Maps keypad views to digits "0" to "9" and the backspace view to deletePass;
     * PasswordInputPopupWindow receives this listener when it is built.
     */
    private fun setOnClickListener() {
        this.itemsOnClick = object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.RelativeLayout_bs -> //删除
                        this@SubmitOrders.deletePass()
                    R.id.textView_button0 -> savePass("0")
                    R.id.textView_button1 -> savePass("1")
                    R.id.textView_button2 -> savePass("2")
                    R.id.textView_button3 -> savePass("3")
                    R.id.textView_button4 -> savePass("4")
                    R.id.textView_button5 -> savePass("5")
                    R.id.textView_button6 -> savePass("6")
                    R.id.textView_button7 -> savePass("7")
                    R.id.textView_button8 -> savePass("8")
                    R.id.textView_button9 -> savePass("9")
                }

            }
        }
    }

    /**
     * Each digit sends the new count to the popup. At six digits the popup closes, the digits are
     * joined ("1"… "6" gives "123456"), the list is cleared and xiadan submits.
     */
    private fun savePass(num: String) {
        this.passwordList?.add(num)
        val msg = Message()
        msg.what = 0
        val bun = Bundle()
        bun.putInt("size", passwordList?.size ?: 0)
        msg.data = bun
        this.popHandler?.sendMessage(msg)
        if ((this.passwordList?.size ?: 0) >= 6) {
            passwordInputPopupWindow?.dismiss()
            for (i in this.passwordList!!.indices) {
                this.passwd += this.passwordList?.get(i)
            }

            this.passwordList?.clear()

            xiadan()
        }
    }


    /**
     * Does nothing on an empty list; otherwise removes the last digit and sends the new count.
     */
    private fun deletePass() {
        if ((this.passwordList?.size ?: 0) > 0) {
            this.passwordList?.removeAt((this.passwordList?.size ?: 0) - 1)
            val msg = Message()
            msg.what = 0
            val bun = Bundle()
            bun.putInt("size", passwordList?.size ?: 0)
            msg.data = bun
            popHandler?.sendMessage(msg)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Invite mode shows the shop name, distance and locate button, hides the delivery fee and
     * receiver name, and fills a default invite time. Delivery mode resets tv_invite_time to the
     * default text, which getJson reads as no booking time.
     */
    fun setIsInvideVisible() {
        findViewById<TextView>(R.id.tv_shop_address).text = if (!isInvide) {
            takeoutAddressBean.OrderUserAddress
        } else {
            selectedShopInfo?.ShopAddress
        }

        if (isInvide) {
            findViewById<TextView>(R.id.tv_shop_name).text = selectedShopInfo?.ShopName
            findViewById<TextView>(R.id.tv_distance).text = "${selectedShopInfo?.Distance}" + StringUtils.getString(R.string.string_unit_km)
            findViewById<TextView>(R.id.tv_delivery_fee_title).visibility = View.GONE
            findViewById<TextView>(R.id.Distribution_money).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_info).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_invite_shop_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shop_name).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_distance).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_receiver_name).visibility = View.GONE
            findViewById<EditText>(R.id.et_receiver_username).visibility = View.GONE
            findViewById<TextView>(R.id.tv_appoint_title).text = StringUtils.getString(R.string.string_invite_time)
            findViewById<TextView>(R.id.tv_invite_time).text = DateUtils.getHourMinutesAfter()    //初始化邀约时间

            findViewById<View>(R.id.view_receivername_phone_divider).visibility = View.GONE    //收货人下清单划线

        } else {
            findViewById<EditText>(R.id.et_receiver_username).setText(takeoutAddressBean.userName)
            findViewById<TextView>(R.id.tv_delivery_fee_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.Distribution_money).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_info).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_invite_shop_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shop_name).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_distance).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_receiver_name).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_receiver_username).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_appoint_title).text = StringUtils.getString(R.string.string_appoint_time)
            findViewById<TextView>(R.id.tv_invite_time).text = StringUtils.getString(R.string.string_time_takeout_default)

            findViewById<View>(R.id.view_receivername_phone_divider).visibility = View.VISIBLE    //收货人下清单划线
        }
    }

    /**
     * Branches on the result code: 212 carries invoice text and 213 carries the note.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 212)//发票信息
        {

            val invoiceStr = data?.getStringExtra("TRANS_INVOICE") ?: ""
            findViewById<TextView>(R.id.tv_invoice_content).text = invoiceStr
            // An empty invoice string clears the flag, so getJson sends the "no" value.
            InvoiceISNO = invoiceStr.isNotEmpty()
        } else if (resultCode == 213) {

            val noteStr = data?.getStringExtra("TRANS_TAKEOUT_REMARK") ?: ""
            findViewById<TextView>(R.id.tv_note).text = noteStr


        }
    }

    /**
     * interval(0, 1 minute) with take(31) emits ticks 0 to 30 on the main thread; ticks 0 to 29
     * only log the minutes left, and tick 30 arrives after 30 minutes and calls finish.
     */
    private fun countDownTime() {


        splashTimer = Observable.interval(0, 1, TimeUnit.MINUTES)//设置0延迟，每1分钟发送一次
                .take(COUNTDOWN_TIME + 1)//设置循环次数为COUNTDOWN_TIME + 1
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Long> {
                    override fun call(aLong: Long) {
                        if (aLong < COUNTDOWN_TIME) {
                            val realTime = COUNTDOWN_TIME - aLong
                            LogUtils.d("startCountDown", "realTime" + realTime)
                        } else {
                            LogUtils.d("startCountDown", "getthere")
                            finish()
                        }
                    }

                })


    }


}
