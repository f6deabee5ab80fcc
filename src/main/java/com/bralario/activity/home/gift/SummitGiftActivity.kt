/*
 * Lists the gifts saved in the local gift table, asks for a delivery address when any gift is of
 * the mail exchange type, and submits the exchange as JSON through ExchangeGiftPointViewModel.
 * onCreate inflates a list header holding the address views, observes the view model's LiveData,
 * and registers a receiver that fills addressBean; it then loads the gifts. initGiftOrderInfo
 * copies the table into both the adapter and the giftOrderInfo request rows. A submit click runs
 * checkInfo and then submitGiftOrder, which transforms the rows in place once, guarded by
 * hasEncryptionYet. On a failed result the rows are rebuilt and the flag cleared; on success the
 * table is emptied and GiftActivity is opened with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.bralario.activity.home.gift

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.bralario.activity.home.gift.bean.GiftExchangeResult
import com.bralario.activity.home.gift.bean.GiftOrder
import com.bralario.activity.home.gift.bean.GiftOrderInfo
import com.bralario.activity.home.gift.bean.GiftTableBean
import com.bralario.activity.mine.address.AddressBean
import com.bralario.adapter.RvGiftCommitAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.GiftDao
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.AppConstants
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.ExchangeGiftPointViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_submit_order.*

class SummitGiftActivity : KotlinBaseActivity(), View.OnClickListener {

    // Inflated once in onCreate and added as the header of each new adapter that initGiftOrderInfo
    // creates; the address fields below are views inside it.
    private var mHeaderView: View? = null
    var llEmptyAddress: LinearLayout? = null
    var llAddressContent: LinearLayout? = null
    var tvName: TextView? = null
    var tvPhone: TextView? = null
    var tvAddress: TextView? = null
    private var giftTableBeans: List<GiftTableBean>? = null
    var llSelectAddress: LinearLayout? = null
    private var addressBean: AddressBean? = null
    // Set only by broadcastReceiver; checkInfo needs it together with a non-null addressBean
    // whenever isNeedAddress is true.
    private var isGetAddress: Boolean = false
    // Recomputed by initGiftOrderInfo: true only when at least one gift has ExchangeType equal to
    // AppConstants.EXCHANGE_TYPE_MAIL.
    var isNeedAddress: Boolean = true
    // Request rows built from the gift table; submitGiftOrder overwrites their fields in place, so
    // after a submit they no longer hold the plain values.
    private var giftOrderInfo: MutableList<GiftOrderInfo> = ArrayList()
    // Stops a repeated submit from passing rows through RSAUtils again; it is cleared on a failed
    // result, after the rows are rebuilt.
    var hasEncryptionYet: Boolean = false
    lateinit var exchangeGiftPointViewModel: ExchangeGiftPointViewModel
    lateinit var giftDao: GiftDao

    companion object {
        private var TAG = "SummitGiftActivity"
    }

    // Shows the "pointSum" extra passed by the caller, formatted with gift_exchange_point.
    private fun getData() {
        val intent = intent
        val bundle = intent.extras
        val tvAllGoodPoints = findViewById<TextView>(R.id.tv_all_good_points)
        tvAllGoodPoints.text = getString(R.string.gift_exchange_point,
                bundle.get("pointSum").toString())
    }

    // Handles the useaddress.broadcast.action broadcast. When its "addressBean" extra is non-null,
    // the header shows the name, the mobile number and Area joined with StreetAddress, and the
    // address counts as received.
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras
            addressBean = bundle.getSerializable("addressBean") as AddressBean
            if (addressBean != null) {
                llEmptyAddress?.visibility = View.GONE
                llAddressContent?.visibility = View.VISIBLE
                tvName?.text = addressBean?.Deliveryname
                tvPhone?.text = addressBean?.Moblie
                tvAddress?.text = (addressBean?.Area + addressBean?.StreetAddress)
                isGetAddress = true
            } else {
                llEmptyAddress?.visibility = View.VISIBLE
                llAddressContent?.visibility = View.GONE
            }
        }
    }

    // Unregisters the receiver that onCreate registered, so the pair must stay in step.
    override fun onDestroy() {
        super.onDestroy()
        /**取消廣播的注册 */
        unregisterReceiver(broadcastReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_order)
        giftDao = AppDataBase.getDatabase(this).giftDao()
        ImmerBarUtils.initImmerBar(this, R.color.gray_white)
        index_toolbar.setBackgroundColor(StringUtils.getColor(R.color.background))
        index_toolbar.setNavigationIcon(R.drawable.icon_back_black)
        index_toolbar.setNavigationOnClickListener { finish() }
        val giftTitle = findViewById<TextView>(R.id.tv_title)
        giftTitle.setTextColor(StringUtils.getColor(R.color.theme_red))
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = StringUtils.getString(R.string.string_submit_gift_exchange)

        rv_gifts.layoutManager = LinearLayoutManager(this)
        // 初始化HeaderView
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so the views below are looked up in this header rather than
        // in the activity layout.
        mHeaderView = inflater.inflate(R.layout.online_shop_submit_order_header, null)
        llEmptyAddress = mHeaderView?.findViewById(R.id.ll_empty_address)
        llAddressContent = mHeaderView?.findViewById(R.id.ll_address_content)
        tvName = mHeaderView?.findViewById(R.id.tv_name)
        tvPhone = mHeaderView?.findViewById(R.id.tv_phone)
        tvAddress = mHeaderView?.findViewById(R.id.tv_address)
        llSelectAddress = mHeaderView?.findViewById(R.id.ll_select_address)
        // Opens UseAddressActivity; addressBean is filled only through broadcastReceiver, never
        // through an activity result.
        llSelectAddress?.setOnClickListener {
            val intent = Intent(this@SummitGiftActivity, UseAddressActivity::class.java)
            startActivity(intent)
        }

        /**實例化viewModel */
        exchangeGiftPointViewModel = ViewModelProviders.of(this).get(ExchangeGiftPointViewModel::class.java)
        //配置实例生命周期
        lifecycle.addObserver(exchangeGiftPointViewModel)
        //监听结果
        val initGiftObserver = Observer<GiftExchangeResult> { giftExchangeResult ->
            if (!(giftExchangeResult?.Result ?: false)) {
                // Result false or null means failure. The rows are rebuilt from the table because
                // the last submit already replaced their fields, and clearing the flag lets the
                // next submit transform the fresh rows.
                giftOrderInfo = ArrayList()
                initGiftOrderInfo()
                hasEncryptionYet = false
                T.showShort(this, giftExchangeResult?.ErrorInfo)
            } else {
                T.showShort(this, giftExchangeResult?.ErrorInfo)
                // On success the local gift table is emptied before GiftActivity is brought up.
                giftDao.deleteAllGiftTableBean()
                val main = Intent(this, GiftActivity::class.java)
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(main)
            }

        }
        exchangeGiftPointViewModel.giftExchangeResult.observe(this, initGiftObserver)
        exchangeGiftPointViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        exchangeGiftPointViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        /**註冊廣播必須要加 */
        val intentFilter = IntentFilter("useaddress.broadcast.action")
        // From API level 33 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(broadcastReceiver, intentFilter)
        // Must follow the setup above, because initGiftOrderInfo uses giftDao, mHeaderView and
        // llSelectAddress.
        getData()
        initGiftOrderInfo()
        bt_shopping_commit.setOnClickListener(this)
    }

    private fun initGiftOrderInfo() {
        giftTableBeans = giftDao.getAllGiftTableBean()
        // A new adapter is built on every call and gets the header again; a null list leaves the
        // RecyclerView with a null adapter.
        val adapter = if (giftTableBeans != null) RvGiftCommitAdapter(giftTableBeans!!.toMutableList()) else null
        if (mHeaderView != null && adapter != null) //设置头部要放在setAdapter之前，头部才会显示
            adapter!!.addHeaderView(mHeaderView!!)
        rv_gifts!!.adapter = adapter

        // Keeps only the mail-type gifts. For example, two gifts with one of mail type give a size
        // of 1, so isNeedAddress becomes true and the address selector is shown.
        val noAddressGifts = giftTableBeans?.filter { it ->
            LogUtils.d("giftName-", "giftName" + it.giftname + "--type" + it.ExchangeType)
            it.ExchangeType == AppConstants.EXCHANGE_TYPE_MAIL
        }
        LogUtils.d("giftName-", "size:" + (noAddressGifts?.size ?: 0).toString())
        if (noAddressGifts?.size ?: 0 == 0) {
            isNeedAddress = false
            llSelectAddress?.visibility = View.GONE
        } else {
            isNeedAddress = true
            llSelectAddress?.visibility = View.VISIBLE
        }

        // Each gift becomes one row with all of its values as strings. Rows are appended, so
        // giftOrderInfo must be emptied before a reload, as the failure path does.
        giftTableBeans?.forEach { it ->
            val temp = GiftOrderInfo()
            temp.GiftName = it.giftname!!.toString()
            temp.OrderNum = it.giftSum.toString()
            temp.GiftID = it.giftid!!.toString()
            temp.GiftIntegral = it.giftnum.toString()
            temp.ExchangeType = it.ExchangeType!!.toString()
            giftOrderInfo.add(temp)
        }
    }

    override fun onClick(v: View?) {
        // Goes on only when isFastDoubleClick(1000) returns true.
        if (!isFastDoubleClick(1000)) {
            return
        }
        if (v?.id == R.id.bt_shopping_commit)
            checkInfo()
    }

    // When an address is needed, the first failing check shows its message and stops: no address,
    // then an empty name, then an empty mobile number. Otherwise, or when no address is needed,
    // the order is submitted.
    private fun checkInfo() {
        if (isNeedAddress)
            when {
                addressBean == null || !isGetAddress -> T.showShort(this, StringUtils.getString(R.string.string_select_address))
                addressBean?.Deliveryname == null || addressBean?.Deliveryname == "" -> T.showShort(this, StringUtils.getString(R.string.string_address_no_name))
                addressBean?.Moblie == null || addressBean?.Moblie == "" -> T.showShort(this, StringUtils.getString(R.string.string_address_no_phone))
                else -> {
                    /** 提交订单 */
                    submitGiftOrder()
                }
            }
        else {
            /** 提交订单 */
            submitGiftOrder()
        }
    }

    private fun submitGiftOrder() {

        if (!hasEncryptionYet) {
            // Every field of every row goes through RSAUtils.getStringToRSAString; once the flag
            // is set, later submits send the rows as they already are.
            for (i in giftOrderInfo.indices) {
                val usedGiftOrderInfo = giftOrderInfo[i]
                usedGiftOrderInfo.GiftID = RSAUtils.getStringToRSAString(usedGiftOrderInfo.GiftID)
                usedGiftOrderInfo.OrderNum = RSAUtils.getStringToRSAString(usedGiftOrderInfo.OrderNum)
                usedGiftOrderInfo.GiftIntegral = RSAUtils.getStringToRSAString(usedGiftOrderInfo.GiftIntegral)
                usedGiftOrderInfo.GiftName = RSAUtils.getStringToRSAString(usedGiftOrderInfo.GiftName)
                usedGiftOrderInfo.ExchangeType = RSAUtils.getStringToRSAString(usedGiftOrderInfo.ExchangeType)
                giftOrderInfo[i] = usedGiftOrderInfo
            }
        }
        hasEncryptionYet = true
        val giftOrder = GiftOrder()
        // When no address is needed, addressBean can be null; the address fields are then sent empty.
        giftOrder.Deliveryname = addressBean?.Deliveryname ?: ""
        // The cast holds because giftOrderInfo is only ever assigned ArrayList instances.
        giftOrder.Gift = giftOrderInfo as ArrayList<GiftOrderInfo>
        giftOrder.MemberAddress = (addressBean?.Area ?: "") + (addressBean?.StreetAddress ?: "")
        val loginBean = CookieUtils.getLoginBean()
        var memberCardNo = loginBean?.MemberCardNo
        if (memberCardNo == null)
            memberCardNo = ""
        // A missing card number is sent as an empty string through the same transform.
        giftOrder.MemberCardNo = RSAUtils.getStringToRSAString(memberCardNo)
        // The mobile number comes from the chosen address when one is needed, and otherwise from
        // the login bean's MemberMobile.
        giftOrder.Moblie = RSAUtils.getStringToRSAString(if (isNeedAddress) addressBean?.Moblie else {
            val loginBean = CookieUtils.getLoginBean()
            loginBean?.MemberMobile
        })
        giftOrder.OrderFrom = StringUtils.getString(R.string.string_params_android)
        // Telephone and ZipCode are sent without the transform, and as empty strings when there is
        // no address.
        giftOrder.Telephone = addressBean?.Telephone ?: ""
        giftOrder.ZipCode = addressBean?.ZipCode ?: ""
        val gson = Gson()
        val jsonString = gson.toJson(giftOrder)
        // The result comes back through the giftExchangeResult observer set up in onCreate.
        exchangeGiftPointViewModel.startExchangeGiftPoint(jsonString)
        LogUtils.d(TAG, "submitGiftOrderlength: " + gson.toJson(giftOrder).length)
    }
}
