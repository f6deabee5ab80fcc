/*
 * Shows a checkout screen for the goods passed in the starting intent. It lets the user pick a
 * delivery address and change quantities, then sends the order on to OnlineShopPayActivity.
 * onCreate sets up the layout, toolbar and two broadcast receivers, then calls initView, which
 * reads the goods list, builds the adapter and adds an address header (skipped for category "16")
 * and a footer showing the subtotal. Quantity changes from the adapter edit the shared list in
 * place, save it through shopDao and post message 0 to mHandler, which recomputes the totals and
 * refreshes the list. A chosen address arrives by broadcast, and isGetAddress decides whether
 * submitting may go on.
 */
package com.bralario.activity.home.shop

import android.annotation.SuppressLint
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.app.LoginActivity
import com.bralario.activity.home.gift.SelfInfoTipPopupWindonw
import com.bralario.activity.home.gift.UseAddressActivity
import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean
import com.bralario.activity.mine.address.AddressBean
import com.bralario.activity.mine.basic_data.BasicData
import com.bralario.adapter.RvConfirmShopAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.ShopDao
import com.bralario.sys.utils.StringUtil
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.JudgeIsLogin
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R
import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 在线下单支付流程
 *
 */
class OnlineShopConfirmOrder : KotlinBaseActivity(),RvConfirmShopAdapter.OnAddReduceGoodListener {
    companion object {
        /**
         * Used only as the log tag.
         */
        private var TAG = "OnlineShopConfirmOrder"
    }

    /**
     * These views come from the header and footer inflated in initView; the address ones stay null
     * for category "16", where no header is built, so every use goes through a safe call.
     */
    var LinearLayout_select_address: LinearLayout ?=null
    var LinearLayout_address_no_content: LinearLayout ?=null
    var LinearLayout_address_content: LinearLayout ? = null
    internal var textView_tel: TextView? = null
    internal var textView_name: TextView?=null
    internal var textView_address: TextView?=null
    var textView_small_all_price: TextView ?=null



    /**
     * Assigned in onCreate before initView runs; addGoods and reduceGoods depend on it being set.
     */
    lateinit var shopDao: ShopDao

    /**
     * Becomes true when the category is "16" or when the address receiver gets a non-null address;
     * the submit button checks it.
     */
    private var isGetAddress = false

    private var categoryId: String ? = null //商品类型

    private val mContext: OnlineShopConfirmOrder = this
    private var rvConfirmShopAdapter: RvConfirmShopAdapter ? = null
    /**
     * Replaced in initView by the intent extra; the same list object is handed to the adapter, so
     * in-place quantity edits show up after notifyDataSetChanged.
     */
    private var goodsIsCheckList: List<OnlineShopOrderGoodsListBean>? = ArrayList<OnlineShopOrderGoodsListBean>()
    internal var addressBean: AddressBean? = null

    /**
     * The no-argument Handler binds to the looper of the creating thread, which is the main thread
     * here, so the view updates in message 0 run on the UI thread.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    textView_small_all_price?.text =
                            getString(R.string.online_shop_car_all_goods_price,sumPrice()) //设置商品总价
                    // Sets the same total on the bottom bar of the activity layout as on the
                    // footer.
                    findViewById<TextView>(R.id.textView_all_goods_price).setText(  getString(R.string.online_shop_car_all_goods_price,sumPrice()))

                    setRvConfirmShopAdapter() //设置适配器
                }

            }

        }
    }
    /**
     * Receives the chosen address under the key "addressBean", shows the name, phone and area plus
     * street in the header, and marks the address as supplied.
     */
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras!!
            addressBean = bundle.getSerializable("addressBean") as AddressBean
            LogUtils.d(TAG, "address--:name" + addressBean?.Deliveryname +
                    "tvname:" + textView_name)
            if (addressBean != null) {
                LinearLayout_address_no_content?.visibility = View.GONE
                LinearLayout_address_content?.visibility = View.VISIBLE
                textView_name?.text = addressBean?.Deliveryname
                textView_tel?.text = addressBean?.Moblie
                textView_address?.text = addressBean?.Area + addressBean?.StreetAddress
                isGetAddress = true
            } else {
                LinearLayout_address_no_content?.visibility = View.VISIBLE
                LinearLayout_address_content?.visibility = View.GONE
            }
        }    }
    /**
     * Any broadcast with the action "ConfirmOrder" closes this screen.
     */
    internal var confirmBC: BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }

    }


    @SuppressLint("WrongConstant")
    protected fun initView() {
        // Must run before the header and footer are added, because setRvConfirmShopAdapter creates
        // the adapter that addHeaderView and addFooterView are called on.
        goodsIsCheckList = intent.getSerializableExtra("goodsBeanList") as List<OnlineShopOrderGoodsListBean>
        setRvConfirmShopAdapter()
        var layoutInflater: LayoutInflater =
                getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val footer = layoutInflater.inflate(R.layout.online_shop_submit_order_list_footer, null)
        textView_small_all_price = footer.findViewById<TextView>(R.id.textView_small_all_price)
        categoryId = intent.getStringExtra("onlineshopcategoryid")
        LogUtils.d(TAG, "initView: categoryname$categoryId")
        //分类为16时不需要获取地址
        if (!TextUtils.isEmpty(categoryId) && "16" == categoryId) {
            // Category "16" needs no delivery address, so the check counts as already passed and
            // the header is never shown.
            isGetAddress = true
        } else {
            val header = layoutInflater.inflate(R.layout.online_shop_submit_order_header, null)
            LinearLayout_select_address = header.findViewById<LinearLayout>(R.id.ll_select_address)
            LinearLayout_address_no_content = header.findViewById<LinearLayout> (R.id.ll_empty_address)
            LinearLayout_address_content = header.findViewById<LinearLayout> (R.id.ll_address_content)
            textView_tel = header.findViewById<TextView> (R.id.tv_tel)
            textView_name = header.findViewById<TextView> (R.id.tv_name)
            textView_address =
                    header.findViewById<TextView> (R.id.tv_address)

            LinearLayout_select_address?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    LogUtils.d("shopUserArea","shopConfirm"+(CookieUtils.loginBean?.MemberIntegralArea ?:""))
                    // The click goes one of three ways: a logged-out user goes to login, a
                    // logged-in user with an empty MemberIntegralArea sees the basic-info popup,
                    // and anyone else opens the address chooser.
                    if (!CookieUtils.getIsLogin()) {
                        startActivity(
                                Intent(
                                        mContext,
                                        LoginActivity::class.java
                                )
                        )
                    } else {
                        if (TextUtils.isEmpty(CookieUtils.loginBean?.MemberIntegralArea)) {
                            showSelfInfoPopupWindow()
                        } else {
                            startActivity(
                                    Intent(
                                            mContext,
                                            UseAddressActivity::class.java
                                    )
                            )
                        }
                    }
                }
            })

            rvConfirmShopAdapter?.addHeaderView(header) //添加头文件
            LogUtils.d(TAG, "shopconfirm--tvname:$header")
        }
        rvConfirmShopAdapter?.addFooterView(footer) //添加尾文件
        // Sets the totals once at start; later changes go through mHandler message 0.
        textView_small_all_price?.text =
                getString(R.string.online_shop_car_all_goods_price,sumPrice()) //设置商品总价
        findViewById<TextView>(R.id.textView_all_goods_price).setText(  getString(R.string.online_shop_car_all_goods_price,sumPrice()))
    }

    /**
     * 设置适配用
     */
    private fun setRvConfirmShopAdapter() {
        // The first call creates the adapter, attaches it and registers this activity as the
        // quantity listener; later calls only refresh it. A null goods list leaves the
        // RecyclerView with no adapter.
        if (rvConfirmShopAdapter == null) {
            val goodsIsCheckList = goodsIsCheckList
            rvConfirmShopAdapter = if (goodsIsCheckList != null){
                RvConfirmShopAdapter(
                        goodsIsCheckList
                )
            }else{
                null
            }
                    //设置适配器
            val rv_shop_confirm = findViewById<RecyclerView>(R.id.rv_shop_confirm)
            rv_shop_confirm.adapter = rvConfirmShopAdapter
            rvConfirmShopAdapter?.addOnAddReduceGoodListener(this@OnlineShopConfirmOrder)
        } else {
            rvConfirmShopAdapter?.notifyDataSetChanged()
        }
        // The click listener is set again on every call, replacing the previous one.
        findViewById<Button>(R.id.button_submit_order).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                LogUtils.d(TAG, "onClickEvent: commitorder")
                if (JudgeIsLogin.isLogin(this@OnlineShopConfirmOrder)) {
                    if (addressBean != null){
                        // Only applies when an address has been chosen; a recipient name that is
                        // not all Chinese stops the submit with a message.
                        if(!StringUtil.isAllChinese(addressBean?.Deliveryname)){
                            T.showShort(mContext, StringUtils.getString(R.string.recipient_has_non_chinese_char))
                            return
                        }
                    }
                    // With an address and a goods list, the category, goods and address go as
                    // extras to the pay screen. With no address the user is asked to pick one.
                    // With no goods list the user is asked to order again.
                    if (isGetAddress && goodsIsCheckList!= null) {
                        val intent =
                                Intent(mContext, OnlineShopPayActivity::class.java)
                        intent.putExtra("onlineshopcategoryid", categoryId)
                        intent.putExtra("goodsList", goodsIsCheckList as Serializable)
                        intent.putExtra("addressBean", addressBean as Serializable?)
                        startActivity(intent)
                    } else if (!isGetAddress) {
                        T.showShort(
                                mContext,
                                StringUtils.getString(R.string.string_please_select_shipping_address)
                        )
                        return
                    } else {
                        T.showShort(
                                mContext,
                                StringUtils.getString(R.string.string_please_order_again)
                        )
                        return
                    }
                }
            }

        })

    }

    /**
     * 计算商品总价
     */
    private fun sumPrice(): Double {
        // Adds GoodsNum × GoodsPrice for each item. The sum is rounded to at most two decimals by
        // formatting with "#.##" and parsing back; for example 3 × 1.333 = 3.999 formats as "4"
        // and returns 4.0. A null or empty list gives 0.0.
        var sum = 0.0 //商品价格
        // The condition amounts to the list being non-null and non-empty.
        if(goodsIsCheckList != null && !(goodsIsCheckList != null && goodsIsCheckList!!.size == 0)) {
            for (bean in goodsIsCheckList!!) {
                sum += bean?.GoodsNum!!.toDouble() * bean.GoodsPrice
            }
        }
        // Locale.ROOT keeps the decimal separator a dot, so the formatted text parses back the
        // same way on every device locale.
        val decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
        var format = decimalFormat.format(sum)
        return StringUtils.parseDouble(format)
    }


    //商品加1
    private fun addGoods(position: Any) {
        // The adapter passes an Int; it is turned into a string and parsed back to get the index.
        val postion = StringUtils.parseInt(position.toString())
        // Changes the shared list item in place; a missing count is treated as 0 before adding 1.
        goodsIsCheckList?.get(postion)?.GoodsNum = (goodsIsCheckList?.get(postion)?.GoodsNum ?: 0) + 1
        goodsIsCheckList?.get(postion)?.let { shopDao.updateSingleShop(it) } //更新数据库中的商品
        // Hands the total and list refresh to mHandler rather than doing it here.
        mHandler.sendEmptyMessage(0) //计算总价
    }

    /**
     * 商品减1
     */
    private fun reduceGoods(position: Any) {
        val postion = StringUtils.parseInt(position.toString())
        // Taking 1 from 1 leaves 0, and the item is then deleted from the database. It stays in
        // the list with count 0, so it adds nothing to the total; any other count is saved with an
        // update.
        goodsIsCheckList?.get(postion)?.GoodsNum = (goodsIsCheckList?.get(postion)?.GoodsNum ?: 0) - 1
        if (goodsIsCheckList?.get(postion)?.GoodsNum == 0 && goodsIsCheckList?.get(postion) != null) {
            goodsIsCheckList?.get(postion)?.let { shopDao.deleteSingleFood(it) }
        } else {
            goodsIsCheckList?.get(postion)?.let { shopDao.updateSingleShop(it) } //更新数据库中的商品
        }
        mHandler.sendEmptyMessage(0) //计算总价
    }
    /**
     * Rebuilt each time the popup is shown, together with a new popup instance.
     */
    private var itemsOnClick: View.OnClickListener? = null
    private var selfInfoTipPopupWindonw: SelfInfoTipPopupWindonw? = null
    /**
     * 显示填写基本信息弹出框
     */
    private fun showSelfInfoPopupWindow() {
        //为弹出窗口实现OnClickListener
        itemsOnClick = View.OnClickListener { v ->
            when (v.id) {
                // Closes the popup and opens the basic-data screen so the user can fill in the
                // missing area.
                R.id.bt_ok -> {
                    if (selfInfoTipPopupWindonw != null) selfInfoTipPopupWindonw?.dismiss()
                    //填写基本信息
                    startActivity(
                            Intent(
                                    mContext,
                                    BasicData::class.java
                            )
                    )
                }
                R.id.iv_close -> {
                    // Only closes the popup.
                    if (selfInfoTipPopupWindonw != null) selfInfoTipPopupWindonw?.dismiss()
                }
                else -> {
                }
            }
        }
        //实例化SelfInfoTipPopupWindonw
        selfInfoTipPopupWindonw =
                SelfInfoTipPopupWindonw(
                        this@OnlineShopConfirmOrder,
                        itemsOnClick,
                        StringUtils.getString(R.string.string_buy_goods)
                )
        //显示窗口
        selfInfoTipPopupWindonw?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //设置弹出窗体需要软键盘
        // The popup is centred over the root layout with no offset.
        selfInfoTipPopupWindonw?.showAtLocation(findViewById<View>(R.id.RelativeLayout1), Gravity.CENTER, 0, 0)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmerBarUtils.initImmerBar(this, R.color.gray_white)
        setContentView(R.layout.online_shop_confirm_order)
        // The DAO must exist before initView, because quantity callbacks can write to it from then
        // on.
        shopDao = AppDataBase.getDatabase(this).shopDao()!!

        // The layout manager is set here before initView attaches the adapter.
        findViewById<RecyclerView>(R.id.rv_shop_confirm).layoutManager = LinearLayoutManager(this)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_black) //设置返回图标
        findViewById<Toolbar>(R.id.index_toolbar).setBackgroundColor(StringUtils.getColor(R.color.background)) //设置背景
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view:View) { //设置返回按钮点击事件
                finish() //关闭本页面，返回上个页面
            }
        })
        findViewById<TextView>(R.id.tv_title).setText(StringUtils.getString(R.string.confirm_order)) //设置标题
        findViewById<TextView>(R.id.tv_title).setTextColor(StringUtils.getColor(R.color.theme_red)) //设置标题字体颜色
        // RECEIVER_NOT_EXPORTED means the receivers take no broadcasts from other apps; they are
        // registered before initView so a selected address can be delivered while the screen is
        // open.
        var filter = IntentFilter("useaddress.broadcast.action")
        registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        filter = IntentFilter("ConfirmOrder")
        registerReceiver(confirmBC, filter, Context.RECEIVER_NOT_EXPORTED)


        // Runs last, once the content view, DAO, toolbar and receivers are in place.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the two registrations in onCreate.
        unregisterReceiver(broadcastReceiver)
        unregisterReceiver(confirmBC)
    }
    override fun addGood(position: Int) {
        // Adapter callback for the plus control, passed to addGoods.
        addGoods(position)
    }

    override fun reduceGood(position: Int) {
        // Adapter callback for the minus control, passed to reduceGoods.
        reduceGoods(position)
    }

}
