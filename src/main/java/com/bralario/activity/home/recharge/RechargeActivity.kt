/*
 * Recharge screen that loads the available top-up amounts, lets the user pick an amount and Alipay
 * or WeChat, and pays through the MobilePaymentSetISNO helper. The flow goes from onCreate (view
 * models, observers, getData) to the recharge button. If the account has no pay password, a
 * six-digit password is entered twice through PasswordInputPopupWindow, and a successful
 * setPassword leads straight into payNow. payNow creates an order, and startRechargeObserver hands
 * its OrderID to aliPay or weChatPay. Results come back through aplayResult, the weChatRecharge
 * broadcast receiver and onResume. The password steps share passwordList, flag, setFirst,
 * setSecond, firstPass and secondPass, and the pay steps share strMoney and topUpOrderBean.
 */
package com.bralario.activity.home.recharge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.alipay.AplayResult
import com.bralario.activity.alipay.MobilePaymentSetISNO
import com.bralario.activity.app.LoginActivity
import com.bralario.activity.home.recharge.bean.RechargeTypeBean
import com.bralario.activity.home.recharge.bean.RechargeValueBean
import com.bralario.activity.home.recharge.bean.SetPayPasswordBean
import com.bralario.activity.home.recharge.bean.TopUpOrderBean
import com.bralario.activity.mine.basic_data.BasicData
import com.bralario.activity.mine.collection_coupon.BalanceAvtivity
import com.bralario.adapter.RvRechargeTypeAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.SaveFileService
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetAliWechatPayResultViewModel
import com.bralario.viewmodel.GetRechargeMoneyTypesViewModel
import com.bralario.viewmodel.GetRechargeStatusViewModel
import com.bralario.viewmodel.RefreshOrderViewModel
import com.bralario.viewmodel.SetPasswordViewModel
import com.bralario.viewmodel.StartRechargeViewModel
import com.lanlavo.tudali.R
import java.text.DecimalFormat

class RechargeActivity : KotlinBaseActivity() , PopupWindow.OnDismissListener ,View.OnClickListener{

    private val mContext = this@RechargeActivity
    private var flag = 0    //判断是输入密码还是确认密码 0默认，1输入密码，2确认密码
    /**
     * Read by startRechargeObserver to pick the pay path; onCreate ticks the Alipay icon so the
     * default 0 matches the screen.
     */
    private var payStyle = 0 //0alipay,1wechatpay

    lateinit var getRechargeMoneyTypesViewModel: GetRechargeMoneyTypesViewModel
    lateinit var startRechargeViewModel: StartRechargeViewModel
    lateinit var setPasswordViewModel: SetPasswordViewModel
    lateinit var getRechargeStatusViewModel: GetRechargeStatusViewModel
    lateinit var getAliWechatPayResultViewModel: GetAliWechatPayResultViewModel
    lateinit var refreshOrderViewModel: RefreshOrderViewModel

    /**
     * Filled from the loaded RechargeValueBean; the type observer decrypts each entry's Money and
     * PresentIntegral in place before anything reads them.
     */
    var TypeList: List<RechargeTypeBean>? = ArrayList()
    internal var rechargeValueBean: RechargeValueBean? = null
    private var topUpOrderBean: TopUpOrderBean? = null
    private var setPayPasswordBean: SetPayPasswordBean? = null
    /**
     * Set by payNow from the selected amount and parsed again by aliPay and weChatPay, so those
     * must only run after payNow, as startRechargeObserver ensures.
     */
    private var strMoney: String? = null
    var rvRechargeTypeAdapter: RvRechargeTypeAdapter? = null

    private var passwordInputPopupWindow //密码的popwindow
            : PasswordInputPopupWindow? = null

    /*
    * 密码弹窗的 handler，用于更新已输入的位数
    */
    private var popHandler: Handler? = null
    /**
     * Digits of the popup currently open; each show replaces it with an empty list, and its size
     * is what the popup handler is told to draw.
     */
    private var passwordList: MutableList<String>? = ArrayList()// 控制EdiText密码的输入显示

    /**
     * setFirst turns true once firstPass holds six digits, and setSecond once the confirmation is
     * captured. Both are cleared on a mismatch, on a set-password error, or when a popup closes
     * with fewer than six digits.
     */
    private var setFirst = false
    private var setSecond = false
    private var firstPass: String = ""
    private var secondPass: String = ""
    private var itemsOnClick //监听popwindow的点击事件

            : View.OnClickListener? = null

    private fun getData() {
        getRechargeMoneyTypesViewModel.getRechargeValueTypes()
    }

    private fun setPassword(strPayPassword: String) {
        setPasswordViewModel.setPassword(strPayPassword)
    }

    /**
     * Sets the WeChat pay type in CookieUtils, then takes the Money of the selected grid item
     * (index 0 while no adapter exists) and starts an order; when that Money is null nothing is
     * sent.
     */
    private fun payNow() {
        CookieUtils.setWechatPayType(6)
        // For example, with selectPosition 1 this reads TypeList[1].Money, already decrypted by
        // the type observer.
        strMoney = rechargeValueBean?.TypeList?.get(rvRechargeTypeAdapter?.selectPosition ?: 0)?.Money
        if (strMoney != null) {
            val deviceType = StringUtils.getString(R.string.device_type_android)
            val version = Utils.getVersionCode(mContext).toString()
            val memberNo: String = CookieUtils.getLoginBean()?.MemberNo ?: ""
            // The answer arrives in startRechargeObserver, which chooses aliPay or weChatPay.
            startRechargeViewModel.startRecharge(strMoney!!, deviceType, version, memberNo)
        }
    }

    //调用支付宝支付

    private fun aliPay(orderId: String) {
        // strMoney is formatted to at most two decimals, as in weChatPay, before it is handed to
        // the Alipay call.
        val sourcePrice = StringUtils.parseDouble(strMoney)
        val df = DecimalFormat("#.##")  //保留两位小数
        val strPrice = df.format(sourcePrice)
        val misno = MobilePaymentSetISNO(this@RechargeActivity)
        // Used only when the helper is not ready yet. A result of 1 from its init leads to the
        // same pay call as below; any other result shows the failure toast, closes the screen and
        // sends the ConfirmOrder broadcast.
        misno.setlister(object : MobilePaymentSetISNO.Zhifu {
            override fun get(result: Int) {
                if (result == 1) {
                    misno.pay(StringUtils.getString(R.string.string_tudali_recharge),
                              strPrice, orderId, "30", aplayResult)
                } else {
                    T.showShort(mContext, StringUtils.getString(R.string.string_pay_failed_see_order_in_recharge_record))
                    finish()
                    sendBroadcast(Intent("ConfirmOrder"))
                }
            }
        })
        // When isno() is true, payment starts at once; otherwise init() runs first and the
        // listener above continues once it reports back.
        if (misno.isno()) {
            misno.pay(StringUtils.getString(R.string.string_tudali_recharge), strPrice, orderId, "30", aplayResult)
        } else {
            // No pay call follows here; payment only starts if the listener receives 1.
            misno.init()
        }
    }

    private fun weChatPay(orderId: String) {
        val misno = MobilePaymentSetISNO(this@RechargeActivity)
        // Only a result other than 1 is handled; on 1 this listener does nothing more.
        misno.setlister(object : MobilePaymentSetISNO.Zhifu {
            override fun get(result: Int) {
                if (result != 1) {
                    T.showShort(mContext, StringUtils.getString(R.string.string_pay_failed_see_order_in_recharge_record))
                    finish()
                    sendBroadcast(Intent("ConfirmOrder"))
                }
            }
        })
        val sourcePrice = StringUtils.parseDouble(strMoney)
        // Up to two decimals with trailing zeros dropped: 12.34 stays "12.34", 50.0 becomes "50".
        val df = DecimalFormat("#.##")  //保留两位小数
        val strPrice = df.format(sourcePrice)
        // Hands the order id, the formatted price and a fixed label to the WeChat side of the
        // helper.
        misno.weChatinit(orderId, strPrice, "充值")
    }

    /**
     * 判断是确认密码还是第一次输入密码
     */
    private fun savePass(num: String) {
        // Each digit is appended, then the new count goes to the popup handler as a message with
        // what 0 and a "size" int, so the popup can redraw its filled slots.
        passwordList?.add(num)//增加一个密码
        val m = Message()
        m.what = 0
        val b = Bundle()
        b.putInt("size", passwordList?.size ?: 0)
        m.data = b
        popHandler?.sendMessage(m)
        // Nothing more happens until six digits are in. The Elvis operator binds tighter than >=,
        // so a null list counts as 0.
        if (passwordList?.size ?: 0 >= 6) { //密码输完以后的逻辑
            // Entering 123456 twice leads to setPassword("123456"). Entering 123456 then 654321
            // shows the mismatch dialog and starts again from the first entry.
            if (setFirst || setSecond) {
                if (setFirst) {
                    // Only the confirmation popup (flag 2) may finish the setup, so six digits
                    // typed while flag is 1 never count as the second entry.
                    if (flag == 2) {
                        //dismiss的时候只把相关标志位归0，不恢复输入密码的默认状态
                        secondPass = ""
                        passwordList?.let {
                            if (it.size > 0) {
                                for (w in it) {
                                    secondPass += w
                                }
                            }
                        }
                        // Flags are set before dismiss. PopupWindow calls onDismiss synchronously,
                        // and onDismiss then still sees six digits, so it keeps this state.
                        setSecond = true
                        passwordInputPopupWindow?.dismiss()
                        if (firstPass == secondPass) {
                            setPassword(firstPass)
                        } else {
                            Utils.showUserDefinedDialog(mContext, StringUtils.getString(R.string.string_input_different_pwd))
                            // A mismatch throws away both entries, and the user must enter and
                            // confirm the password again.
                            flag = 0
                            setFirst = false
                            setSecond = false
                            showPopupWindow(StringUtils.getString(R.string.string_please_set_pay_pwd))
                        }
                    }
                }
            } else {
                firstPass = ""
                passwordList?.let {
                    if (it.size > 0) {
                        for (w in it) {
                            firstPass += w
                        }
                    }
                }
                // The dismiss must come before showConfirmPopupWindow replaces passwordList.
                // Otherwise onDismiss would see an empty list and clear setFirst.
                setFirst = true
                passwordInputPopupWindow?.dismiss()
                showConfirmPopupWindow(StringUtils.getString(R.string.string_confir_pay_pwd))
            }
        }
    }

    /**
     * Opens the first-entry popup. If itemsOnClick is still null, no popup is created and every
     * later call here quietly does nothing.
     */
    private fun showPopupWindow(tips: String) {
        flag = 1
        passwordList = ArrayList()
        passwordInputPopupWindow = itemsOnClick?.let { PasswordInputPopupWindow(this, it, tips) }
        passwordInputPopupWindow?.setOnDismissListener(this)
        // The popup's own handler is kept so savePass and deletePass can post digit counts to it.
        popHandler = passwordInputPopupWindow?.handler
        passwordInputPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        //设置layout在PopupWindow中显示的位置
        passwordInputPopupWindow?.showAtLocation(findViewById<View>(R.id.ll_main), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * Same as showPopupWindow except flag 2, which tells savePass that this round confirms
     * firstPass.
     */
    private fun showConfirmPopupWindow(tips: String) {
        flag = 2
        passwordList = ArrayList()
        passwordInputPopupWindow = itemsOnClick?.let { PasswordInputPopupWindow(this, it, tips) }
        passwordInputPopupWindow?.setOnDismissListener(this)
        popHandler = passwordInputPopupWindow?.handler
        passwordInputPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        //设置layout在PopupWindow中显示的位置
        passwordInputPopupWindow?.showAtLocation(findViewById<View>(R.id.ll_main), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * Backspace removes the last digit and posts the new count; on an empty list nothing is sent.
     */
    private fun deletePass() {
        if (passwordList != null) {
            if (passwordList!!.size > 0) {
                passwordList!!.removeAt(passwordList!!.size - 1)
                val m = Message()
                m.what = 0
                val b = Bundle()
                b.putInt("size", passwordList?.size?:0)
                m.data = b
                popHandler?.sendMessage(m)
            }
        }
    }

    /**
     * Keypad map: ten ids give digits "0" to "9", the backspace area calls deletePass, and other
     * views are ignored. onCreate calls this before any popup can open.
     */
    private fun setOnClickListener() {
        itemsOnClick = View.OnClickListener { view ->
            when (view.id) {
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
                R.id.RelativeLayout_bs -> deletePass()
                else -> {

                }
            }
        }

    }

    /**
     * Receives the weChatRecharge broadcast. The local flag here comes from the intent extras, not
     * from the password-state field.
     */
    private val broadcastReceiver = object:BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val flag = intent.extras!!.getInt("flag")
            when(flag){
                -2 -> {
                    finish()
                    val balanceIntent = Intent(mContext, BalanceAvtivity::class.java)
                    balanceIntent.putExtra("isSucc", true)
                    startActivity(balanceIntent)
                }
                -1 -> {
                    finish()
                    startActivity(Intent(mContext, BalanceAvtivity::class.java))
                }
                // 0 queries the result of the stored order with the WeChat parameters and
                // re-enables the button. It then sends users with no MemberIntegralArea to
                // BasicData with popDialog, and shows the success dialog to everyone else. Other
                // values are ignored.
                0 ->{
                    //发起查询
                    getAliWechatPayResultViewModel.getAliWechatPayResult(topUpOrderBean?.OrderID.toString(),
                                              StringUtils.getString(R.string.url_params_wechat),
                                              StringUtils.getString(R.string.url_string_tudali_recharge))
                    findViewById<TextView>(R.id.tv_recharge)?.isEnabled = true
                    //判断地区
                    var memberIntegralArea = CookieUtils.getLoginBean()?.MemberIntegralArea ?: ""
                    if (TextUtils.isEmpty(memberIntegralArea)) {
                        var intent = Intent(mContext, BasicData::class.java)
                        intent.putExtra("popDialog", true)
                        startActivity(intent)
                    } else {
                        Utils.showUserDefinedDialog(mContext, StringUtils.getString(R.string.string_pay_success))
                    }
                }
            }
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            // The two pay options are exclusive; each click sets payStyle and swaps the two check
            // icons.
            R.id.ll_wechat_pay -> {
                payStyle = 1
                findViewById<ImageView>(R.id.iv_wechatpay_check)?.setImageResource(R.drawable.submit_yes)
                findViewById<ImageView>(R.id.iv_alipay_check)?.setImageResource(R.drawable.submit_no)
            }
            R.id.ll_alipay -> {
                payStyle = 0
                findViewById<ImageView>(R.id.iv_alipay_check)?.setImageResource(R.drawable.submit_yes)
                findViewById<ImageView>(R.id.iv_wechatpay_check)?.setImageResource(R.drawable.submit_no)
            }
            // Does nothing until the amount types have loaded. Without a pay password it starts
            // the two-step setup, whose success leads to payNow through setPasswordObserver.
            R.id.tv_recharge -> {
                if (rechargeValueBean != null) {
                    if (!rechargeValueBean!!.PayPasswordSet) {
                        showPopupWindow("请设置支付密码")
                    } else {
                        payNow()
                    }
                }

            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recharge_activity)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_recharge)

        // The amount options are shown two per row.
        findViewById<RecyclerView>(R.id.rv_recharge_money_types).layoutManager = GridLayoutManager(this,2)

        findViewById<ImageView>(R.id.iv_alipay_check)?.setImageResource(R.drawable.submit_yes)

        findViewById<TextView>(R.id.tv_recharge).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_alipay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wechat_pay).setOnClickListener(this)

        //注册广播
        val intentFilter = IntentFilter("weChatRecharge.broadcast.action")
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps don't reach it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(broadcastReceiver, intentFilter)

        // Must run before any popup opens, because the popups are only built when itemsOnClick is
        // set.
        setOnClickListener()
        //创建viewmodel
        refreshOrderViewModel = ViewModelProviders.of(this).get(RefreshOrderViewModel::class.java)
        getAliWechatPayResultViewModel = ViewModelProviders.of(this).get(GetAliWechatPayResultViewModel::class.java)
        getRechargeStatusViewModel = ViewModelProviders.of(this).get(GetRechargeStatusViewModel::class.java)
        getRechargeMoneyTypesViewModel = ViewModelProviders.of(this).get(GetRechargeMoneyTypesViewModel::class.java)
        startRechargeViewModel = ViewModelProviders.of(this).get(StartRechargeViewModel::class.java)
        setPasswordViewModel = ViewModelProviders.of(this).get(SetPasswordViewModel::class.java)

        //添加观察者
        lifecycle.addObserver(refreshOrderViewModel)
        lifecycle.addObserver(getAliWechatPayResultViewModel)
        lifecycle.addObserver(getRechargeMoneyTypesViewModel)
        lifecycle.addObserver(getRechargeStatusViewModel)
        lifecycle.addObserver(startRechargeViewModel)
        lifecycle.addObserver(setPasswordViewModel)

        // Only two known messages are handled. The set-password error also clears the password
        // state, so the next recharge tap starts the setup from the first entry.
        var errorMsgObserver = Observer<String>{ errorMsg ->
            if (errorMsg == StringUtils.getString(R.string.recharge_error)) {
                T.showShort(mContext, StringUtils.getString(R.string.recharge_error))
            } else {
                if (errorMsg == StringUtils.getString(R.string.error_set_password)) {
                    T.showShort(mContext, StringUtils.getString(R.string.error_set_password))
                    flag = 0
                    setFirst = false
                    setSecond = false
                }
            }
        }

        //获取铜板充值类型
        var getRechargeTypeObserver = Observer<RechargeValueBean>{ bean->
            this.rechargeValueBean = bean
            TypeList = bean?.TypeList
            if (TypeList != null) {
                for (i in TypeList!!.indices) {
                    val typeListBean = TypeList!![i]
                    var money = typeListBean?.Money
                    money = RSAUtils.getRSAStringToString(money)!!
                    typeListBean?.Money = money
                    var presentIntegral = typeListBean?.PresentIntegral
                    presentIntegral = RSAUtils.getRSAStringToString(presentIntegral)!!
                    typeListBean?.PresentIntegral = presentIntegral
                    TypeList!![i]?.KeyID = typeListBean?.KeyID.toString()
                    TypeList!![i]?.Money = typeListBean?.Money.toString()
                    TypeList!![i]?.PresentIntegral = typeListBean?.PresentIntegral.toString()
                }
            }
            findViewById<TextView>(R.id.tv_recharge)?.isEnabled = true
            // The adapter gets the decrypted list, or an empty list when the bean had none.
            rvRechargeTypeAdapter = RvRechargeTypeAdapter((TypeList ?: ArrayList<RechargeTypeBean>()) as ArrayList<RechargeTypeBean>)
            findViewById<RecyclerView>(R.id.rv_recharge_money_types).adapter = rvRechargeTypeAdapter
            rvRechargeTypeAdapter?.setOnItemClickListener(object:OnRvItemClickListener{
                override fun onItemClick(position: Int) {
                    // The stored selection is the index payNow reads, and the button text follows
                    // the chosen amount.
                    rvRechargeTypeAdapter?.updateSelectPosition(position)

                    findViewById<TextView>(R.id.tv_recharge)?.let{
                        it.text = StringUtils.getString(R.string.string_unit_rmb) +
                                  TypeList?.get(position)?.Money +
                                  StringUtils.getString(R.string.string_blank) +
                                  StringUtils.getString(R.string.string_recharge_now)
                    }
                }
            })
            // The initial label uses the adapter's current selection, or index 0, as unit, amount,
            // blank and the "recharge now" text.
            findViewById<TextView>(R.id.tv_recharge)?.let{
                it.text = StringUtils.getString(R.string.string_unit_rmb) +
                          TypeList?.get(rvRechargeTypeAdapter?.selectPosition?:0)?.Money +
                          StringUtils.getString(R.string.string_blank) +
                          StringUtils.getString(R.string.string_recharge_now)
            }
        }

        //铜板充值观察者
        var startRechargeObserver = Observer<TopUpOrderBean>{ bean->
            this.topUpOrderBean = bean
            // A null answer or one with SameDevice false clears the login state in CookieUtils and
            // SaveFileService and opens the login screen.
            if (bean == null || !bean.SameDevice) {
                CookieUtils.setIsLogin(false)
                SaveFileService.setIsLogin(mContext, false)
                startActivity(Intent(mContext, LoginActivity::class.java))
            } else {
                // If Result is false, the server's ErrorInfo is shown and the button is
                // re-enabled. Otherwise the OrderID, or "" if it is null, goes to the method
                // chosen by payStyle.
                if (bean == null || !bean.Result) {
                    T.showShort(mContext, bean?.ErrorInfo)
                    val tvRecharge = findViewById<TextView>(R.id.tv_recharge)
                    tvRecharge?.isEnabled = true
                } else {
                    val orderId = bean.OrderID ?: ""
                    if (payStyle == 0) {
                        aliPay(orderId)//支付宝支付
                    } else if (payStyle == 1) {
                        weChatPay(orderId)//微信支付
                    }
                }
            }
        }

        //设置支付密码观察者
        var setPasswordObserver = Observer<SetPayPasswordBean>{bean->
            rechargeValueBean?.PayPasswordSet = true
            payNow()
        }

        getRechargeMoneyTypesViewModel.rechargeValueBeanLiveData.observe(this,getRechargeTypeObserver)
        getRechargeMoneyTypesViewModel.getQueryStatusLiveData().observe(this,queryStatusObserver)
        // 这里使用基类的错误观察者，而不是上面的局部观察者
        getRechargeMoneyTypesViewModel.getErrorMsgLiveData().observe(this,this.errorMsgObserver)

        getAliWechatPayResultViewModel.getQueryStatusLiveData().observe(this,queryStatusObserver)

        getRechargeStatusViewModel.getQueryStatusLiveData().observe(this,queryStatusObserver)

        startRechargeViewModel.chargeResultLiveData.observe(this,startRechargeObserver)
        startRechargeViewModel.getErrorMsgLiveData().observe(this,errorMsgObserver)
        startRechargeViewModel.getQueryStatusLiveData().observe(this,queryStatusObserver)

        setPasswordViewModel.setPasswordResultLiveData.observe(this,setPasswordObserver)
        setPasswordViewModel.getErrorMsgLiveData().observe(this,errorMsgObserver)
        setPasswordViewModel.getQueryStatusLiveData().observe(this,queryStatusObserver)

        getData()

    }

    /**
     * A popup closed with fewer than six digits (for example by back or an outside tap) ends the
     * setup. When savePass closes it at six digits, its state is kept.
     */
    override fun onDismiss() {
        if (passwordList?.size ?: 0 < 6) {
            flag = 0
            setFirst = false
            setSecond = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume but only acts while the WeChat refresh flag is false. It then
        // requests the recharge status of the stored order, sets the flag back to true and closes
        // the screen.
        if (!CookieUtils.getWechatIsNeedRefresh()){
            var memberNo: String = CookieUtils.getLoginBean()?.MemberNo ?: ""
            var orderId: String = topUpOrderBean?.OrderID ?: ""
            getRechargeStatusViewModel.getRechargeStatus("",memberNo,orderId)
            CookieUtils.setIsWechatNeedRefresh(true)
            finish()
        }
    }

    /**
     * Passed to the Alipay pay call in aliPay.
     */
    internal var aplayResult:AplayResult = object : AplayResult(){

        // A pending Alipay result re-enables the button, runs the same BasicData or success-dialog
        // choice as the broadcast receiver, and queries the order with the Alipay parameters.
        override fun onWait(){
            T.showShort(this@RechargeActivity, StringUtils.getString(R.string.string_confirm_pay_result))
            findViewById<TextView>(R.id.tv_recharge)?.isEnabled = true
            var memberIntegralArea = CookieUtils.getLoginBean()?.MemberIntegralArea ?: ""
            if (TextUtils.isEmpty(memberIntegralArea)) {
                var intent = Intent(mContext, BasicData::class.java)
                intent.putExtra("popDialog", true)
                startActivity(intent)
            } else {
                Utils.showUserDefinedDialog(mContext, StringUtils.getString(R.string.string_pay_success))
            }
            getAliWechatPayResultViewModel.getAliWechatPayResult(topUpOrderBean?.OrderID.toString(),
                                      StringUtils.getString(R.string.url_params_alipay),
                                      StringUtils.getString(R.string.url_string_tudali_recharge))
        }

        // Same as onWait without the toast; a missing OrderID is sent as "".
        override fun onSuccess() {
            findViewById<TextView>(R.id.tv_recharge)?.isEnabled = true
            var memberIntegralArea = CookieUtils.getLoginBean()?.MemberIntegralArea ?: ""
            if (TextUtils.isEmpty(memberIntegralArea)) {
                var intent = Intent(mContext, BasicData::class.java)
                intent.putExtra("popDialog", true)
                startActivity(intent)
            } else {
                Utils.showUserDefinedDialog(mContext, StringUtils.getString(R.string.string_pay_success))
            }
            var orderId = topUpOrderBean?.OrderID ?: ""
            getAliWechatPayResultViewModel.getAliWechatPayResult(orderId,
                                      StringUtils.getString(R.string.url_params_alipay),
                                      StringUtils.getString(R.string.url_string_tudali_recharge))

        }

        // A cancelled payment shows the failure toast, closes this screen and opens the balance
        // page with isSucc true.
        override fun onCancel() {
            T.showShort(mContext,StringUtils.getString(R.string.string_pay_failed_see_order_in_recharge_record))
            finish()
            var intent = Intent(mContext,BalanceAvtivity::class.java)
            intent.putExtra("isSucc",true)
            startActivity(intent)
        }

    }

}
