/*
 * Shows one takeout order passed in through the intent and lets the user pay it while it is
 * awaiting payment. The order fields and operation log sit in the footer of a RecyclerView whose
 * rows are the order's detail items. To pay, the user picks a pay type in a dialog, which triggers
 * a server time query. Its observer sets date and Hours and calls zhifu, which checks the order's
 * age and the hour, then xiadan starts Alipay, WeChat Pay or a balance payment behind a password
 * popup. Payment outcomes arrive through aplayResult, a broadcast receiver or the balance view
 * model, and these lead to refreshOrderStatus, whose observer decrypts the reply and redraws
 * through setDate.
 */
package com.bralario.activity.mine.order_record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.bralario.activity.alipay.AplayResult
import com.bralario.activity.alipay.MobilePaymentSetISNO
import com.bralario.activity.mine.order_record.bean.OrderJLBean
import com.bralario.activity.mine.order_record.bean.OrderRecordBean
import com.bralario.activity.mine.order_record.bean.OrderRecordBeanNew
import com.bralario.activity.mine.shop_record.bean.TudariPayBean
import com.bralario.activity.takeout.bean.TimeData
import com.bralario.adapter.RvDeliveryOrderDetailAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dialog.PasswordInputPopupWindowNew
import com.bralario.dialog.SelectPayTypeDialog
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.SaveFileService
import com.bralario.sys.utils.StringUtil
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.DeliverPayBalanceViewModel
import com.bralario.viewmodel.GetAliWechatPayResultViewModel
import com.bralario.viewmodel.QueryInternetTimeViewModel
import com.bralario.viewmodel.QueryOrderViewModel
import com.lanlavo.tudali.R
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrderRecordMess : KotlinBaseActivity() {
    /**
     * These view models are created and wired in processLogic, so they must not be read before it
     * has run past its count check.
     */
    lateinit var deliverPayBalanceViewModel: DeliverPayBalanceViewModel
    lateinit var getAliWechatPayResultViewModel: GetAliWechatPayResultViewModel
    lateinit var queryInternetTimeViewModel: QueryInternetTimeViewModel
    lateinit var queryOrderViewModel: QueryOrderViewModel

    /**
     * Footer TextViews, bound in onCreate from mFootView before processLogic and setDate write
     * order fields into them.
     */
    private var OrderComment: TextView? = null
    private var OrderID: TextView? = null
    private var OrderMoney: TextView? = null
    private var RealMoney: TextView? = null
    private var OrderUserName: TextView? = null
    private var OrderOrganizationName: TextView? = null
    private var OrderUserAddress: TextView? = null
    private var BookingTime: TextView? = null
    private var OrderState: TextView? = null
    private var loglist: TextView? = null

    private var mInflater: LayoutInflater? = null
    private var mFootView: View? = null
    private var mHeaderView: View? = null

    private var rvDeliveryOrderDetailAdapter: RvDeliveryOrderDetailAdapter? = null
    /**
     * Backing list of detail rows. processLogic hands this list to the adapter, and setDate
     * refills the same instance so the adapter sees new rows.
     */
    private var beans = arrayListOf<OrderJLBean>()

    /**
     * Hour of day from the server time or the device clock; zhifu allows payment only while it is
     * below 20.
     */
    private var Hours = 8
    /**
     * Reference "now" for zhifu's order-age check: the current time in processLogic, then replaced
     * by the parsed server time.
     */
    private var date: Date? = null
    /**
     * Holds the last successful time reply; its ErrorInfo carries the time text, which is also
     * overwritten with device time text on fallback.
     */
    var serverTimeData: TimeData = TimeData()
    /**
     * The displayed order; onCreate replaces it with the intent extra when present, otherwise it
     * stays a default instance.
     */
    internal var bean: OrderRecordBean = OrderRecordBean()
    /**
     * Copied from the displayed order by processLogic and setDate; price is the amount sent to
     * every pay type.
     */
    private var price = ""
    private var orderid = ""
    /**
     * Defaults to 1 and is overwritten by the pay-type dialog before its confirm button starts the
     * payment chain.
     */
    private var selectPayType = 1
    var onSelectPayTypeDialog: SelectPayTypeDialog? = null
    /**
     * start is the ms timestamp of the first log entry; end is 30 * 60 * 1000 = 1,800,000 ms; mm
     * is the 60,000 ms polling step. If the first entry is 10 minutes old, 600,000 < 1,800,000, so
     * polling starts and the screen closes 20 minutes later.
     */
    internal var start: Long = 0
    internal var end = (30 * 60 * 1000).toLong()
    internal var mm = (60 * 1000).toLong()

    private var passwordInputPopupWindow: PasswordInputPopupWindowNew? = null
    /**
     * Plain password from the popup, kept only until tudaliPay hashes and encrypts it.
     */
    private var passwd = ""
    /**
     * Payment id built in xiadan; null until then, so the result queries in the receiver and
     * aplayResult are skipped before any payment starts.
     */
    internal var orderIDs: String? = null
    /**
     * Receives the parsed "count" extra; -1 marks it missing and makes processLogic finish the
     * activity.
     */
    internal var i = 0

    /**
     * Registered in onCreate for the WeChat order broadcast; a true success flag sends a WeChat
     * result query for orderIDs.
     */
    internal var weChatPayBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("TRANS_IS_WECHATPAY_SUCCESS", false)) {
                orderIDs?.apply {
                    getAliWechatPayResultViewModel.getAliWechatPayResult(this,
                            StringUtils.getString(R.string.url_params_wechat),
                            StringUtils.getString(R.string.params_tudali_order))
                }
            }
            // Extras are read with !!, so the sender must attach a Bundle. getInt returns 0 for an
            // absent key, so a Bundle without "flag" also refreshes, separately from the success
            // check above.
            if (intent.extras!!.getInt("flag") == 0) {
                refreshOrderStatus()
            }
        }
    }

    /**
     * Alipay callbacks given to MobilePaymentSetISNO.pay. onWait and onSuccess both query the
     * result for orderIDs, only onSuccess also refreshes the order, and onCancel just shows a
     * message.
     */
    internal var aplayResult: AplayResult = object : AplayResult() {
        override fun onWait() {
            T.showShort(this@OrderRecordMess, StringUtils.getString(R.string.confirm_pay_result))
            orderIDs?.apply {
                getAliWechatPayResultViewModel.getAliWechatPayResult(this,
                        StringUtils.getString(R.string.url_params_alipay),
                        StringUtils.getString(R.string.params_tudali_order))
            }
        }

        override fun onSuccess() {
            T.showShort(this@OrderRecordMess, StringUtils.getString(R.string.string_pay_success))
            orderIDs?.apply {
                getAliWechatPayResultViewModel.getAliWechatPayResult(this,
                        StringUtils.getString(R.string.url_params_alipay),
                        StringUtils.getString(R.string.params_tudali_order))
            }
            refreshOrderStatus()
        }

        override fun onCancel() {
            T.showShort(this@OrderRecordMess, StringUtils.getString(R.string.string_pay_failed))
        }
    }

    //定义Handler对象
    internal var handler = Handler()
    //定义Runnable对象
    internal var runnable: Runnable = object : Runnable {
        //定义要执行的方法
        override fun run() {
            try {
                // Closes the screen once 30 minutes have passed since start, otherwise re-posts
                // itself one minute later; processLogic posts it only while that window is still
                // open.
                if (System.currentTimeMillis() - start >= end) {
                    stopActivity()
                } else {
                    handler.postDelayed(this, mm)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                println("exception...")
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orde_mess)

        // Cast to a nullable type so a missing extra keeps the default bean instead of failing.
        val bean = intent.getSerializableExtra("TRANS_TAKEOUT_ORDER_HISTORY_BEAN") as OrderRecordBean?
        if (bean != null) {
            this.bean = bean
        }

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        val filter = IntentFilter("weChatOrderMess.broadcast.action")
        registerReceiver(weChatPayBroadcastReceiver, filter)

        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<Toolbar>(R.id.index_toolbar).inflateMenu(R.menu.menu_deliver_order_detail)
        // Every menu item dials bean.ServiceTel, and the listener reports the click as not
        // consumed.
        findViewById<Toolbar>(R.id.index_toolbar).setOnMenuItemClickListener {
            Utils.callPhone(this, this.bean.ServiceTel)
            false
        }

        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_order_detail)
        findViewById<RecyclerView>(R.id.rv_delivery_detail).layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)

        if (mInflater == null) {
            mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        // Inflated with the RecyclerView as parent for layout params but not attached;
        // processLogic adds them to the adapter as header and footer.
        mFootView = mInflater?.inflate(R.layout.order_foot_header, findViewById<RecyclerView>(R.id.rv_delivery_detail), false)
        mHeaderView = mInflater?.inflate(R.layout.order_record_menu_list_header, findViewById<RecyclerView>(R.id.rv_delivery_detail), false)


        OrderComment = mFootView?.findViewById<View>(R.id.OrderComment) as TextView
        OrderID = mFootView?.findViewById<View>(R.id.OrderID) as TextView
        OrderMoney = mFootView?.findViewById<View>(R.id.OrderMoney) as TextView
        RealMoney = mFootView?.findViewById<View>(R.id.RealMoney) as TextView
        OrderUserName = mFootView?.findViewById<View>(R.id.OrderUserName) as TextView
        OrderOrganizationName = mFootView?.findViewById<View>(R.id.OrderOrganizationName) as TextView
        OrderUserAddress = mFootView?.findViewById<View>(R.id.OrderUserAddress) as TextView
        BookingTime = mFootView?.findViewById<View>(R.id.BookingTime) as TextView
        OrderState = mFootView?.findViewById<View>(R.id.OrderState) as TextView
        loglist = mFootView?.findViewById<View>(R.id.loglist) as TextView

        // Runs after the footer views are bound, because it writes the order fields into them.
        processLogic()
        val btnqr = findViewById<TextView>(R.id.TextView_addShoppingCart)
        // Each click creates a new dialog and stores it so onDestroy can cancel the latest one;
        // confirming calls getTime, whose observer continues the payment.
        btnqr?.setOnClickListener {
            this@OrderRecordMess.onSelectPayTypeDialog = SelectPayTypeDialog(this@OrderRecordMess)
            this@OrderRecordMess.onSelectPayTypeDialog?.show()
            this@OrderRecordMess.onSelectPayTypeDialog?.setOnSelectPayTypeListener(object : SelectPayTypeDialog.OnSelectPayTypeListener {
                override fun selectPayType(payType: Int) {
                    this@OrderRecordMess.selectPayType = payType
                }

                override fun onDetermineListener() {
                    this@OrderRecordMess.getTime()
                }
            })
        }
    }

    protected fun processLogic() {
        // The extra is a String parsed with toInt; when it is absent the -1 fallback closes the
        // screen before any view model is created.
        val s = intent.getStringExtra("count")
        val b = s?.toInt() ?: -1
        this.i = b
        if ((this.i == -1)) {
            finish()
        } else {
            if (OrderMoney != null) {
                OrderMoney!!.text = StringUtils.getString(R.string.string_total_price) + bean.OrderMoney
            }
            if (RealMoney != null) {
                RealMoney!!.text = StringUtils.getString(R.string.string_real_pay) + bean.RealMoney
            }
            // Null amount or id become empty strings here, while setDate copies them directly.
            price = bean.RealMoney ?: ""
            orderid = bean.OrderID ?: ""
            OrderID?.text = orderid
            if (!StringUtil.isBlank(bean.Comment)) {
                if (OrderComment != null) {
                    OrderComment!!.text = bean.Comment
                }
            }
            OrderUserName?.text = bean.OrderUserName + "(" + bean.OrderMobile + ")"
            OrderUserAddress?.text = bean.OrderUserAddress
            OrderOrganizationName?.text = bean.OrganizationName
            BookingTime?.text = bean.BookingTime
            OrderState?.text = bean.OrderState
            // The pay bar (RelativeLayout3) is shown only when the state text equals the localized
            // wait-to-pay string, so state is matched by display text.
            if (bean.OrderState == StringUtils.getString(R.string.string_wait_to_pay)) {
                findViewById<RelativeLayout>(R.id.RelativeLayout3)?.visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.RelativeLayout3)?.visibility = View.GONE
            }
            // Builds one log line per entry and drops the time when it is blank; entries ("t1",
            // "created") and ("", "paid") give "t1 created\npaid\n".
            var s1 = ""
            if (bean.LogList?.indices != null) {
                for (i in bean.LogList?.indices!!) {
                    s1 += if (StringUtil.isBlank(bean.LogList?.get(i)?.OperateTime)) {
                        bean.LogList?.get(i)?.Operate + "\n"
                    } else {
                        bean.LogList?.get(i)?.OperateTime + " " + bean.LogList?.get(i)?.Operate + "\n"
                    }
                }
            }
            loglist?.text = s1
            // The adapter keeps this exact list, which setDate later mutates in place.
            beans = bean.OrderDetail
            rvDeliveryOrderDetailAdapter = RvDeliveryOrderDetailAdapter(beans)
            mHeaderView?.apply { rvDeliveryOrderDetailAdapter?.addHeaderView(this) }
            mFootView?.apply { rvDeliveryOrderDetailAdapter?.addFooterView(this) }

            findViewById<RecyclerView>(R.id.rv_delivery_detail).adapter = rvDeliveryOrderDetailAdapter
            date = Date()
            // Uses the Date(String) constructor on the first log time; with no log entries start
            // stays 0.
            start = bean.LogList?.getOrNull(0)?.OperateTime?.let { Date(it).time } ?: 0L
            // Polling starts only inside the 30-minute window and only for unpaid orders, with the
            // first check after one second.
            if(System.currentTimeMillis() - start < end) {
                if (bean.OrderState == StringUtils.getString(R.string.string_wait_to_pay)) {
                    handler.postDelayed(runnable, 1000)
                }
            }
            // Adding the view models as lifecycle observers lets them react to this activity's
            // lifecycle events.
            queryInternetTimeViewModel = ViewModelProviders.of(this).get(QueryInternetTimeViewModel::class.java)
            deliverPayBalanceViewModel = ViewModelProviders.of(this).get(DeliverPayBalanceViewModel::class.java)
            getAliWechatPayResultViewModel = ViewModelProviders.of(this).get(GetAliWechatPayResultViewModel::class.java)
            queryOrderViewModel = ViewModelProviders.of(this).get(QueryOrderViewModel::class.java)

            lifecycle.addObserver(queryInternetTimeViewModel)
            lifecycle.addObserver(deliverPayBalanceViewModel)
            lifecycle.addObserver(getAliWechatPayResultViewModel)
            lifecycle.addObserver(queryOrderViewModel)

            // Three outcomes: a different device logs the user out and closes; a successful reply
            // supplies the server time; any other reply uses the device clock, and all except the
            // first go on to zhifu.
            val sameDeviceObserver = Observer<TimeData> { data ->
                if (!(data?.SameDevice ?: false)) {
                    CookieUtils.setIsLogin(false)
                    SaveFileService.setIsLogin(this, false)
                    T.showShort(this, data?.ErrorInfo)
                    sendBroadcast(Intent("ACTION_REFLASH_TAKEOUT_HISTORY"))
                    finish()

                } else if (data?.Result ?: false) {
                    if (data != null) {
                        serverTimeData = data
                    }
                    // The server time text in ErrorInfo uses dashes. On a parse failure date keeps
                    // its earlier value, Hours is unchanged, and zhifu still runs.
                    val mformatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    try {
                        date = mformatter.parse(serverTimeData.ErrorInfo)
                        LogUtils.e("", date?.hours.toString() + "****" + date?.minutes)
                        Hours = date?.hours ?: 0
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    zhifu()
                } else {
                    // Fallback with the device clock; zhifu reads date and Hours, not the
                    // formatted text stored in ErrorInfo.
                    date = Date(System.currentTimeMillis())
                    Hours = date?.hours ?: 0
                    val today = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
                    val reportDate = today.format(date)
                    serverTimeData.ErrorInfo = reportDate
                    zhifu()
                }
            }

            // Falls back to the device clock when the server time cannot be queried
            val queryTimeErrorObserver = Observer<String> { data ->
                if (data == StringUtils.getString(R.string.string_querytime_error)) {
                    date = Date(System.currentTimeMillis())
                    Hours = date?.hours ?: 0
                    val today = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
                    val reportDate = today.format(date)
                    serverTimeData.ErrorInfo = reportDate
                    zhifu()
                    T.showShort(this, data)
                } else {
                    // Any other error only shows a generic network message and the payment does
                    // not continue.
                    T.showShort(this, StringUtils.getString(R.string.string_normal_net_error))
                }
            }

            // A successful balance payment broadcasts a login-info update, then re-queries the
            // order so the new state is shown.
            val deliverPayBalanceObserver = Observer<TudariPayBean> { data ->
                if (!(data?.SameDevice ?: false)) {
                    CookieUtils.setIsLogin(false)
                    SaveFileService.setIsLogin(this, false)
                    T.showShort(this, data?.ErrorInfo)
                    sendBroadcast(Intent("ACTION_REFLASH_TAKEOUT_HISTORY"))
                    finish()

                } else if (data?.Result ?: false) {
                    sendBroadcast(Intent("ACTION_UPDATE_LOGIN_INFO"))
                    T.showShort(this, data?.ErrorInfo)

                    refreshOrderStatus()

                } else {
                    T.showShort(this, data?.ErrorInfo)
                }
            }


            // The result response is ignored here; the displayed state changes only through
            // refreshOrderStatus.
            val getAliWechatPayResultObserver = Observer<JSONObject> { obj ->
            }

            // The refresh spinner is stopped before branching so it ends on every outcome,
            // including the early returns.
            val queryOrderObserver = Observer<OrderRecordBeanNew> { orbn ->
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                if (!(orbn?.SameDevice ?: false)) {
                    CookieUtils.setIsLogin(false)
                    SaveFileService.setIsLogin(this, false)
                    T.showShort(this, orbn?.ErrorInfo)
                    sendBroadcast(Intent("ACTION_REFLASH_TAKEOUT_HISTORY"))
                    finish()

                } else if (orbn?.Result ?: false) {
                    // An empty list shows a notice and leaves the current display unchanged.
                    if ((orbn?.OrderList?.size ?: 0) <= 0) {
                        T.showShort(this, StringUtils.getString(R.string.no_meal_record))
                        return@Observer

                    } else {
                        // Amounts arrive RSA-encrypted and are decrypted in place
                        if (orbn?.OrderList?.indices != null) {
                            for (i in orbn.OrderList?.indices!!) {
                                // Each order's two amounts and every detail row's DishPrice and
                                // DishNum are replaced in place before setDate reads them.
                                orbn.OrderList!![i].OrderMoney = RSAUtils.getRSAStringToString(orbn.OrderList!![i].OrderMoney)
                                orbn.OrderList!![i].RealMoney = RSAUtils.getRSAStringToString(orbn.OrderList!![i].RealMoney)
                                for (j in 0 until orbn.OrderList!![i].OrderDetail.size) {
                                    orbn.OrderList!![i].OrderDetail[j].DishPrice = RSAUtils.getRSAStringToString(orbn.OrderList!![i].OrderDetail[j].DishPrice)
                                    orbn.OrderList!![i].OrderDetail[j].DishNum = RSAUtils.getRSAStringToString(orbn.OrderList!![i].OrderDetail[j].DishNum)
                                }
                            }
                        }

                        // Only the first order in the list is shown, via setDate.
                        setDate(orbn?.OrderList ?: return@Observer);
                    }
                } else {
                    T.showShort(this, StringUtils.getString(R.string.string_request_failed))
                }
            }

            queryInternetTimeViewModel.baseResultLiveData.observe(this, sameDeviceObserver)
            queryInternetTimeViewModel.errorMsgLiveData.observe(this, queryTimeErrorObserver)
            queryInternetTimeViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
            deliverPayBalanceViewModel.baseResultLiveData.observe(this, deliverPayBalanceObserver)
            deliverPayBalanceViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
            deliverPayBalanceViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
            getAliWechatPayResultViewModel.baseResultLiveData.observe(this, getAliWechatPayResultObserver)
            getAliWechatPayResultViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
            getAliWechatPayResultViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
            queryOrderViewModel.baseResultLiveData.observe(this, queryOrderObserver)
            queryOrderViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
            queryOrderViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

            // Pull to refresh queries by the order's mobile and id; null fields become empty
            // strings.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { refreshLayout ->
                queryOrderViewModel.queryOrder(bean.OrderMobile?:"", bean.OrderID ?: "")
            }

            // The flag is set to true before querying, so this lookup by id with an empty mobile
            // runs only while the flag still reads false.
            if (!CookieUtils.getWechatIsNeedRefresh()) {
                CookieUtils.setIsWechatNeedRefresh(true)
                bean.OrderID?.apply f@{
                    queryOrderViewModel.queryOrder("", this@f)
                }

            }
        }
    }

    /**
     * Starts the payment chain; the time observers set date and Hours and then call zhifu.
     */
    internal fun getTime() {
        queryInternetTimeViewModel.queryInternetTime()
    }

    private fun refreshOrderStatus() {
        queryOrderViewModel.queryOrder(bean.OrderMobile?:"", bean.OrderID ?: "")
    }

    /**
     * Reads index 0, which the caller guarantees by its size check. Unlike processLogic it leaves
     * the comment untouched and always puts the time before each log operation.
     */
    private fun setDate(beansMess: List<OrderRecordBean>) {
        val bean = beansMess[0]

        if (OrderMoney != null) {
            OrderMoney!!.text = StringUtils.getString(R.string.string_total_price) + bean.OrderMoney
        }
        if (RealMoney != null) {
            RealMoney!!.text = StringUtils.getString(R.string.string_real_pay) + bean.RealMoney
        }
        price = bean.RealMoney
        orderid = bean.OrderID
        OrderID?.text = orderid
        OrderUserName?.text = bean.OrderUserName + "(" + bean.OrderMobile + ")"
        OrderUserAddress?.text = bean.OrderUserAddress
        OrderOrganizationName?.text = bean.OrganizationName
        BookingTime?.text = bean.BookingTime
        OrderState?.text = bean.OrderState
        if (bean.OrderState == StringUtils.getString(R.string.string_wait_to_pay)) {
            findViewById<RelativeLayout>(R.id.RelativeLayout3)?.visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.RelativeLayout3)?.visibility = View.GONE
        }
        var s = ""
        for (i in 0 until bean.LogList.size) {
            s += bean.LogList.get(i).OperateTime + " " + bean.LogList.get(i).Operate + "\n"
        }
        loglist?.text = s
        // Clearing and refilling the same instance keeps the adapter pointed at the list it
        // already holds.
        if (beans.size > 0) {
            beans.clear()
        }
        beans.addAll(bean.OrderDetail)
        rvDeliveryOrderDetailAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending runnable so the timer cannot finish or broadcast after destruction.
        handler.removeCallbacks(runnable)
        if (onSelectPayTypeDialog != null) {
            onSelectPayTypeDialog!!.cancel()
        }
        // Tells the history screen to reload, then unregisters the receiver registered in
        // onCreate.
        sendBroadcast(Intent("ACTION_REFLASH_TAKEOUT_HISTORY"))
        unregisterReceiver(weChatPayBroadcastReceiver)
    }

    //停止程序
    private fun stopActivity() {
        // Finishes, then broadcasts the same reload request that onDestroy sends.
        finish()
        sendBroadcast(Intent("ACTION_REFLASH_TAKEOUT_HISTORY"))
    }


    private fun showConfirmPopupWindow(tips: String) {
        passwordInputPopupWindow = PasswordInputPopupWindowNew(this@OrderRecordMess, tips)
        // The popup is anchored at the bottom centre of RelativeLayout1; a completed entry stores
        // the password and goes straight to tudaliPay.
        passwordInputPopupWindow?.showAtLocation(findViewById<View>(R.id.RelativeLayout1), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        passwordInputPopupWindow?.setOnInputPasswordCompleteListener(object : PasswordInputPopupWindowNew.OnInputPasswordCompleteListener {
            override fun inputCompletePassword(inputPassword: String?) {
                passwd = inputPassword ?: ""

                tudaliPay()
            }
        })
    }

    // Refuses payment for orders older than one day or after 20:00, otherwise starts payment
    private fun zhifu() {
        // The log time is parsed with slashes, not the dashes of the server time. On a parse
        // failure strDate stays the current time, so the age is near zero.
        val mFormatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        var strDate = Date()
        try {
            strDate = mFormatter.parse(bean.LogList?.get(0)?.OperateTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // A null date gives an age of 0, which passes the one-day check.
        val time = if (date == null) 0L else date!!.time - strDate.time
        // 86,400,000 ms is one day: an order first logged 25 hours before date has an age of
        // 90,000,000 ms and is refused.
        if (time > 1000 * 60 * 60 * 24) {
            T.showShort(this@OrderRecordMess, StringUtils.getString(R.string.string_order_outof_time))
            return
        }
        // Hours 19 proceeds to xiadan, and Hours 20 or later is refused.
        if (Hours < 20) {
            xiadan()
        } else {
            T.showShort(this@OrderRecordMess, StringUtils.getString(R.string.string_takeout_outof_time))
        }
    }

    // Pay types: 1 Alipay, 2 WeChat Pay, 3 account balance with password
    private fun xiadan() {
        // The payment id is orderid followed by StringUtil.obtainSixNum(), stored in orderIDs for
        // the later result queries.
        val zhID = orderid + StringUtil.obtainSixNum()
        // The WeChat pay type is set to 2 before branching, whatever pay type was chosen.
        CookieUtils.setWechatPayType(2)

        orderIDs = zhID
        // If isno() is true, Alipay pays at once; otherwise init() runs and the listener pays when
        // get receives 1.
        if (selectPayType == 1) {
            val mobilePaymentSetISNO = MobilePaymentSetISNO(this@OrderRecordMess)
            mobilePaymentSetISNO.setlister(object : MobilePaymentSetISNO.Zhifu {
                override fun get(i: Int) {
                    if (i == 1)
                        mobilePaymentSetISNO.pay(StringUtils.getString(R.string.string_tudali_online_order), price, zhID,
                                "30", aplayResult)
                }
            })
            if (mobilePaymentSetISNO.isno()) {
                mobilePaymentSetISNO.pay(StringUtils.getString(R.string.string_tudali_online_order), price,
                        zhID, "30", aplayResult)
            } else
                mobilePaymentSetISNO.init()

        } else if (selectPayType == 2) {
            // WeChat Pay: the listener shows a failure message for any value other than 1, and the
            // outcome arrives through weChatPayBroadcastReceiver.
            val isno = MobilePaymentSetISNO(this@OrderRecordMess)
            isno.setlister(object : MobilePaymentSetISNO.Zhifu {
                override fun get(i: Int) {
                    if (i != 1) {
                        T.showShort(this@OrderRecordMess, "支付失败!")
                    }
                }
            })
            CookieUtils.setWechatPayType(2)
            isno.weChatinit(zhID, price, "外送")
        } else if (selectPayType == 3) {
            // Balance payment: the password popup continues in tudaliPay.
            showConfirmPopupWindow(StringUtils.getString(R.string.string_input_pwd))
        }
    }

    private fun tudaliPay() {
        // The balance call uses the plain orderid, RSA-encrypted, not the suffixed id used for
        // Alipay and WeChat Pay.
        val orderidx = RSAUtils.getStringToRSAString(orderid)
        val methodName = StringUtils.getString(R.string.params_balance_pay)
        // The password is MD5-hashed, then RSA-encrypted.
        val passwd = RSAUtils.getStringToRSAString(RSAUtils.MD5String(passwd))

        // The reply is handled by deliverPayBalanceObserver, which refreshes the order after a
        // success.
        deliverPayBalanceViewModel.deliverPayBalance(orderidx, methodName, passwd)
    }
}
