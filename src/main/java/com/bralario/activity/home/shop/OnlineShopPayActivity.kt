/*
 * Shows the goods passed in by Intent with a payment-method footer, works out the total with an
 * optional fixed freight, and submits an order to the server through CommitShopOrderViewModel.
 * Setup in onCreate runs initView, then initListener, then processLogic, because the listeners and
 * getData need the views already found. The server's order result reaches the baseResultLiveData
 * observer, which stores it in innerOnlineShopOrderResultBean and starts the WeChat, Alipay or
 * password-based payMethod 2 flow. Outcomes come back through AplayResult callbacks, the
 * "weChatShop.broadcast.action" receiver and an onResume check of a CookieUtils flag. Each of
 * those paths queries or refreshes the order by the stored OrderID and broadcasts "ConfirmOrder"
 * and "OnlineShopCar".
 */
package com.bralario.activity.home.shop

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.bralario.activity.alipay.AplayResult
import com.bralario.activity.alipay.MobilePaymentSetISNO
import com.bralario.activity.home.recharge.PasswordInputPopupWindow
import com.bralario.activity.home.shop.bean.OnlineShopOrderBean
import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsBean
import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean
import com.bralario.activity.home.shop.bean.OnlineShopOrderResultBean
import com.bralario.activity.mine.address.AddressBean
import com.bralario.activity.mine.collection_coupon.FoodCouponActivity
import com.bralario.activity.mine.shop_record.MineShopRecord
import com.bralario.adapter.RvForPayAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.ShopDao
import com.bralario.dialog.NormalMsgDetermineDialog
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.SaveFileService
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.CommitShopOrderViewModel
import com.bralario.viewmodel.GetAliWechatPayResultViewModel
import com.bralario.viewmodel.RefreshOrderViewModel
import com.lanlavo.tudali.R
import java.text.DecimalFormat

/**
 * The selected payment method, the goods list and the last order result are mutable state shared
 * by the click handlers, the LiveData observers and the payment callbacks.
 */
class OnlineShopPayActivity : KotlinBaseActivity() {

    private val mContext = this@OnlineShopPayActivity
    /**
     * Inflated in initView and attached to the adapter as a footer in getData; the payment rows
     * and the freight row live inside it, so those views are looked up on it rather than on the
     * activity.
     */
    private var mFooterView: View? = null
    private var imageView_alipay: ImageView? = null
    private var linearLayout_alipay: LinearLayout? = null
    private var imageView_wechatpay: ImageView? = null
    private var linearlayoutWeChatPay: LinearLayout? = null
    private var imageView_tudaripay: ImageView? = null
    private var linearLayout_tudaripay: LinearLayout? = null
    private var LinearLayout_freight: LinearLayout? = null
    private var textView_freight: TextView? = null
    private var textView_all_goods_price: TextView? = null
    private var button_submit_order: Button? = null
    private var rv_for_payAdapter: RvForPayAdapter? = null
    /**
     * Replaced by the Intent extra in getData; payNow may append one freight row to it, and the
     * list keeps that row across repeated submissions.
     */
    private var goodsList: ArrayList<OnlineShopOrderGoodsListBean>? = ArrayList()
    private var addressBean: AddressBean? = null
    private var popHandler: Handler? = null
    private var passwordInputPopupWindow: PasswordInputPopupWindow? = null
    private var itemsOnClick: View.OnClickListener? = null
    /**
     * Digits typed into the password popup; a fresh list is made each time the popup opens, and
     * payNow joins them for payMethod 2.
     */
    private var passwordList: MutableList<String>? = ArrayList()
    /**
     * Starts at 0, so the Alipay icon is drawn as selected when getData first sends it to
     * mHandler; the same value is the Message.what for mHandler and picks the URL in payNow.
     */
    private var payMethod: Int = 0//1:微信支付;0.支付宝支付;2.土大力工钱支付;
    /**
     * Set in getData from the address area; when true, sumPrice adds freight and payNow appends a
     * freight row.
     */
    private var isFar = false //是否是需要运费的特殊省份
    private var categoryId: String? = null//获取首页商城类型id
    /**
     * Fixed amount added once to the total and sent as the price of the appended freight row.
     */
    private val freight = 10.0 // 运费
    var paySuccessDailog: NormalMsgDetermineDialog? = null

    companion object {
        var TAG = "OnlineShopPayActivity"
    }

    lateinit var commitShopOrderViewModel: CommitShopOrderViewModel
    lateinit var getAliWechatPayResultViewModel: GetAliWechatPayResultViewModel
    lateinit var refreshOrderViewModel: RefreshOrderViewModel
    lateinit var shopDao: ShopDao
    /**
     * Starts as an empty bean and is replaced by each non-null order result; its OrderID is what
     * the later result queries and refreshOrderStatus use.
     */
    var innerOnlineShopOrderResultBean: OnlineShopOrderResultBean = OnlineShopOrderResultBean()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.online_shop_pay_activity)
        // Used after Alipay success or cancel and after payMethod 2 to delete the checked cart
        // items.
        shopDao = AppDataBase.getDatabase(this).shopDao()
        categoryId = intent.getStringExtra("onlineshopcategoryid")
        //沉浸式状态栏
        ImmerBarUtils.initImmerBar(this, R.color.gray_white)
        findViewById<RecyclerView>(R.id.rv_for_pay).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_pay_order)
        findViewById<TextView>(R.id.tv_title).setTextColor(StringUtils.getColor(R.color.theme_red))
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_black)
        findViewById<Toolbar>(R.id.index_toolbar).setBackgroundColor(StringUtils.getColor(R.color.background))
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        initView()
        initListener()
        processLogic()
        // The ViewModels are created after processLogic, which works because getData does not
        // touch them; the observers use this activity as lifecycle owner, so updates stop once it
        // is destroyed.
        refreshOrderViewModel = ViewModelProviders.of(this).get(RefreshOrderViewModel::class.java)
        getAliWechatPayResultViewModel = ViewModelProviders.of(this).get(GetAliWechatPayResultViewModel::class.java)
        commitShopOrderViewModel = ViewModelProviders.of(this).get(CommitShopOrderViewModel::class.java)
        // addObserver requires LifecycleObserver, so each ViewModel receives this activity's
        // lifecycle events.
        lifecycle.addObserver(refreshOrderViewModel)
        lifecycle.addObserver(getAliWechatPayResultViewModel)
        lifecycle.addObserver(commitShopOrderViewModel)
        val shopOrderStatusObserver = Observer<String> {
            LogUtils.d(TAG, "onChanged: querystatus" + it)
        }
        val shopErrorMsgObserver = Observer<String> {
            // payNow disables the submit button before sending, so every error re-enables it and
            // lets the user retry.
            button_submit_order?.isEnabled = true
            // Only this exact server message clears the login state in both CookieUtils and
            // SaveFileService and closes the screen.
            if (it == "您的账号在其他设备登录，如不是本人登录，请修改密码") {
                it?.let { it1 ->
                    T.showShort(this, it1)
                }
                CookieUtils.setIsLogin(false)
                SaveFileService.setIsLogin(this, false)
                finish()
            } else {
                // Messages equal to string_empty_error are dropped without a toast.
                if (StringUtils.getString(R.string.string_empty_error) != it) {
                    it?.let { it1 -> T.showShort(this, it1) }
                }
            }
        }
        val wechatPayObserver = Observer<OnlineShopOrderResultBean> {
            if (it != null) {
                // A null result keeps the previous bean, so the stored OrderID survives it.
                innerOnlineShopOrderResultBean = it
            }
            // payMethod is read when the result arrives, not when the order was sent.
            when (payMethod) {
                1 -> {
                    //1:微信支付
                    if (it != null) {
                        it.OrderID?.let { it1 -> weChatPay(it1) }
                    }
                }
                0 -> {
                    //0.支付宝支付
                    if (it != null) {
                        // 商品订单支付，加入购物车主订单编号String orderID
                        it.OrderID?.let { it1 -> aliPay(it1) }
                    }
                }
                2 -> {
                    //2.土大力工钱支付
                    if (it != null) {
                        it.OrderID?.let { it1 -> tudariPay(it1) }
                    }
                    // For payMethod 2 the order response itself counts as paid: the success dialog
                    // and broadcasts follow even when the result is null.
                    paySuccess()
                    sendBroadcast(Intent("ConfirmOrder"))
                    sendBroadcast(Intent("OnlineShopCar"))
                }
            }
        }
        getAliWechatPayResultViewModel.queryStatusLiveData.observe(this, shopOrderStatusObserver)
        getAliWechatPayResultViewModel.errorMsgLiveData.observe(this, shopErrorMsgObserver)
        commitShopOrderViewModel.baseResultLiveData.observe(this, wechatPayObserver)
        commitShopOrderViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        commitShopOrderViewModel.errorMsgLiveData.observe(this, shopErrorMsgObserver)
    }

    //初始化控件
    fun initView() {
        // The RecyclerView is given as parent only for layout parameters; attachToRoot is false
        // because the adapter adds the view as a footer.
        mFooterView = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.online_shop_pay_list_footer, findViewById(R.id.rv_for_pay), false)
        textView_all_goods_price = findViewById<View>(R.id.textView_all_goods_price) as TextView
        button_submit_order = findViewById<View>(R.id.button_submit_order) as Button
        imageView_alipay = mFooterView?.findViewById<View>(R.id.imageView_alipay) as ImageView
        linearLayout_alipay = mFooterView?.findViewById(R.id.LinearLayout_alipay)
        imageView_wechatpay = mFooterView?.findViewById<View>(R.id.imageView_wechatpay) as ImageView
        linearlayoutWeChatPay = mFooterView?.findViewById(R.id.LinearLayout_wechatpay)
        imageView_tudaripay = mFooterView?.findViewById<View>(R.id.imageView_tudaripay) as ImageView
        linearLayout_tudaripay = mFooterView?.findViewById(R.id.LinearLayout_tudaripay)
        LinearLayout_freight = mFooterView?.findViewById<View>(R.id.LinearLayout_freight) as LinearLayout
        textView_freight = mFooterView?.findViewById<View>(R.id.textView_freight) as TextView
    }

    fun initListener() {
        //支付宝
        linearLayout_alipay?.setOnClickListener {
            payMethod = 0
            // The method number travels as Message.what so mHandler redraws the three selection
            // icons.
            mHandler.sendEmptyMessage(payMethod)
        }
        //微信
        linearlayoutWeChatPay?.setOnClickListener {
            payMethod = 1
            mHandler.sendEmptyMessage(payMethod)
        }
        //土大力工钱
        linearLayout_tudaripay?.setOnClickListener {
            payMethod = 2
            mHandler.sendEmptyMessage(payMethod)
        }
        // Has to run before any password popup is built, since showConfirmPopupWindow creates no
        // popup while itemsOnClick is null.
        setOnClickListener()
        //立即支付
        button_submit_order?.setOnClickListener {
            // A null or empty list shows the resubmit hint and sends nothing.
            if (goodsList != null && goodsList?.size == 0 || goodsList == null) {
                T.showShort(mContext, StringUtils.getString(R.string.string_please_recommit_order))
                return@setOnClickListener
            }
            // payMethod 2 goes through the password popup; savePass calls payNow once six digits
            // are in.
            if (payMethod == 2) {
                //工钱支付
                showConfirmPopupWindow(StringUtils.getString(R.string.string_please_input_pwd))
            } else {
                //微信/支付宝
                payNow()
            }
        }
    }

    fun processLogic() {
        // The receiver stays registered until onDestroy.
        val intentFilter = IntentFilter("weChatShop.broadcast.action")
        registerReceiver(broadcastReceiver, intentFilter)
        getData()
    }

    //获取传递过来的数据，初始化变量和控件
    private fun getData() {
        textView_all_goods_price?.text = getString(R.string.online_shop_car_all_goods_price, "0.0")
        intent.apply {
            // goodsList must arrive as an ArrayList extra; addressBean may be absent and then
            // stays null.
            goodsList = getSerializableExtra("goodsList") as ArrayList<OnlineShopOrderGoodsListBean>
            addressBean = getSerializableExtra("addressBean") as AddressBean?
        }
        //地址不为空时判断是否需要运费
        if (addressBean != null && !TextUtils.isEmpty(addressBean?.Area)) {
            val addAddress = addressBean?.Area
            val mStringArray = resources.getStringArray(R.array.string_freight_province)
            LogUtils.d(TAG, "getData: area" + addAddress + "---" + mStringArray)
            // isFar becomes true when Area contains any entry of string_freight_province. Example
            // with entries ["X","Y"] and an Area containing "Y": j=0 gives false, j becomes 1, j=1
            // gives true and the loop breaks. When nothing matches, the last pass leaves isFar
            // false; an empty array skips the loop and keeps the earlier false.
            var j = 0
            while (j < mStringArray.size) {
                val s = mStringArray[j]
                isFar = addAddress?.contains(s)?:false
                if (isFar) {
                    break
                }
                j++
                if (j == mStringArray.size) {
                    isFar = false
                    break
                }
            }
            // With an address but no match, the freight row's visibility is left as the layout
            // sets it.
            if (isFar) {
                LinearLayout_freight?.visibility = View.VISIBLE
                textView_freight?.setText("" + freight.toString())
            }
        } else {
            isFar = false
            LinearLayout_freight?.visibility = View.GONE
        }

        // The adapter exists only when the list is non-null; the footer is added after the adapter
        // is set on the RecyclerView.
        rv_for_payAdapter = goodsList?.let { RvForPayAdapter(it) }
        findViewById<RecyclerView>(R.id.rv_for_pay).adapter = rv_for_payAdapter
        mFooterView?.let {
            rv_for_payAdapter?.addFooterView(it)
        }
        // Recomputed here, after isFar is known, so the shown total includes freight.
        textView_all_goods_price?.text = getString(R.string.online_shop_car_all_goods_price, sumPrice())
        // Draws the icons for the current payMethod, 0 on first load.
        mHandler.sendEmptyMessage(payMethod)
    }

    //总价格
    private fun sumPrice(): Double {
        // Adds GoodsNum × GoodsPrice over every row except one named string_freight, then adds
        // freight once when isFar; skipping that row keeps freight from counting twice after
        // payNow appends it. Example: rows 2×3.5 and 1×4.25 give 11.25, and isFar makes it 21.25.
        var sum = 0.0
        if (goodsList != null && goodsList?.size!! > 0) {
            goodsList?.forEach {
                if (StringUtils.getString(R.string.string_freight) == it.GoodsName) {
                    return@forEach
                }
                sum += (it.GoodsNum.toDouble() * it.GoodsPrice.toDouble())
            }
        }
        if (isFar) {
            sum += freight
        }
        // The "#.##" pattern keeps at most two decimals, so 0.1+0.2, which is 0.30000000000000004,
        // becomes "0.3"; StringUtils.parseDouble then turns the string back into a Double.
        val strPrice = DecimalFormat("#.##").format(sum)
        return StringUtils.parseDouble(strPrice)
    }

    private fun showConfirmPopupWindow(tips: String) {
        // A fresh list keeps digits from an earlier attempt out of this one.
        passwordList = ArrayList()
        passwordInputPopupWindow = itemsOnClick?.let { PasswordInputPopupWindow(this, it, tips) }
        // The popup's own handler receives the digit counts that savePass and deletePass send.
        popHandler = passwordInputPopupWindow?.handler
        passwordInputPopupWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        passwordInputPopupWindow?.showAtLocation(findViewById<View>(R.id.RelativeLayout1), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * A no-argument Handler binds to the looper of the creating thread, here the main thread,
     * since the field is set when the activity is constructed. zfxz marks the chosen method and
     * zfwxz the other two; any other what changes nothing.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    //支付宝
                    imageView_alipay?.setImageResource(R.drawable.zfxz)
                    imageView_wechatpay?.setImageResource(R.drawable.zfwxz)
                    imageView_tudaripay?.setImageResource(R.drawable.zfwxz)
                }
                1 -> {
                    //微信
                    imageView_alipay?.setImageResource(R.drawable.zfwxz)
                    imageView_wechatpay?.setImageResource(R.drawable.zfxz)
                    imageView_tudaripay?.setImageResource(R.drawable.zfwxz)
                }
                2 -> {
                    //土大力工钱
                    imageView_alipay?.setImageResource(R.drawable.zfwxz)
                    imageView_wechatpay?.setImageResource(R.drawable.zfwxz)
                    imageView_tudaripay?.setImageResource(R.drawable.zfxz)
                }
            }
        }
    }

    private fun setOnClickListener() {
        // Maps keypad view ids to digits; RelativeLayout_bs removes the last digit, and other ids
        // are ignored.
        itemsOnClick = object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.RelativeLayout_bs -> {
                        //删除一个密码符号
                        deletePass();
                    }
                    R.id.textView_button0 -> {
                        //0
                        savePass("0")
                    }
                    R.id.textView_button1 -> {
                        //1
                        savePass("1")
                    }
                    R.id.textView_button2 -> {
                        //2
                        savePass("2")
                    }
                    R.id.textView_button3 -> {
                        //3
                        savePass("3")
                    }
                    R.id.textView_button4 -> {
                        //4
                        savePass("4")
                    }
                    R.id.textView_button5 -> {
                        //5
                        savePass("5")
                    }
                    R.id.textView_button6 -> {
                        //6
                        savePass("6")
                    }
                    R.id.textView_button7 -> {
                        //7
                        savePass("7")
                    }
                    R.id.textView_button8 -> {
                        //8
                        savePass("8")
                    }
                    R.id.textView_button9 -> {
                        //9
                        savePass("9")
                    }
                }
            }
        }
    }

    private fun savePass(num: String) {
        // A what=0 message with the new count under "size" lets the popup redraw the filled
        // positions; the sixth digit closes the popup and submits.
        passwordList?.add(num)
        val message = Message()
        message.what = 0
        val bundle = Bundle()
        bundle.putInt("size", passwordList?.size ?: 0)
        message.data = bundle
        popHandler?.sendMessage(message)
        if ((passwordList?.size ?: 0) >= 6) {
            passwordInputPopupWindow?.dismiss()
            payNow()
        }
    }

    //删除一个密码符号
    private fun deletePass() {
        // Does nothing when no digit has been entered.
        if ((passwordList?.size ?: 0) > 0) {
            passwordList?.removeAt((passwordList?.size ?: 0) - 1)
            val message = Message()
            message.what = 0
            val bundle = Bundle()
            bundle.putInt("size", passwordList?.size ?: 0)
            message.data = bundle
            popHandler?.sendMessage(message)
        }
    }

    private fun payNow() {
        LogUtils.d(TAG, "payNow: ")
        // This pay type is stored before the early returns, so it changes even when nothing is
        // sent.
        CookieUtils.setWechatPayType(3)
        if (goodsList == null || goodsList?.size == 0) return
        // Without an address the order goes on only when categoryId is "16"; that case sends empty
        // address fields below.
        if (addressBean == null && !(!TextUtils.isEmpty(categoryId) && "16" == categoryId)) return
        // Stays disabled until the error observer re-enables it.
        button_submit_order?.isEnabled = false
        val onlineShopOrderBean = OnlineShopOrderBean()
        LogUtils.d("onlineShopPay-", "paynow-MemberCardNo" + CookieUtils.getLoginBean()?.MemberCardNo)
        //用户卡号
        val stringToRSAString = RSAUtils.getStringToRSAString(CookieUtils.getLoginBean()?.MemberCardNo?:"")
        onlineShopOrderBean.MemberCardNo = stringToRSAString
        //版本号
        onlineShopOrderBean.Version = (Utils.getVersionCode(mContext).toString())
        onlineShopOrderBean.OrderFrom = (StringUtils.getString(R.string.device_type_android))
        LogUtils.d(TAG, "payNow: sumvice" + sumPrice())
        //总金额
        val strHeight = RSAUtils.getStringToRSAString(sumPrice().toString())
        onlineShopOrderBean.OrderMoney = (strHeight)
        addressBean?.let {
            onlineShopOrderBean.apply {
                Moblie = it.Moblie.toString()
                ReceiveName = it.Deliveryname.toString()
                ReceiverAddress = it.Area + it.StreetAddress
                ZipCode = it.ZipCode.toString()
            }
        } ?: run {
            onlineShopOrderBean.apply {
                Moblie = ""
                ReceiveName = ""
                ReceiverAddress = ""
                ZipCode = ""
            }
        }
        //如果是特殊的地址，需要商品条目中添加运费
        if (isFar && goodsList?.any { StringUtils.getString(R.string.string_freight) == it.GoodsName } != true) {
            val goodsOrderBean1 = OnlineShopOrderGoodsListBean()
            goodsOrderBean1.GoodsID = ("00000")
            goodsOrderBean1.GoodsName = (StringUtils.getString(R.string.string_freight))
            goodsOrderBean1.GoodsNum = (1)
            goodsOrderBean1.GoodsPrice = (freight)
            goodsList?.add(goodsOrderBean1)
        }

        // Each row is copied into the order with its count and price RSA-encrypted one by one; ID
        // and name go as they are.
        if (goodsList != null && goodsList?.size!! > 0) {
            goodsList?.apply {
                forEach {
                    //商品编号和商品数量
                    val goodsOrderBean = OnlineShopOrderGoodsBean()
                    goodsOrderBean.GoodsID = (it.GoodsID)
                    goodsOrderBean.GoodsName = (it.GoodsName)
                    goodsOrderBean.GoodsNum = (RSAUtils.getStringToRSAString(it.GoodsNum.toString()))
                    goodsOrderBean.GoodsPrice = (RSAUtils.getStringToRSAString(it.GoodsPrice.toString()))
                    onlineShopOrderBean.goods.add(goodsOrderBean)
                }
            }
        }
        // 获取支付类型，微信支付、支付宝支付或工钱支付
        var payPass = ""
        var url = ""
        when (payMethod) {
            0 -> {
                //支付宝支付
                url = StringUtils.getString(R.string.url_params_alipay)
            }
            1 -> url = StringUtils.getString(R.string.string_params_wechat)
            // The digits are concatenated, MD5-hashed, then RSA-encrypted; for methods 0 and 1
            // payPass stays empty.
            2 -> {
                //土大力工钱支付
                passwordList?.apply {
                    forEach {
                        payPass += it
                    }
                }
                url = StringUtils.getString(R.string.params_wallet_pay)
                payPass = RSAUtils.MD5String(payPass)
                payPass = RSAUtils.getStringToRSAString(payPass)
            }
        }
        val gson = Gson()
        LogUtils.d("onelineshopPay", "length--" + gson.toJson(onlineShopOrderBean).length)
        val orderJson: String = gson.toJson(onlineShopOrderBean)
        // The reply comes back through the baseResultLiveData or errorMsgLiveData observers set up
        // in onCreate.
        commitShopOrderViewModel.commitShopOrder(orderJson, url, payPass)
    }

    //支付成功
    private fun paySuccess() {
        // A new dialog is built on every call; the field lets onDestroy cancel it.
        paySuccessDailog = NormalMsgDetermineDialog(this)
        paySuccessDailog?.apply {
            show()
            setTitle(StringUtils.getString(R.string.string_hint))
            setMessage(StringUtils.getString(R.string.string_buy_success_message))
            setOnClickDialogListener(object : NormalMsgDetermineDialog.OnClickDialogListener {
                override fun clickDettermine() {
                    //商城类型为16时跳转我的优惠卷，否则跳转线上商城订单
                    val intent = if (!TextUtils.isEmpty(categoryId) && "16" == categoryId) {
                        Intent(mContext, FoodCouponActivity::class.java)
                    } else {
                        Intent(mContext, MineShopRecord::class.java)
                    }
                    startActivity(intent)
                    finish()
                }

                override fun clickCancel() {
                    paySuccessDailog?.dismiss()
                    finish()
                }

            })
        }
    }

    //微信支付，参数为订单ID
    private fun weChatPay(orderID: String) {
        // The listener treats any value other than 1 as failure: toast, close, then a ConfirmOrder
        // broadcast. The amount uses the same "#.##" pattern, so 21.25 goes as "21.25", and the
        // label is passed as it stands.
        val mList = MobilePaymentSetISNO(this)
        mList.setlister(object : MobilePaymentSetISNO.Zhifu {
            override fun get(i: Int) {
                if (i == 1) {
                } else {
                    T.showShort(mContext, StringUtils.getString(R.string.string_pay_faild))
                    finish()
                    sendBroadcast(Intent("ConfirmOrder"))
                }
            }
        })
        val strHeight = DecimalFormat("#.##").format(sumPrice())
        mList.weChatinit(orderID, strHeight, "商城")
    }

    //支付宝支付，商品订单支付，加入购物车主订单编号String orderID
    private fun aliPay(orderID: String) {
        // When isno() is true, pay starts at once; otherwise init() runs and the listener makes
        // the same pay call on getting 1, while any other value fails as in weChatPay. The outcome
        // reaches aplayResult.
        val strHeight = DecimalFormat("#.##").format(sumPrice())
        val mobilePaymentSetISNO = MobilePaymentSetISNO(this)
        mobilePaymentSetISNO.setlister(object : MobilePaymentSetISNO.Zhifu {
            override fun get(i: Int) {
                if (i == 1) {
                    mobilePaymentSetISNO.pay(StringUtils.getString(R.string.url_string_tudali_online_mall), strHeight, orderID, "30", aplayResult)
                } else {
                    T.showShort(mContext, StringUtils.getString(R.string.string_pay_faild))
                    finish()
                    sendBroadcast(Intent("ConfirmOrder"))
                }
            }
        })
        if (mobilePaymentSetISNO.isno()) {
            mobilePaymentSetISNO.pay(StringUtils.getString(R.string.url_string_tudali_online_mall), strHeight, orderID, "30", aplayResult)
        } else {
            mobilePaymentSetISNO.init()
        }
    }

    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Flag 1 queries the WeChat result for the stored OrderID; every broadcast on this
            // action, whatever its flag, sends the two refresh broadcasts.
            when (intent.getIntExtra("flag", 0)) {
                1 -> {
                    getAliWechatPayResultViewModel?.let {
                        it.getAliWechatPayResult(innerOnlineShopOrderResultBean.OrderID, StringUtils.getString(R.string.url_params_wechat), StringUtils.getString(R.string.url_string_tudali_online_mall))
                    }
                }
            }
            sendBroadcast(Intent("ConfirmOrder"))
            sendBroadcast(Intent("OnlineShopCar"))
        }
    }

    internal var aplayResult: AplayResult = object : AplayResult() {
        // On success the result is queried on the server, the checked cart items are deleted, the
        // other screens are told to refresh, and the success dialog opens.
        override fun onSuccess() {
            T.showShort(mContext, StringUtils.getString(R.string.string_pay_success))
            getAliWechatPayResultViewModel?.let {
                it.getAliWechatPayResult(innerOnlineShopOrderResultBean.OrderID, StringUtils.getString(R.string.url_params_alipay), StringUtils.getString(R.string.url_string_tudali_online_mall))
            }
            shopDao?.deleteAllCheckedItems()
            sendBroadcast(Intent("ConfirmOrder"))
            sendBroadcast(Intent("OnlineShopCar"))
            paySuccess()
        }

        // A pending result queries the server and broadcasts, but keeps the cart and leaves the
        // screen open.
        override fun onWait() {
            T.showShort(mContext, StringUtils.getString(R.string.confirm_pay_result))
            getAliWechatPayResultViewModel?.let {
                it.getAliWechatPayResult(innerOnlineShopOrderResultBean.OrderID, StringUtils.getString(R.string.url_params_alipay), StringUtils.getString(R.string.url_string_tudali_online_mall))
            }
            sendBroadcast(Intent("ConfirmOrder"))
            sendBroadcast(Intent("OnlineShopCar"))
        }

        // Cancel also deletes the checked cart items before closing.
        override fun onCancel() {
            T.showShort(mContext, StringUtils.getString(R.string.string_pay_faild))
            shopDao?.deleteAllCheckedItems()
            finish()
            sendBroadcast(Intent("ConfirmOrder"))
            sendBroadcast(Intent("OnlineShopCar"))
        }

    }

    //土大力工钱支付完成后清除购物车中已选商品
    private fun tudariPay(orderID: String) {
        // paySuccess and the two refresh broadcasts come from the observer, so this only clears
        // the checked cart items and asks for the header refresh.
        shopDao?.deleteAllCheckedItems()
        //刷新主界面头部信息
        this.sendBroadcast(Intent("ACTION_UPDATE_LOGIN_INFO"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in processLogic.
        unregisterReceiver(broadcastReceiver)
        // Closes the success dialog so it is not left attached to a destroyed window.
        paySuccessDailog?.cancel()
    }

    override fun onResume() {
        super.onResume()
        //需要刷新时，刷新订单状态并关闭当前页面
        if (!CookieUtils.getWechatIsNeedRefresh()) {
            refreshOrderViewModel.refreshOrderStatus("", innerOnlineShopOrderResultBean.OrderID)
            CookieUtils.setIsWechatNeedRefresh(true)
            finish()
            sendBroadcast(Intent("ConfirmOrder"))
            sendBroadcast(Intent("OnlineShopCar"))
        }
    }
}
