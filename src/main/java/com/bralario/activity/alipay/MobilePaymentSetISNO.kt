/*
 * Runs mobile payments for one FragmentActivity in two ways: a WeChat SDK path and a path through
 * ZFBchat. init() loads the payment settings through GetMobileSettingViewModel, decodes them into
 * innerMobilePaymentBean and reports success or failure through the Zhifu listener. The coupon
 * variants first write a coupon log through InsertCouponValidLogViewModel. The newCouponIds
 * observer then replays the stored order and starts payment, with isPayCouponWechat choosing which
 * path. The order fields, coupon ids and cached beans are shared mutable state between the entry
 * methods and the LiveData observers, so each entry call overwrites what the previous one left.
 */
package com.bralario.activity.alipay

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.bralario.activity.home.bean.InsertCouponResultBean
import com.bralario.activity.takeout.bean.MobilePaymentBean
import com.bralario.activity.takeout.bean.WeChatPrePayBean
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.StringUtil
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetMobileSettingViewModel
import com.bralario.viewmodel.GetWechatPreOrderViewModel
import com.bralario.viewmodel.InsertCouponValidLogViewModel
import com.lanlavo.tudali.R
import java.io.IOException
import org.jdom.JDOMException

/**接口 有返回值时候 则 支付宝 不是无公钥支付宝 反之 是
 * */
class MobilePaymentSetISNO {

    /**
     * Routes the newCouponIds observer. When true, it calls weChatPay with the cached
     * weChatPrePayBean; when false, it replays pay() with the stored order fields.
     */
    private var isPayCouponWechat = false;//  是不是微信是优惠券支付 默认false


    /**
     * Its baseResultLiveData fires newCouponIds, which is the only place a coupon-backed payment
     * actually starts.
     */
    lateinit var insertCouponValidLogViewModel: InsertCouponValidLogViewModel
    //支付回调viewModel-----------------------------------------------------------------
    lateinit var getMobileSettingViewModel: GetMobileSettingViewModel//支付宝
    lateinit var getWechatPreOrderViewModel: GetWechatPreOrderViewModel//微信 --------------------Aplay-------------------------------

    /**
     * Serves as ViewModel owner, lifecycle owner for every observer, and an Activity for ZFBchat
     * through a cast in pay().
     */
    internal var mContext: FragmentActivity

    //支付方式回调upadte
    internal var iNetWork: Zhifu? = null


    /**
     * Sent through RSAUtils.getStringToRSAString before logging. weChatinit resets it to empty so
     * the WeChat observer skips the coupon branch.
     */
    private var couponId: String = "";// 微信经销商优惠券ID--------------------WeChat-------------------------------
    /**
     * Nullable. The WeChat observer only logs coupons inside redids?.let, so when it is null
     * neither the log nor weChatPay runs for that order.
     */
    private var redids: String? = ""//微信平台优惠券ID
    /**
     * Passed with !! to both insertCouponValidLog calls, so it must be set before any coupon
     * branch runs.
     */
    private var pre_titleShop: String? = null//微信经销商名称

    //当前订单信息
    private var orderId: String = ""
    /**
     * Stored as a string, and for the initAliPayWithCoupons path it is parsed back with
     * StringUtils.parseDouble when the payment is replayed.
     */
    private var orderMoney: String = ""
    private var orderPayType: String = ""

    /**
     * Cached so newCouponIds can start weChatPay after the coupon log returns, because that
     * observer receives only the log result.
     */
    var weChatPrePayBean: WeChatPrePayBean? = null//微信所以数据
    private var api: IWXAPI? = null//微信API-----------------------------------
    /**
     * If this is null when newCouponIds fires on the non-WeChat branch, no payment is started.
     */
    var aplayResult: AplayResult? = null//支付宝 回调

    /**
     * Starts as a fresh MobilePaymentBean and is replaced only when a successful settings result
     * arrives. Both pay() overloads and isno() read whatever it holds at call time.
     */
    var innerMobilePaymentBean: MobilePaymentBean = MobilePaymentBean()
    var aliPayTypeName: String = ""
    var alipayTime: String = ""

    //菜品券ID
    private var foodDishCouponId: String? = null
    //支付宝 追加优惠券 生成新的定单ID
    var alipayUpdateOrderId: String? = null


    /**
     * Leaves iNetWork null, so every success and failure callback is skipped until setlister is
     * called.
     */
    constructor(context: FragmentActivity) {
        mContext = context
        initViewModel()
    }

    /**
     * xmlresult is shared across all instances and is overwritten by every weChatPay call.
     */
    companion object {
        /** 微信XML回调 */
        var xmlresult = ""
        private val TAG = "MobilePaymentSetISNO"
    }



    /**
     * Sets the listener before initViewModel, so callbacks are live from the first LiveData
     * delivery.
     */
    constructor(context: FragmentActivity, iNetWork: Zhifu) {//支付宝回调
        mContext = context
        this.iNetWork = iNetWork
        initViewModel()
    }

    /**
     * The ViewModels come from ViewModelProviders.of(mContext), so they are scoped to the
     * activity. Each observer is tied to mContext's lifecycle and is removed when the activity is
     * destroyed.
     */
    private fun initViewModel() {

        insertCouponValidLogViewModel = ViewModelProviders.of(mContext)[InsertCouponValidLogViewModel::class.java]

        getMobileSettingViewModel = ViewModelProviders.of(mContext).get(GetMobileSettingViewModel::class.java)
        getWechatPreOrderViewModel = ViewModelProviders.of(mContext).get(GetWechatPreOrderViewModel::class.java)

        mContext.lifecycle.addObserver(insertCouponValidLogViewModel)

        //支付宝-----------------------------------------------------------------
        mContext.lifecycle.addObserver(getMobileSettingViewModel)
        //微信-----------------------------------------------------------------
        mContext.lifecycle.addObserver(getWechatPreOrderViewModel)

        //获取到支付设置数据---------------------------------手机支付Aplay----------------------------------------
        val getConfigNumberResultBeanObserver =
                Observer<MobilePaymentBean> { mobilePaymentBean ->
                    if (null != mobilePaymentBean && mobilePaymentBean.Result) {

                        if (null != mobilePaymentBean) {
                            innerMobilePaymentBean = mobilePaymentBean

                            // Decodes the settings fields in place with
                            // RSAUtils.getRSAStringToString. RSA_PRIVATE and RSA_PUBLIC are not
                            // passed through it here and reach ZFBchat as received.
                            innerMobilePaymentBean.WXAPPID = RSAUtils.getRSAStringToString(innerMobilePaymentBean.WXAPPID)

                            innerMobilePaymentBean.WXMCHID = RSAUtils.getRSAStringToString(innerMobilePaymentBean.WXMCHID)
                            innerMobilePaymentBean.WXAPPSECRET = RSAUtils.getRSAStringToString(innerMobilePaymentBean.WXAPPSECRET)
                            innerMobilePaymentBean.PARTNER = RSAUtils.getRSAStringToString(innerMobilePaymentBean.PARTNER)
                            innerMobilePaymentBean.SELLER = RSAUtils.getRSAStringToString(innerMobilePaymentBean.SELLER)

                            // In this class, 1 always means the settings loaded, and 0 means a
                            // failure of any kind.
                            iNetWork?.get(1)

                        }


                    } else {
                        // A null bean or Result == false counts as a settings failure.
                        T.showShort(mContext, StringUtils.getString(R.string.string_pay_seeting_failed))

                        iNetWork?.get(0)
                    }
                }

        // Shared by all three ViewModels' error streams. The message text is ignored, and every
        // error gives get(0) plus the same toast.
        val errorMsgObserver =
                Observer<String> { errMsg ->
                    iNetWork?.get(0)

                    T.showShort(mContext, StringUtils.getString(R.string.string_pay_seeting_failed))
                }
        val getWechatPreOrderObserver =
                Observer<WeChatPrePayBean> { weChatPrePayBean ->
                    if (null != weChatPrePayBean && weChatPrePayBean.Result) {

                        LogUtils.d("mobilePayMentSetIsNo-", "cardNo" + (CookieUtils.getLoginBean()?.MemberCardNo ?: ""))

                        // The pay id is strOrderIDNew, "A" and the card number joined together,
                        // for example "123" and card "88" give "123A88". With no login bean, it
                        // ends in "A".
                        CookieUtils.setPayId(weChatPrePayBean.strOrderIDNew + "A" + (CookieUtils.getLoginBean()?.MemberCardNo ?: ""))

                        this.weChatPrePayBean = weChatPrePayBean

                        // If any of the three coupon ids is non-empty, payment waits for the
                        // coupon log under the new pay id. Otherwise it starts at once.
                        if (!TextUtils.isEmpty(couponId) || !TextUtils.isEmpty(redids) || !TextUtils.isEmpty(foodDishCouponId)) {

                            redids?.let {
                                insertCouponValidLogViewModel?.insertCouponValidLog(CookieUtils.getPayId(), it, RSAUtils.getStringToRSAString(couponId),
                                        RSAUtils.getStringToRSAString(foodDishCouponId), pre_titleShop!!)
                            }

                        } else {
                            weChatPay(weChatPrePayBean)

                        }
                    } else {
                        // A null bean or Result == false shows a retry toast and reports 0.
                        T.showShort(mContext, StringUtils.getString(R.string.string_pay_setting_failed_click_retry))
                        iNetWork?.get(0)
                    }
                }

        // The log result itself is not inspected: any successful delivery triggers payment. The
        // non-WeChat branch prefers alipayUpdateOrderId and falls back to orderId when it is
        // empty.
        val newCouponIds = Observer<InsertCouponResultBean> { result ->
            if (isPayCouponWechat) weChatPrePayBean?.let { weChatPay(it) } else {

                aplayResult?.let {

                    pay(aliPayTypeName, StringUtils.parseDouble(orderMoney),
                            if (TextUtils.isEmpty(alipayUpdateOrderId)) orderId
                            else alipayUpdateOrderId ?: "", alipayTime, it)
                }
            }

        }

        getMobileSettingViewModel.baseResultLiveData.observe(mContext, getConfigNumberResultBeanObserver)
        getMobileSettingViewModel.errorMsgLiveData.observe(mContext, errorMsgObserver)
        // 监听微信数据
        getWechatPreOrderViewModel?.baseResultLiveData?.observe(mContext, getWechatPreOrderObserver)

        getWechatPreOrderViewModel?.errorMsgLiveData?.observe(mContext, errorMsgObserver)

        insertCouponValidLogViewModel?.baseResultLiveData?.observe(mContext, newCouponIds)

        insertCouponValidLogViewModel?.errorMsgLiveData?.observe(mContext, errorMsgObserver)


    }

    /**
     * Replaces the listener used by every later callback, including results for requests already
     * sent.
     */
    fun setlister(iNetWork: Zhifu) {
        this.iNetWork = iNetWork
    }


    /**
     * Returns true only when RSA_PRIVATE is non-blank, so the answer reflects the settings only
     * after init() has delivered a successful result.
     */
    fun isno(): Boolean {

        return !StringUtil.isBlank(innerMobilePaymentBean.RSA_PRIVATE)
    }

    /**
     * Asynchronous: the decoded settings reach innerMobilePaymentBean only through the observer,
     * so the pay() calls must wait for get(1).
     */
    fun init() {

        getMobileSettingViewModel?.getMobileSetting()
    }


    /**
     * Being a fun interface, callers can pass a lambda. This class calls get with only 1 or 0.
     */
    fun interface Zhifu {
        fun get(isasc: Int)

    }


    /**
     * Parses the price string to a Double and otherwise builds ZFBchat the same way as the Double
     * overload.
     */
    fun pay(strName: String, price: String, orderId: String, time: String, aplayResult: AplayResult) {

        var mMoneyStr = StringUtils.parseDouble(price)

        ZFBchat(strName, mContext as Activity, aplayResult, mMoneyStr, orderId,
                innerMobilePaymentBean.PARTNER, innerMobilePaymentBean.SELLER, innerMobilePaymentBean.RSA_PRIVATE,
                innerMobilePaymentBean.RSA_PUBLIC ,time).pay()


    }

    /**无公钥支付 生成新的定单ID
     * 用当前时间戳的后8位替换订单号的后8位
     * */
    fun updateOrderId(originalOrderId: String): String {

        // Needs at least two parts after the split and an order part of at least 8 characters, or
        // indexing and substring throw. Parts after the second are dropped.
        var str = originalOrderId.split(StringUtils.getString(R.string.string_params_a));
        var orderID = str[0]
        var strOrderType = str[1]

        var mss = System.currentTimeMillis().toString()

        // For example, order part "ABCD12345678" and millis ending in "00000123" give
        // "ABCD00000123". Only the trailing 8 characters change.
        var mssOrderID = orderID.substring(0, orderID.length - 8) + mss.substring(mss.length - 8, mss.length)

        return mssOrderID + StringUtils.getString(R.string.string_params_a) + strOrderType
    }


    /**
     * Takes its keys and ids from innerMobilePaymentBean, so init() must have succeeded first.
     */
    fun pay(strName: String, price: Double, orderId: String, time: String, aplayResult: AplayResult) {

        ZFBchat(strName, mContext as Activity, aplayResult, price, orderId, innerMobilePaymentBean.PARTNER,
                innerMobilePaymentBean.SELLER, innerMobilePaymentBean.RSA_PRIVATE, innerMobilePaymentBean.RSA_PUBLIC ,time).pay()
    }


    /**
     * 追加有优惠券的支付
     * */
    fun initAliPayWithCoupons(strName: String, price: Double, orderid: String, time: String,
                              aplayResult: AplayResult, normalCouponIds: String, redCouoponIds: String
                              , foodDishCouponIds: String, shopTitle: String) {
        // Set first so newCouponIds takes the pay() branch for this order.
        isPayCouponWechat = false



        couponId = normalCouponIds
        foodDishCouponId = foodDishCouponIds
        redids = redCouoponIds

        // Stored so newCouponIds can replay this exact payment after the coupon log returns.
        orderId = orderid
        orderMoney = price.toString()
        aliPayTypeName = strName
        this.aplayResult = aplayResult
        alipayTime = time

        pre_titleShop = shopTitle

        // With any coupon, a new order id is derived from the stored pay id and the log is written
        // under it. Payment then starts in newCouponIds using alipayUpdateOrderId.
        if (!TextUtils.isEmpty(couponId) || !TextUtils.isEmpty(redids) || !TextUtils.isEmpty(foodDishCouponId)) {

            //无公钥支付宝改变定单的ID
            alipayUpdateOrderId = updateOrderId(CookieUtils.getPayId())


            // The red-coupon ids are sent as received, while the normal and dish coupon ids are
            // encoded first.
            insertCouponValidLogViewModel?.insertCouponValidLog(alipayUpdateOrderId ?: "", redCouoponIds, RSAUtils.getStringToRSAString(couponId),
                    RSAUtils.getStringToRSAString(foodDishCouponId), pre_titleShop!!)

        } else {
            // No coupons: pays at once with the original orderId. The price makes a round trip
            // through toString and parseDouble.
            pay(aliPayTypeName, StringUtils.parseDouble(orderMoney), orderId, alipayTime, aplayResult)
        }
    }

    /**
     * 初始化微信的支付数据----------------------------------------------Wechat-----------------------
     *
     * @param strOrderID
     * @param strOrderMoney
     */
    fun weChatinit(strOrderID: String, strOrderMoney: String, strType: String) {

        // Clears these three fields so the WeChat observer normally goes straight to weChatPay.
        couponId = ""
        pre_titleShop = ""
        redids = ""

        // The amount is encoded before sending, and the device's local IP is included with the
        // request.
        getWechatPreOrderViewModel?.getWechatPreOrder(strOrderID,
                RSAUtils.getStringToRSAString(strOrderMoney), strType, Utils.getLocalHostIp(mContext))

    }

    //有优惠券支付
    fun weChatinitWithCoupons(strOrderID: String, strOrderMoney: String, strType: String, couponId: String, pre_titleShop: String,
                              redids: String, foodDishCouponId: String) {



        // Set so that, after the coupon log, newCouponIds pays with the cached weChatPrePayBean.
        isPayCouponWechat = true


        this.couponId = couponId
        this.pre_titleShop = pre_titleShop
        this.foodDishCouponId = foodDishCouponId
        this.redids = redids




        // Stored for the request below; the WeChat replay itself uses only the cached bean.
        orderId = strOrderID
        orderMoney = strOrderMoney
        orderPayType = strType

        getWechatPreOrderViewModel?.getWechatPreOrder(orderId,
                RSAUtils.getStringToRSAString(orderMoney), orderPayType, Utils.getLocalHostIp(mContext))
    }

    /**
     * 微信支付
     *
     * @param bean 从接口返回的实体类
     */
    private fun weChatPay(bean: WeChatPrePayBean) {
        // Stays null if XML parsing fails, and then every PayReq field is null and the stored app
        // id is "".
        var map: Map<String, String>? = null

        xmlresult = bean.ErrorInfo
        try {
            map = Utils.doXMLParse(xmlresult)
        } catch (e: JDOMException) {
            LogUtils.e("xml", "" + e.toString())
            e.printStackTrace()
        } catch (e: IOException) {
            LogUtils.e("xml", "" + e.toString())
            e.printStackTrace()
        }
        // The app id is read from the parsed ErrorInfo XML, not from the decoded WXAPPID in the
        // settings.
        CookieUtils.setWechatAppId(map?.get("appid") ?: "")

        LogUtils.d("showAppId", "ainisNoppid:" + map?.get("appid"))
        api = WXAPIFactory.createWXAPI(mContext, map?.get("appid"),
                false)
        this.api?.registerApp(map?.get("appid")) // 将该app注册到微信

        // 微信客户端支持支付的最低 SDK 版本
        if ((api?.wxAppSupportAPI ?: 0) >= 570425345) {
            // Each field is copied from the same-named lowercase key of the parsed XML.
            val req = PayReq()
            req.appId = map?.get("appid")
            req.partnerId = map?.get("partnerid")
            req.prepayId = map?.get("prepayid")
            req.nonceStr = map?.get("noncestr"
            )
            req.timeStamp = map?.get("timestamp")
            req.packageValue = map?.get("package")
            req.sign = map?.get("sign")
            CookieUtils.setIsWechatNeedRefresh(false)
            api?.sendReq(req)

        } else {
            // Reports failure and asks the user to install a newer WeChat when the installed
            // client's API level is below the threshold.
            iNetWork?.get(0)

            T.showShort(mContext, StringUtils.getString(R.string.install_new_version_wechat))
        }
    }


}
