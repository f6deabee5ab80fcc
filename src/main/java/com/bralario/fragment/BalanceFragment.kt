/*
 * Shows a member's balance and top-up records in a list and, when a top-up option is tapped,
 * starts a payment through MobilePaymentSetISNO. On attach it builds two fragment-scoped view
 * models, observes their results and loads the records once; each loaded BalanceBean replaces the
 * list adapter. A tap resolves the top-up ID and amount, then onSelectPayMethod builds a fresh
 * orderId shared by every later step. The Alipay callbacks in aplayResult and the broadcast
 * receiver used for the WeChat path both query the result for that orderId. They then show a
 * success dialog or open BasicData.
 */
package com.bralario.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.alipay.AplayResult
import com.bralario.activity.alipay.MobilePaymentSetISNO
import com.bralario.activity.mine.basic_data.BasicData
import com.bralario.activity.mine.collection_coupon.bean.BalanceBean
import com.bralario.activity.mine.collection_coupon.bean.TopUpListBean
import com.bralario.adapter.RvBalanceAdapter
import com.bralario.base.BaseFragment
import com.bralario.dialog.ZHDialog
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.StringUtil
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetAliWechatPayResultViewModel
import com.bralario.viewmodel.GetPayRechargeRecordViewModel
import com.lanlavo.tudali.R

class BalanceFragment : BaseFragment(), RvBalanceAdapter.OnClickStartRecharge,
    ZHDialog.OnSelectedPayMethodListener {

    val TAG: String = BalanceFragment::class.java.simpleName
    var rvBalanceAdapter: RvBalanceAdapter? = null
    lateinit var getPayRechargeRecordModel: GetPayRechargeRecordViewModel
    var orderEvaluateDialog: ZHDialog? = null
    var isTypePay = false
    var topUpList: List<TopUpListBean?>? = null
    var orderId = ""

    lateinit var getAliWechatPayResultViewModel: GetAliWechatPayResultViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing argument or missing key gives false, which is the non-pay mode that allows
        // recharging from the list.
        isTypePay = arguments?.getBoolean("IS_BALANCE_TYPE_PAY") ?: false

        // The layout manager is set here, but the adapter is only attached once data arrives.
        return inflater.inflate(R.layout.fragment_balance, container, false).apply {
            findViewById<RecyclerView>(R.id.rv_balance).apply {
                layoutManager = LinearLayoutManager(activity)
            }
        }.let {
            // The view returned to the system is the loading-status wrapper, not the inflated
            // layout itself.
            initLoadingStatusView(it).wrapper
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        getPayRechargeRecordModel =
            ViewModelProviders.of(this).get(GetPayRechargeRecordViewModel::class.java)
        getAliWechatPayResultViewModel =
            ViewModelProviders.of(this).get(GetAliWechatPayResultViewModel::class.java)
        // Adding both view models as lifecycle observers lets them react to this fragment's
        // lifecycle events.
        lifecycle.addObserver(getPayRechargeRecordModel)
        lifecycle.addObserver(getAliWechatPayResultViewModel)

        getPayRechargeRecordModel.apply {
            baseResultLiveData.observe(this@BalanceFragment, Observer<BalanceBean> {
                // A null bean leaves rvBalanceAdapter null, so assigning it below empties the list
                // instead of keeping stale rows.
                rvBalanceAdapter = it?.let { bean ->
                    RvBalanceAdapter(isTypePay, bean)
                }
                requireView().findViewById<RecyclerView>(R.id.rv_balance).apply {
                    adapter = rvBalanceAdapter
                }
                // Only in non-pay mode are the top-up entries kept and this fragment registered as
                // the adapter's recharge click handler. In pay mode topUpList stays as it was.
                if (!isTypePay) {
                    topUpList = it?.TopUpList
                    rvBalanceAdapter?.setOnClickStartRecharge(this@BalanceFragment)
                }
            })
            errorMsgLiveData.observe(this@BalanceFragment, getErrorMsgObserver())
            queryStatusLiveData.observe(this@BalanceFragment, getGLoadingqueryStatusObserver())
        }

        getAliWechatPayResultViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())

        // This is the first load, and the same call serves later retries and reloads after
        // payment.
        onLoadRetry()
    }

    /**
     * The member number falls back to "" when no login bean exists. orderId is "" until a payment
     * is started and afterwards holds the last generated ID.
     */
    override fun onLoadRetry() {
        super.onLoadRetry()
        getPayRechargeRecordModel.let {
            getPayRechargeRecordModel.getPayRechargeRecord(
                CookieUtils.getLoginBean()?.MemberNo ?: "",
                orderId,
                isTypePay
            )
        }
    }

    /**
     * position must be a valid index into topUpList. A null list or a null TopUpID means no
     * payment starts. This path always uses payType 1.
     */
    override fun clickStartRecharge(position: Int) {
        var topUpID = topUpList?.let {
            it[position]?.TopUpID
        }
        // The Money field is passed through RSAUtils.getRSAStringToString before it is used as the
        // price.
        val money = RSAUtils.getRSAStringToString(topUpList?.let {
            it[position]?.Money
        })

        topUpID?.let {
            onSelectPayMethod(position, money, it, 1)
        }
    }

    /**
     * Guards the receiver so it is registered at most once and unregistered only if it was
     * registered.
     */
    private var receiverRegistered = false

    /**
     * This receives the broadcast registered for the payType 2 path and queries the result for the
     * current orderId with the WeChat and recharge parameters. If the logged-in member has no
     * MemberIntegralArea, BasicData is opened with popDialog set; otherwise a success dialog is
     * shown.
     */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent

        ) {
            if (getAliWechatPayResultViewModel != null && orderId != null) {
                getAliWechatPayResultViewModel.getAliWechatPayResult(
                    orderId, StringUtils.getString(R.string.url_params_wechat),
                    StringUtils.getString(R.string.params_recharge)
                )
            }

            val memberIntegralArea = CookieUtils.getLoginBean()?.MemberIntegralArea ?: ""
            if (TextUtils.isEmpty(memberIntegralArea)) {
                val intent = Intent(mContext, BasicData::class.java)
                intent.putExtra("popDialog", true)
                mContext.startActivity(intent)
            } else {
                Utils.showUserDefinedDialog(
                    mContext,
                    StringUtils.getString(R.string.pay_success)
                )
            }
        }
    }


    /**
     * These callbacks are handed to MobilePaymentSetISNO.pay in the payType 1 path.
     */
    var aplayResult: AplayResult = object : AplayResult() {
        override fun onCancel() {
            T.showShort(
                mContext,
                StringUtils.getString(R.string.pay_failed)
            )
        }

        // A pending outcome shows a "confirm result" toast and still queries the server for the
        // current orderId.
        override fun onWait() {
            T.showShort(
                mContext,
                StringUtils.getString(R.string.confirm_pay_result)
            )

            if (getAliWechatPayResultViewModel != null && orderId != null) {
                getAliWechatPayResultViewModel.getAliWechatPayResult(
                    orderId, StringUtils.getString(R.string.url_params_alipay),
                    StringUtils.getString(R.string.url_string_tudali_recharge)
                )
            }
        }

        // On success the result is queried, the balance list reloads, and then the same
        // MemberIntegralArea branch as in the receiver runs.
        override fun onSuccess() {
            if (getAliWechatPayResultViewModel != null && orderId != null) {
                getAliWechatPayResultViewModel.getAliWechatPayResult(
                    orderId, StringUtils.getString(R.string.url_params_alipay),
                    StringUtils.getString(R.string.url_string_tudali_recharge)
                )
            }

            onLoadRetry()
            val memberIntegralArea = CookieUtils.getLoginBean()?.MemberIntegralArea ?: ""
            if (TextUtils.isEmpty(memberIntegralArea)) {
                val intent = Intent(mContext, BasicData::class.java)
                intent.putExtra("popDialog", true) //開里有彈框
                mContext.startActivity(intent)
            } else {
                Utils.showUserDefinedDialog(
                    mContext,
                    StringUtils.getString(R.string.string_pay_success)
                )
            }
        }
    }

    override fun onSelectPayMethod(position: Int, price: String, orderid: String, payType: Int) {
        // The suffix from StringUtil.obtainSixNum is appended to the top-up ID to form the order
        // ID. It is stored in orderId so the result callbacks query this same order.
        val orderIDs = orderid + StringUtil.obtainSixNum()
        orderId = orderIDs
        var mMobilePaymentSetISNO: MobilePaymentSetISNO? = null

        // Payment type 1 goes through pay with aplayResult, and type 2 goes through weChatinit
        // with the broadcast receiver. Any other value does nothing apart from setting orderId.
        when (payType) {
            1 -> {
                val activity = activity
                // Without an attached activity no helper is built, and neither branch below starts
                // a payment.
                if (activity != null) {
                    mMobilePaymentSetISNO = MobilePaymentSetISNO(activity)
                }
                val mobilePaymentSetISNO = mMobilePaymentSetISNO

                if (mobilePaymentSetISNO != null) {
                    // If the helper later reports 1 through this listener, the payment is started
                    // with the same price and order ID.
                    mobilePaymentSetISNO.setlister(object : MobilePaymentSetISNO.Zhifu {
                        override fun get(wx: Int) {
                            if (wx == 1) {
                                mobilePaymentSetISNO.pay(
                                    StringUtils.getString(R.string.url_string_tudali_recharge),
                                    price,
                                    orderIDs,
                                    "30",
                                    aplayResult
                                )
                            }
                        }
                    })
                }

                // When isno() is true the payment starts at once; otherwise init() runs and the
                // listener above can start it later.
                if (mobilePaymentSetISNO != null && (mobilePaymentSetISNO.isno())) {
                    mobilePaymentSetISNO.pay(
                        StringUtils.getString(R.string.url_string_tudali_recharge),
                        price,
                        orderIDs,
                        "30",
                        aplayResult
                    )
                } else {
                    mobilePaymentSetISNO?.init()
                }
            }
            2 -> {
                val intentFilter = IntentFilter("BalanceAdapter.broadcast.action")
                // RECEIVER_NOT_EXPORTED means broadcasts from other apps do not reach this
                // receiver. The flag prevents a second registration on repeated taps.
                if (!receiverRegistered) {
                    mContext.registerReceiver(
                        broadcastReceiver,
                        intentFilter,
                        Context.RECEIVER_NOT_EXPORTED
                    )
                    receiverRegistered = true
                }
                val activity = activity
                if (activity != null) {
                    mMobilePaymentSetISNO = MobilePaymentSetISNO(activity)
                }
                // A report of 1 reloads the balance list, and any other value shows a failure
                // toast.
                mMobilePaymentSetISNO?.setlister(object : MobilePaymentSetISNO.Zhifu {
                    override fun get(wx: Int) {
                        if (wx == 1) {
                            onLoadRetry()
                        } else {
                            T.showShort(
                                mContext,
                                StringUtils.getString(R.string.string_pay_failed)
                            )
                        }
                    }
                })
                // The WeChat pay type is stored before weChatinit is called.
                CookieUtils.setWechatPayType(7)
                mMobilePaymentSetISNO?.weChatinit(
                    orderIDs,
                    price,
                    StringUtils.getString(R.string.params_recharge)
                )
            }
        }
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy. The flag is reset so a later
        // onDestroy does not unregister it twice.
        if (receiverRegistered) {
            mContext.unregisterReceiver(broadcastReceiver)
            receiverRegistered = false
        }
        super.onDestroy()
    }


}
