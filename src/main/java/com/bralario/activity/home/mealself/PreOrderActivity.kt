/*
 * Shows a restaurant's self-service ordering menu as a category list next to a pinned-header dish
 * list, with a running total in the bottom bar. On create it reads the restaurant from the intent
 * and asks GetPreorderMenuViewModel for the menu. When the menu LiveData delivers a non-empty dish
 * list, the list is stored in MyApp.predataSources, each price is converted, and setData builds
 * both adapters. Tapping a category jumps the dish list to that section, and touch-scrolling the
 * dish list moves the category highlight to match. Selected dishes live in
 * MyApp.preorderDatas_All, which setMoney totals; broadcasts and onRestart refresh the lists or
 * close the screen.
 */
package com.bralario.activity.home.mealself

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.view.GestureDetector
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.bralario.activity.MyApp
import com.bralario.activity.home.mealself.adapter.PreCategoryAdape
import com.bralario.activity.home.mealself.adapter.PreOrderAdape
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.activity.home.mealself.bean.PreOrderDataSource
import com.bralario.activity.home.mealself.bean.PreOrderDataSourceNew
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.base.KotlinBaseActivity
import com.bralario.dialog.NormalMsgDialog
import com.bralario.util.StringUtil
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetPreorderMenuViewModel
import com.lanlavo.tudali.R

/**
 * 自助点餐
 */
class PreOrderActivity : KotlinBaseActivity(), View.OnClickListener {
    /**
     * Created and shown only when the menu reply succeeds but holds no dishes.
     */
    private var showDialog: NormalMsgDialog? = null

    private var restaurantInfoListBean: RestaurantInfoList? = null//餐厅信息 List
    /**
     * True when the shop detail contains the barbecue string; it is sent along with the menu
     * request in getData.
     */
    private var isKaoRou: Boolean = false
    lateinit var getPreorderMenuViewModel: GetPreorderMenuViewModel
    /**
     * Set to true only while the user touch-scrolls the dish list, and it gates onScroll. It is
     * cleared when a category is tapped, so the jump caused by that tap does not move the category
     * highlight.
     */
    private var isScroll: Boolean = false
    private var orderDatasListView: MutableList<PreOrderBean>? = null
    private var orderAdape: PreOrderAdape? = null
    private var categoryAdape: PreCategoryAdape? = null

    /**
     * The result arrives through the LiveData observers registered in processLogic, so this must
     * run after they are attached. A missing restaurant sends an empty KeyID.
     */
    private fun getData() {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {})
        getPreorderMenuViewModel?.getPreOrderMenu(restaurantInfoListBean?.KeyID ?: "", isKaoRou)
    }

    /**
     * Rebuilds the category names and both adapters from MyApp.predataSources and empties the
     * cart, so each menu load starts with nothing selected. It reads index 0, so the menu list
     * must be non-empty, which the observer checks before calling it.
     */
    private fun setData() {
        strs.clear()
        MyApp.preorderDatas_All.clear()
        // Runs first so that the recommended category, if any, becomes index 0 in both strs and
        // the dish sections.
        insertRecommandCategoryAndFood()
        for (i in 0 until MyApp.predataSources.size) {
            strs.add(MyApp.predataSources[i].DishCategoryName)
            orderDatasListView = ArrayList()
            MyApp.predataSources[i].DishList?.let {
                orderDatasListView?.addAll(it)
            }
        }
        leibie = MyApp.predataSources[0].DishCategoryName
        categoryAdape = PreCategoryAdape(this, strs)
        // Both adapters share strs, so row i of the category list matches section i of the dish
        // list.
        orderAdape = PreOrderAdape(this, strs, MyApp.predataSources)
        findViewById<ListView>(R.id.lv_category).adapter = categoryAdape
        findViewById<PinnedHeaderListView>(R.id.pinned_header_lv_food).adapter = orderAdape
        findViewById<ListView>(R.id.lv_category).onItemClickListener = clickListener_category
        categoryAdape?.notifyDataSetChanged()
        orderAdape?.notifyDataSetChanged()
        // With the cart just cleared, this shows the zero total and the disabled commit button.
        setMoney()
    }

    //处理推荐菜
    private fun insertRecommandCategoryAndFood() {
        var preOrderDataSource = PreOrderDataSource()
        preOrderDataSource.DishCategoryName = StringUtils.getString(R.string.string_recommand_food)
        preOrderDataSource.dishCategoryId = 1010
        val foodList = ArrayList<PreOrderBean>()
        MyApp.predataSources.forEach {
            it.DishList.forEach {
                if (StringUtils.getString(R.string.string_y).equals(it.RecommendFlag)) {
                    foodList.add(it)
                }
            }
        }
        if (preOrderDataSource.DishList.size > 0) {
            preOrderDataSource.DishList.clear()
        }
        preOrderDataSource.DishList.addAll(foodList)
        if (preOrderDataSource.DishList.size > 0) {
            MyApp.predataSources.add(0,preOrderDataSource)
        }
    }


    var clickListener_category: AdapterView.OnItemClickListener = object : AdapterView.OnItemClickListener {
        private var rightSection: Int = 0

        override fun onItemClick(arg0: AdapterView<*>, view: View, position: Int, arg3: Long) {
            // Clearing the flag stops onScroll from changing the highlight while the list jumps to
            // the chosen section.
            isScroll = false
            for (i in strs.indices) {
                if (i == position) {
                    categoryAdape?.updateSelectPosition(i)
                    break
                }
            }
            // Each earlier section takes up its dish count plus one header row. With sections of 3
            // and 5 dishes, tapping position 2 gives (3+1)+(5+1)=10, which is the header row of
            // section 2.
            rightSection = 0
            for (i in 0 until position) {
                if (orderAdape != null) {
                    rightSection += (if (orderAdape != null) orderAdape!!.getCountForSection(i) else 0) + 1
                }
            }
            findViewById<PinnedHeaderListView>(R.id.pinned_header_lv_food).setSelection(rightSection)
        }

    }

    /**
     * Redraws both lists and the total after the cart changes. It is called from onRestart and
     * from the refresh broadcast.
     */
    fun RefreshListview() {
        orderAdape?.notifyDataSetChanged()
        categoryAdape?.notifyDataSetChanged()
        setMoney()
    }

    /**
     * Adds DishCount × parsed DishPrice over the cart, and count adds up the quantities. For
     * example, 2 of "12.5" and 1 of "3" give 28.0 with count 3, shown with two decimals.
     */
    private fun setMoney() {
        money = 0f
        var count = 0
        for (i in MyApp.preorderDatas_All.indices) {
            money += MyApp.preorderDatas_All[i].DishCount.toFloat() * StringUtils.parseFloat(MyApp.preorderDatas_All[i].DishPrice)
            count += MyApp.preorderDatas_All[i].DishCount
        }
        if (money == 0f) {
            findViewById<TextView>(R.id.tv_buyonline_money).text = StringUtils.getString(R.string.string_total_price_zero)
        } else {
            findViewById<TextView>(R.id.tv_buyonline_money).text = "" + StringUtils.getString(R.string.string_total_price) + StringUtil.makeDoubleDecimalTwo(money.toDouble())
        }
        // The cart badge and commit button are turned on only when the total is positive. A cart
        // holding only zero-priced dishes therefore leaves them off.
        if (money > 0) {
            findViewById<ImageView>(R.id.iv_shop_cart).setImageResource(R.drawable.shopp_care_red)
            findViewById<TextView>(R.id.tv_shopcart_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shopcart_num).text = "" + count
            findViewById<TextView>(R.id.bt_commit).isClickable = true
            findViewById<TextView>(R.id.bt_commit).setBackgroundResource(R.drawable.login_button_commit)
        } else {
            findViewById<TextView>(R.id.bt_commit).isClickable = false
            findViewById<TextView>(R.id.bt_commit).setBackgroundResource(R.drawable.login_button_commit_hui)
            findViewById<TextView>(R.id.tv_shopcart_num).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_shop_cart).setImageResource(R.drawable.shopp_care_hui)
        }

    }

    /**
     * The cart icon and the commit button both open PreShopCar with the same restaurant extra, but
     * only when the cart has items; otherwise a toast is shown. All handling is gated by the base
     * class's isFastDoubleClick(500).
     */
    override fun onClick(v: View) {
        if (isFastDoubleClick(500)) {
            when (v.id) {
                R.id.iv_shop_cart, R.id.bt_commit -> {
                    if (MyApp.preorderDatas_All.size > 0) {
                        val intent = Intent(this, PreShopCar::class.java)
                        intent.putExtra("TRANS_RESTAURANTINFOLIST", restaurantInfoListBean)
                        startActivity(intent)
                    } else {
                        T.showShort(this, StringUtils.getString(R.string.string_no_meal_selected_shop_car_empty))
                    }
                }
            }
        }
    }

    /**
     * The layout must be set before any findViewById. The cart is cleared before processLogic
     * starts the menu request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pre_order)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener { finish() }
        orderDatas = ArrayList<PreOrderBean>()
        MyApp.preorderDatas_All.clear()
        processLogic()
        initListener()
        findViewById<ImageView>(R.id.iv_shop_cart).setOnClickListener(this)
        findViewById<TextView>(R.id.bt_commit).setOnClickListener(this)
    }

    /**
     * 添加监听器
     */
    protected fun initListener() {
        findViewById<PinnedHeaderListView>(R.id.pinned_header_lv_food).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // While the user is scrolling, the category whose index equals the section of the
                // first visible dish row gets highlighted.
                if (isScroll) {
                    for (i in strs.indices) {
                        if (i == orderAdape?.getSectionForPosition(firstVisibleItem)) {
                            categoryAdape?.updateSelectPosition(i)
                        }
                    }
                }
            }

            override fun onScrollStateChanged(arg0: AbsListView, scrollState: Int) {
                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> isScroll = true
                    // When scrolling stops, reaching the last dish row calls
                    // smoothScrollToPosition(130) on the category list, and showing the first row
                    // puts the category list back at the top.
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                        isScroll = false
                        if (findViewById<PinnedHeaderListView>(R.id.pinned_header_lv_food).lastVisiblePosition == findViewById<PinnedHeaderListView>(R.id.pinned_header_lv_food).getCount() - 1) {
                            findViewById<ListView>(R.id.lv_category).smoothScrollToPosition(130)
                        }
                        if (findViewById<PinnedHeaderListView>(R.id.pinned_header_lv_food).getFirstVisiblePosition() == 0) {
                            findViewById<ListView>(R.id.lv_category).setSelection(0)
                        }
                    }
                }
            }
        })
    }

    /**
     * 逻辑处理
     */
    protected fun processLogic() {
        // The caller must pass a RestaurantInfoList under this key, because the non-null cast
        // throws without it.
        restaurantInfoListBean = intent.getSerializableExtra("TRANS_RESTAURANTINFOLIST") as RestaurantInfoList
        isKaoRou = restaurantInfoListBean?.ShopDetail?.contains(StringUtils.getString(R.string.string_barbecue)) ?: false
        findViewById<TextView>(R.id.tv_title).text = restaurantInfoListBean?.ShopName
        getPreorderMenuViewModel = ViewModelProviders.of(this).get(GetPreorderMenuViewModel::class.java)
        // Registering the ViewModel as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        lifecycle.addObserver(getPreorderMenuViewModel)

        // Replies are ignored unless SameDevice is true. Within those replies, a failed Result
        // shows ErrorInfo, and a successful one with no dishes shows the not-supported dialog.
        val preOrderDataSourceNewObserver1 = Observer<PreOrderDataSourceNew> { dataSourceNew ->
            if (dataSourceNew?.SameDevice ?: false) {
                if (dataSourceNew?.Result ?: false) {
                    if ((dataSourceNew?.CloudDishList?.size ?: 0) <= 0) {
                        showDialog = NormalMsgDialog(this)
                        showDialog?.show()
                        showDialog?.settext(StringUtils.getString(R.string.string_hint_not_support_for_phone_order))
                    } else {
                        // Clearing happens only when the delivered list is a different object, so
                        // the incoming list is not emptied before it is stored.
                        if (MyApp.predataSources !== dataSourceNew?.CloudDishList) {
                            MyApp.predataSources.clear()
                        }
                        dataSourceNew?.CloudDishList?.let {
                            MyApp.predataSources = it
                        }
                        //菜价由十六进制字符串转换
                        for (i in MyApp.predataSources.indices) {
                            // Conversion must come before setData, because setMoney later parses
                            // DishPrice as a number.
                            for (j in MyApp.predataSources[i].DishList.indices) {
                                MyApp.predataSources[i].DishList[j].DishPrice = com.bralario.sys.utils.StringUtil.hexString2String(MyApp.predataSources[i].DishList[j].DishPrice)
                            }
                        }
                        setData()
                    }
                } else {
                    T.showShort(this, dataSourceNew?.ErrorInfo)
                }
            }
        }

        //服务器访问异常的处理
        getPreorderMenuViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        //服务执行成功或者失败的
        getPreorderMenuViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        //菜单数据
        getPreorderMenuViewModel.preOrderDataSourceNewLiveData.observe(this, preOrderDataSourceNewObserver1)

        // Runs last, after all three observers are attached, so no reply can arrive before
        // anything is listening.
        getData()
    }

    override fun onRestart() {
        super.onRestart()
        // Changes made to MyApp.preorderDatas_All while another screen was on top appear in the
        // lists and total when this screen returns.
        RefreshListview()
    }

    /*广播接收*/
    private val broadcastReceiver = object : BroadcastReceiver() {
        // One action closes this screen and the other refreshes the lists and total.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "BROADCAST_CLOSE_PREORDER" ->
                    finish()

                "BROADCAST_REFRESH_PREORDER" ->
                    RefreshListview()
            }
        }
    }

    /**
     * Prevents a second registration on each onResume. It is never reset, so the receiver stays
     * registered until onDestroy unregisters it.
     */
    private var receiverRegistered = false

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_CLOSE_PREORDER")
        intentFilter.addAction("BROADCAST_REFRESH_PREORDER")
        if (!receiverRegistered) {
            registerReceiver(broadcastReceiver, intentFilter)
            receiverRegistered = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * These fields belong to the class rather than to one screen.
     */
    companion object {
        private var orderDatas: MutableList<PreOrderBean>? = null
        /**
         * Rebuilt in setData. The click and scroll listeners use its size as the range of category
         * indices.
         */
        var strs: MutableList<String> = ArrayList()
        var leibie: String? = null
        /**
         * Recomputed from zero on every setMoney call.
         */
        internal var money: Float = 0.toFloat()
    }

}
