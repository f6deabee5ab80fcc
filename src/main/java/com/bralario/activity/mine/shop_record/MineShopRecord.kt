/*
 * Lists the signed-in member's mall orders and lets each row confirm receipt, leave an evaluation,
 * delete the order or pay for it. onCreate builds the keypad listener and the views, then
 * processLogic gets the view models, observes their LiveData and requests the order list. Row
 * actions come in through the adapter callbacks, which store the row position in a field before
 * sending a request, because the matching observer reads that field when the reply arrives and
 * edits the shared beans list. Paying goes through ZHDialog to onSelectPayMethod, which stores
 * price and orderid for Alipay, WeChat or a six-digit wallet password typed on a popup keypad.
 */
package com.bralario.activity.mine.shop_record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.alipay.AplayResult
import com.bralario.activity.alipay.MobilePaymentSetISNO
import com.bralario.activity.home.recharge.PasswordInputPopupWindow
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.activity.mine.shop_record.bean.ShopRecordBean
import com.bralario.activity.mine.shop_record.bean.ShopRecordBeanNew
import com.bralario.activity.mine.shop_record.bean.TudariPayBean
import com.bralario.adapter.RvShopRecordsAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dialog.GoodEvalutaionDialog
import com.bralario.dialog.ZHDialog
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.ConfirmOrderCommentViewModel
import com.bralario.viewmodel.ConfirmReceiptViewModel
import com.bralario.viewmodel.DeleteShopOrderViewModel
import com.bralario.viewmodel.GetAliWechatPayResultViewModel
import com.bralario.viewmodel.RefreshOrderViewModel
import com.bralario.viewmodel.StartGoodOrderWalletPayViewModel
import com.lanlavo.tudali.R
import java.io.Serializable

/**
 * Serves as the single listener for the adapter's row actions, the evaluation dialog's confirm
 * button and the pay dialog's method choice.
 */
class MineShopRecord : KotlinBaseActivity(), RvShopRecordsAdapter.OnOrderDealWithListener
        , GoodEvalutaionDialog.OnEvalutaionDialogConfirmListener
        , ZHDialog.OnSelectedPayMethodListener {

    companion object {
        private const val TAG = "MineShopRecord"
    }

    // Each refresh reply replaces this list, and the confirm, comment and delete observers edit it
    // in place, so the positions the adapter reports index this same list.
    private var beans: MutableList<ShopRecordBean>? = null
    // Built anew for each wallet payment by showConfirmPopupWindow; popHandler holds its handler
    // so digit counts can be sent to it.
    private var passwordInputPopupWindow: PasswordInputPopupWindow? = null
    private var popHandler: Handler? = null
    // Keypad listener set in onCreate; if it were still null, showConfirmPopupWindow would create
    // no popup.
    private var itemsOnClick: View.OnClickListener? = null
    // Set by onSelectPayMethod and handed to tudariPay when the sixth digit is typed.
    private var price: String?=null

    private var rv_shop_recordsAdapter: RvShopRecordsAdapter? = null
    private var orderEvaluateDialog: ZHDialog? = null

    private var goodEvalutaionDialog: GoodEvalutaionDialog? = null

    lateinit var refreshOrderViewModel: RefreshOrderViewModel
    lateinit var confirmReceiptViewModel: ConfirmReceiptViewModel
    lateinit var confirmOrderCommentViewModel: ConfirmOrderCommentViewModel
    lateinit var deleteOrderRecordViewModel: DeleteShopOrderViewModel
    lateinit var startGoodOrderWalletPayViewModel: StartGoodOrderWalletPayViewModel
    lateinit var getAliWechatPayResultViewModel: GetAliWechatPayResultViewModel
    // Set by deleteOrder before the request and read by deleteShopOrderObserver when the reply
    // comes.
    internal var deletePosition = -1
    // Digits in the order they were typed; showConfirmPopupWindow resets it to empty each time the
    // keypad opens.
    private var passwordList: MutableList<String>? = ArrayList()
    // The order last chosen in the pay dialog; the receiver, the Alipay callbacks and wallet pay
    // all use it.
    private var orderid: String? = ""
    // Registered at the end of processLogic and unregistered in onDestroy.
    private val mainBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // After WeChat pay, queries the payment result for the stored orderid with the WeChat
            // parameter.
            if ("weChatShopAdapter.broadcast.action" == intent.action) {
                orderid?.let {
                    getAliWechatPayResultViewModel.getAliWechatPayResult(it,
                            StringUtils.getString(R.string.url_params_wechat),
                            StringUtils.getString(R.string.url_string_tudali_online_mall))
                }
            }else if ("MineShopRecord" == intent.action){
                // A broadcast with the action "MineShopRecord" closes this screen.
                finish()
            }
        }

    }
    // Set by confirmReceipt and read by confirmOrderObserver.
    internal var confirmOrderPosition = -1
    // Set by orderEvaluate when the dialog opens and read by confirmCommentObserver.
    internal var commentPosition = -1

    // Kept so confirmCommentObserver can show the submitted text on the row once the server
    // replies.
    internal var commentOrderContent: String = ""

    // 支付宝支付
    internal var aplayResult: AplayResult = object : AplayResult() {
        // 支付成功
        override fun onSuccess() {
            // On success it shows a toast, queries the payment result with the Alipay parameter
            // and then refreshes the list so the paid order's new state shows.
            T.showShort(
                this@MineShopRecord,
                StringUtils.getString(R.string.string_pay_success)
            )
            orderid?.let {
                getAliWechatPayResultViewModel.getAliWechatPayResult(it,
                    StringUtils.getString(R.string.url_params_alipay),
                    StringUtils.getString(R.string.url_string_tudali_online_mall))
            }
            getOrder()
        }

        // 正在等待支付结果
        override fun onWait() {
            // Waiting does the same query and refresh as success, but shows no toast.
            orderid?.let {
                getAliWechatPayResultViewModel.getAliWechatPayResult(it,
                    StringUtils.getString(R.string.url_params_alipay),
                    StringUtils.getString(R.string.url_string_tudali_online_mall))
            }
            getOrder()
        }

        // 取消支付
        override fun onCancel() {
            // Cancelling only shows a toast; it sends no query and does no refresh.
            T.showShort(
                this@MineShopRecord,
                StringUtils.getString(R.string.pay_failed)
            )
        }
    }

    // Starts each wallet payment with an empty digit list so that digits from an earlier attempt
    // do not count toward the six.
    private fun showConfirmPopupWindow(tips: String) {
        passwordList = ArrayList()
        passwordInputPopupWindow = itemsOnClick?.let { PasswordInputPopupWindow(this, it, tips) }
        popHandler = passwordInputPopupWindow?.handler
        // Resize mode makes the window resize when the soft keyboard appears.
        passwordInputPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Anchored at the bottom centre, using RelativeLayout1 as the parent view.
        passwordInputPopupWindow?.showAtLocation(findViewById<View>(R.id.RelativeLayout1), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    private fun setOnClickListener() {
        // Maps the ten digit buttons to savePass and RelativeLayout_bs to deletePass; any other id
        // is ignored.
        itemsOnClick = View.OnClickListener { v ->
            when (v.id) {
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

    // Adds one digit and sends message 0 to the popup, with the new count under "size".
    private fun savePass(num: String) {
        passwordList?.add(num)
        val message = Message()
        message.what = 0
        val bundle = Bundle()
        bundle.putInt("size", passwordList?.size?:0)
        message.data = bundle
        popHandler?.sendMessage(message)
        // The sixth digit ends entry: after five digits the count is 5, and the sixth brings it to
        // 6, which closes the popup and starts wallet pay.
        if (passwordList?.size?:0 >= 6) {
            passwordInputPopupWindow?.dismiss()
            tudariPay(price,orderid)
        }
    }

    private fun deletePass() {
        // Does nothing on an empty list; otherwise it drops the last digit and sends the new count
        // just as savePass does.
        if (passwordList?.size?:0 > 0) {
            passwordList?.removeAt(passwordList!!.size - 1)
            val message = Message()
            message.what = 0
            val bundle = Bundle()
            bundle.putInt("size", passwordList?.size?:0)
            message.data = bundle
            popHandler?.sendMessage(message)
        }
    }

    // Joins the digits in typing order, for example ["1","2","3","4","5","6"] gives "123456". It
    // passes that through RSAUtils.MD5String and then getStringToRSAString, and passes the order
    // id through getStringToRSAString alone.
    private fun tudariPay(totalPrice: String?, orderidd: String?) {
        var password = ""
        passwordList?.let {
            for (i in 0 until it.size) {
                password += it[i]
            }
        }
        startGoodOrderWalletPayViewModel.startGoodOrderWalletPay(
                StringUtils.getString(R.string.params_wallet_pay),
                RSAUtils.getStringToRSAString(RSAUtils.MD5String(password)),
                RSAUtils.getStringToRSAString(orderidd)
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_shop_record)
        // Must run before any wallet payment, since showConfirmPopupWindow needs itemsOnClick.
        setOnClickListener()
        findViewById<RecyclerView>(R.id.rv_shop_records).layoutManager = LinearLayoutManager(this)
        ImmerBarUtils.initImmerBar(this, R.color.gray_white)
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_mall_order)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener { finish() }
        setGloadView(findViewById<RecyclerView>(R.id.rv_shop_records))
        findViewById<Toolbar>(R.id.index_toolbar).setBackgroundColor(StringUtils.getColor(R.color.background))
        findViewById<TextView>(R.id.tv_title).setTextColor(StringUtils.getColor(R.color.theme_red))
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_black)
        // Starts with an empty list until the first refresh reply arrives.
        beans = ArrayList()
        // Runs last because its observers look up views that setContentView created.
        processLogic()
    }

    private fun getOrder() {
        // Requests the order list for the logged-in member's mobile number, or for an empty string
        // when there is no login bean.
        refreshOrderViewModel.refreshOrderStatus(CookieUtils.getLoginBean()?.MemberMobile ?: "", "")
    }

    protected fun processLogic() {
        // ViewModelProviders scopes each view model to this activity, and addObserver then ties
        // each one to its lifecycle.
        refreshOrderViewModel = ViewModelProviders.of(this).get(RefreshOrderViewModel::class.java)
        confirmReceiptViewModel = ViewModelProviders.of(this).get(ConfirmReceiptViewModel::class.java)
        confirmOrderCommentViewModel = ViewModelProviders.of(this).get(ConfirmOrderCommentViewModel::class.java)
        deleteOrderRecordViewModel = ViewModelProviders.of(this).get(DeleteShopOrderViewModel::class.java)
        startGoodOrderWalletPayViewModel = ViewModelProviders.of(this).get(StartGoodOrderWalletPayViewModel::class.java)
        getAliWechatPayResultViewModel = ViewModelProviders.of(this).get(GetAliWechatPayResultViewModel::class.java)
        lifecycle.addObserver(refreshOrderViewModel)
        lifecycle.addObserver(confirmReceiptViewModel)
        lifecycle.addObserver(confirmOrderCommentViewModel)
        lifecycle.addObserver(deleteOrderRecordViewModel)
        lifecycle.addObserver(startGoodOrderWalletPayViewModel)
        lifecycle.addObserver(getAliWechatPayResultViewModel)
        // Each reply replaces beans and decodes GoodsNum and GoodsPrice of every goods item in
        // place with RSAUtils.getRSAStringToString, then builds a new adapter. If GoodsOrderlist
        // is null, the adapter becomes null and the RecyclerView is left with no adapter.
        val refreshOrderStatusObserver: Observer<ShopRecordBeanNew> = Observer {
            beans = it?.GoodsOrderlist
            if (null != beans) {
                for (i in beans!!.indices) {
                    beans!![i]?.GoodsList?.let { goodsList ->
                        for (j in goodsList.indices) {
                            beans!![i]?.GoodsList?.get(j)?.GoodsNum = RSAUtils.getRSAStringToString( beans!![i]?.GoodsList?.get(j)?.GoodsNum)
                            beans!![i]?.GoodsList?.get(j)?.GoodsPrice = RSAUtils.getRSAStringToString( beans!![i]?.GoodsList?.get(j)?.GoodsPrice)
                        }
                    }
                }
            }
            rv_shop_recordsAdapter = beans?.let { list -> RvShopRecordsAdapter(list) }
            findViewById<RecyclerView>(R.id.rv_shop_records).adapter = rv_shop_recordsAdapter
            rv_shop_recordsAdapter?.setOnOrderDealWithListener(this)
            rv_shop_recordsAdapter?.setOnRvItemClickListener(object : OnRvItemClickListener {
                override fun onItemClick(position: Int) {
                    val intent = Intent(this@MineShopRecord, MineShopMIss::class.java)
                    // Opens the detail screen with the row's bean passed as Serializable and its
                    // position passed as a string.
                    intent.putExtra("TRANS_SHOP_ORDER_HISTORY_BEAN", beans?.get(position) as Serializable?)
                    intent.putExtra("count", "" + position.toString())
                    startActivity(intent)
                }
            })
        }
        // Shows ErrorInfo when the reply has one, then broadcasts ACTION_UPDATE_LOGIN_INFO and
        // refreshes the list whatever the outcome.
        val startGoodOrderWalletPayObserver: Observer<TudariPayBean> = Observer {
            if (it != null) {
                it.ErrorInfo?.let { errorInfo ->
                    T.showShort(this, errorInfo)
                }
            }
            sendBroadcast(Intent("ACTION_UPDATE_LOGIN_INFO"))
            getOrder()
        }
        val confirmOrderObserver: Observer<PassWDBean> = Observer {
            // Marks the confirmed row as finished with an empty comment and redraws only that row.
            beans?.get(confirmOrderPosition)?.OrderState=StringUtils.getString(R.string.string_already_finish)
            beans?.get(confirmOrderPosition)?.Comment = ""
            rv_shop_recordsAdapter?.notifyItemChanged(confirmOrderPosition)
        }
        val confirmCommentObserver: Observer<PassWDBean> = Observer {
            // Marks the row as finished, gives it the text kept in commentOrderContent and redraws
            // only that row.
            beans?.get(commentPosition)?.OrderState=StringUtils.getString(R.string.string_already_finish)
            beans?.get(commentPosition)?.Comment = commentOrderContent
            rv_shop_recordsAdapter?.notifyItemChanged(commentPosition)
        }
        val deleteShopOrderObserver: Observer<PassWDBean> = Observer {
            // Removes the row and then rebinds the rows after it so their positions stay correct.
            // For example, with 5 rows, deleting position 1 leaves 4 and rebinds 3 rows from
            // position 1.
            beans?.removeAt(deletePosition)
            rv_shop_recordsAdapter?.notifyItemRemoved(deletePosition)
            rv_shop_recordsAdapter?.notifyItemRangeChanged(deletePosition, (beans?.size?:0) - deletePosition)
            // When the last order is removed, the screen switches to the empty view.
            if (beans?.size==0){
                showHolderEmpty()
            }
        }
        refreshOrderViewModel.baseResultLiveData.observe(this, refreshOrderStatusObserver)
        // The refresh request uses the G-loading status observer; the other requests below use
        // getQueryStatusObserver.
        refreshOrderViewModel.queryStatusLiveData.observe(this, getGLoadingQueryStatusObserver())
        refreshOrderViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        confirmReceiptViewModel.baseResultLiveData.observe(this, confirmOrderObserver)
        confirmReceiptViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        confirmReceiptViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        confirmOrderCommentViewModel.baseResultLiveData.observe(this, confirmCommentObserver)
        confirmOrderCommentViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        confirmOrderCommentViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        deleteOrderRecordViewModel.baseResultLiveData.observe(this, deleteShopOrderObserver)
        deleteOrderRecordViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        deleteOrderRecordViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        startGoodOrderWalletPayViewModel.baseResultLiveData.observe(this, startGoodOrderWalletPayObserver)
        startGoodOrderWalletPayViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        startGoodOrderWalletPayViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        // Loads the first page of orders, then registers the receiver for the WeChat result and
        // close broadcasts.
        getOrder()
        val myIntentFilter = IntentFilter()
        myIntentFilter.addAction("weChatShopAdapter.broadcast.action")
        myIntentFilter.addAction("MineShopRecord")
        registerReceiver(mainBroadcastReceiver, myIntentFilter)
    }

    override fun onLoadRetry() {
        super.onLoadRetry()
        // A retry from the loading view simply requests the order list again.
        getOrder()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in processLogic.
        unregisterReceiver(mainBroadcastReceiver)
        // Closes the evaluation dialog if it is still showing when the screen goes away.
        if (goodEvalutaionDialog != null) {
            if (goodEvalutaionDialog!!.isShowing) {
                goodEvalutaionDialog!!.dismiss()
                goodEvalutaionDialog = null
            }
        }

    }

    override fun confirmReceipt(orderId: String, position: Int) {
        // The position is stored before the request, because the observer uses it when the reply
        // arrives.
        confirmOrderPosition = position
        confirmReceiptViewModel.confirmReceipt(orderId)
    }

    // 商品评价
    override fun orderEvaluate(orderId: String , position:Int) {
        // No request is sent here; it is sent by onEvalutaionConfirm when the dialog is confirmed.
        goodEvalutaionDialog = GoodEvalutaionDialog(this, orderId)
        goodEvalutaionDialog?.setOnEvalutaionDialogConfirmListener(this)
        goodEvalutaionDialog?.show()
        commentPosition = position
    }

    override fun onEvalutaionConfirm(orderId: String, content: String) {
        // Keeps the text so the observer can put it on the row at commentPosition.
        commentOrderContent = content
        confirmOrderCommentViewModel.confirmOrderComment(orderId, content)
    }

    // 删除记录
    override fun deleteOrder(orderId: String, position: Int) {
        // Stored before the request for deleteShopOrderObserver to use.
        deletePosition = position
        deleteOrderRecordViewModel.deleteShopOrder(orderId)
    }

    // 商品支付
    override fun startPayOrder(position: Int, price: String, orderId: String) {
        // A new dialog is built for each call, so it returns this order's price and id.
        orderEvaluateDialog = ZHDialog(this, price, orderId)
        orderEvaluateDialog?.show()
        // The listener is set right after show, which is still before the user can choose a
        // method.
        orderEvaluateDialog?.setOnSelectedPayMethodListener(this)
    }


    override fun onSelectPayMethod(position: Int, price: String, orderid: String, payType: Int) {
        // Stores price and orderid for the callbacks that come later: wallet pay, the Alipay
        // result and the WeChat broadcast.
        this.price = price
        this.orderid = orderid
        when (payType) {
            1 //支付宝支付
            -> {

                // If isno() returns true, it pays at once; otherwise init() runs, and the listener
                // pays when get reports 1.
                val mobilePaymentSetISNO = MobilePaymentSetISNO(this)
                mobilePaymentSetISNO.setlister(object : MobilePaymentSetISNO.Zhifu {
                    override fun get(on: Int) {
                        if (on == 1) {
                            // Pays with the mall URL string, the chosen price and order, "30" and
                            // aplayResult as the callback.
                            mobilePaymentSetISNO.pay(StringUtils.getString(R.string.url_string_tudali_online_mall), price, orderid, "30", aplayResult)
                        }
                    }
                })
                if (mobilePaymentSetISNO.isno()) {
                    mobilePaymentSetISNO.pay(StringUtils.getString(R.string.url_string_tudali_online_mall), price, orderid, "30", aplayResult)
                } else {
                    mobilePaymentSetISNO.init()
                }

            }
            2 //微信支付
            -> {
                val mobilePaymentSetISNO2 = MobilePaymentSetISNO(this)
                // This listener only shows a failure toast when get reports something other than
                // 1.
                mobilePaymentSetISNO2.setlister(object : MobilePaymentSetISNO.Zhifu {
                    override fun get(on: Int) {
                        if (on != 1) {
                            T.showShort(this@MineShopRecord, StringUtils.getString(R.string.string_pay_failed))
                        }
                    }
                })
                // Sets the WeChat pay type to 4 before weChatinit; the result comes back through
                // the broadcast that mainBroadcastReceiver handles.
                CookieUtils.setWechatPayType(4)
                mobilePaymentSetISNO2.weChatinit(orderid, price, "商城")

            }
            3 //钱包支付
            -> {
                // Opens the keypad; payment starts once the sixth digit is typed in savePass.
                showConfirmPopupWindow(StringUtils.getString(R.string.string_input_password))
            }
            else -> {
            }
        }
    }

}
