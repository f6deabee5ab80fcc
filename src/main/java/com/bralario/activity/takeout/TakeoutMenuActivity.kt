/*
 * Shows one shop's takeout menu: a banner, the shop header, category and dish lists, and a bottom
 * shopping cart panel. The cart is stored through takeoutPreOrderDao, and totals, badges and dish
 * counts are always reread from it. Menu data arrives through QueryMenuByShopNameViewModel's
 * LiveData. OrderDataSourceNewObserver receives this activity to load it, and notifyDataSetAdapter
 * then aligns the dish counts with any stored cart rows. Each plus or minus tap goes through
 * addMinusFood, which writes the DAO and then calls notifySingleFood and setMoney. Checkout
 * forwards the computed discount state to SubmitOrders, and onDestroy empties the cart table.
 */
package com.bralario.activity.takeout

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.amap.api.location.AMapLocation
import com.tmall.ultraviewpager.UltraViewPager
import com.bralario.activity.home.nearbyrestaurant.RouteActivity
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.activity.takeout.adapter.RvFoodCategoryAdapter
import com.bralario.activity.takeout.adapter.RvFoodItemsAdapter
import com.bralario.activity.takeout.bean.AddressKU
import com.bralario.activity.takeout.bean.OrderData
import com.bralario.activity.takeout.bean.OrderDataSource
import com.bralario.activity.takeout.bean.OrderDataSourceNew
import com.bralario.adapter.RvTakeoutShopcartBottomAdapter
import com.bralario.adapter.PagerReataruantAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.TakeoutPreOrderDao
import com.bralario.dialog.AlarmDialog
import com.bralario.sys.utils.StringUtil
import com.bralario.sys.utils.Utils
import com.bralario.util.AnimUtils
import com.bralario.util.CookieUtils
import com.bralario.util.DensityUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.view.stickyitemdecoration.StickyHeadEntity
import com.bralario.viewmodel.LocationViewModel
import com.bralario.viewmodel.QueryMenuByShopNameViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_takeout_menu.*

import java.text.DecimalFormat

class TakeoutMenuActivity : KotlinBaseActivity(), View.OnClickListener {
    /**
     * Set from the latest AMapLocation and 0.0 while unknown; navigation treats 0.0 in any of
     * these four coordinates as missing.
     */
    private var mCurrentLantitude = 0.0//当前纬度
    private var mCurrentLongitude = 0.0//当前经度
    /**
     * Destination coordinates, parsed from the selected shop's Lat and Lon in getData.
     */
    private var wantToLantitude = 0.0//想要纬度
    private var wantToLongitude = 0.0//想要经度

    /**
     * Both adapters are assigned outside this class's shown methods, so every notify call uses ?.
     * and does nothing while they are null.
     */
    var rvFoodCategoryAdapter: RvFoodCategoryAdapter? = null
    var rvFoodItemAdapter: RvFoodItemsAdapter? = null
    var categoryNums = 0

    /**
     * acontent holds the full-minus activity text split on '#'; it is filled by
     * setFullMinusActivity and shown by the popup.
     */
    internal var discountPopupWindow: DiscountPopupWindow? = null
    internal var acontent: Array<String>? = null

    /**
     * Set by setMoney to true when a full-minus rule matched; forwarded to SubmitOrders as
     * TRANS_IS_DISCOUNT.
     */
    var isDiscount: Boolean = false
    var alarmDialog: AlarmDialog? = null
    /**
     * Read from TRANS_IS_INVITE_SELECT_SHOP. When true, setMoney hides the money hint, and the
     * flag is forwarded to SubmitOrders.
     */
    var isInvide: Boolean = false

    /**
     * The cart table. Counts are written here on every change and reread for totals, so it is the
     * single source for cart contents.
     */
    lateinit var takeoutPreOrderDao: TakeoutPreOrderDao
    lateinit var queryMenuByShopNameViewModel: QueryMenuByShopNameViewModel
    lateinit var locationViewModel: LocationViewModel

    var selectedShopInfo: RestaurantInfoList? = null//当前选中的门店信息
    /**
     * The DAO, receivers and views are set up first. Intent extras must be read before
     * setFullMinusActivity and getData, and the observers are attached before getData starts the
     * menu query.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_takeout_menu)
        takeoutPreOrderDao = AppDataBase.getDatabase(this).takeoutPreOrderDao()
        (intent.getSerializableExtra("TRANS_TAKEOUT_ADDRESSBEAN") as AddressKU?)?.let { takeoutAddressBean = it }

        //注册广播
        var filter = IntentFilter()
        // An "OrderingOnline" broadcast closes this screen. Both receivers are unregistered in
        // onDestroy.
        filter.addAction("OrderingOnline")
        registerReceiver(broadcastReceiver, filter)
        // Any broadcast with this action closes the screen regardless of its contents.
        var filter1 = IntentFilter("weChatMenu.broadcast.action")
        registerReceiver(weChatPayBroadcastReceiver, filter1)

        iv_shop_cart.setOnClickListener(this)
        tv_select_finish.setOnClickListener(this)
        rl_info.setOnClickListener(this)
        view_mask.setOnClickListener(this)
        view_mask_head.setOnClickListener(this)
        tv_clear_shopcart_alert.setOnClickListener(this)
        iv_clear_shopcart_alert.setOnClickListener(this)

        //初始化菜品分类列表
        rv_category.layoutManager = LinearLayoutManager(this)

        //初始化商品列表
        rv_food.layoutManager = LinearLayoutManager(this)
        //初始化购物车列表
        rv_shopcart_takeout.layoutManager = LinearLayoutManager(this)
        (rv_food.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (rv_category.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        index_toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = StringUtils.getString(R.string.string_takeout_menu_title)
        // The invite flag and both shop identifiers must be set before getData, which chooses the
        // query key from them.
        isInvide = intent.getBooleanExtra("TRANS_IS_INVITE_SELECT_SHOP", false)
        selectedShopInfo = intent.getSerializableExtra("TRANS_RESTAURANTINFOLIST") as? RestaurantInfoList
        // Falls back to an empty string when the extra is absent; getData then queries by this id
        // only when no shop info was passed.
        selectedShopId = intent.getStringExtra("TRANS_IS_INVITE_SELECT_SHOP_KEYID") ?: ""
        setFullMinusActivity()
        queryMenuByShopNameViewModel = ViewModelProviders.of(this).get(QueryMenuByShopNameViewModel::class.java)
        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
        // Lets both view models follow this activity's lifecycle.
        lifecycle.addObserver(queryMenuByShopNameViewModel)
        lifecycle.addObserver(locationViewModel)
        // A null location yields 0.0, which makes navigation show a toast instead of a route. Each
        // location update immediately tries to open the route screen.
        val locationBusObserver = Observer<AMapLocation> {
            mCurrentLantitude = it?.latitude ?: 0.0
            mCurrentLongitude = it?.longitude ?: 0.0
            navigation()
        }
        // Delegates loading of the menu result to OrderDataSourceNewObserver, then resyncs every
        // dish and category count with the stored cart.
        val orderDataSourceNewObserver = object : Observer<OrderDataSourceNew> {
            override fun onChanged(orderDataSourceNew: OrderDataSourceNew?) {
                if (orderDataSourceNew != null) {
                    OrderDataSourceNewObserver(this@TakeoutMenuActivity).onChanged(orderDataSourceNew)
                    notifyDataSetAdapter()
                }
            }
        }
        // Shared by both view models. A null message clears alarmDialog without showing anything;
        // otherwise a new dialog replaces the reference, which onDestroy cancels.
        val errorMsgObserver = Observer<String> { errMsg ->
            alarmDialog = if (errMsg != null) AlarmDialog(this@TakeoutMenuActivity, errMsg, true) else null
            alarmDialog?.show()
        }
        queryMenuByShopNameViewModel.baseResultLiveData.observe(this, orderDataSourceNewObserver);
        queryMenuByShopNameViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver());
        queryMenuByShopNameViewModel.errorMsgLiveData.observe(this, errorMsgObserver);
        locationViewModel.locationLiveData.observe(this, locationBusObserver);
        locationViewModel.errorMsg.observe(this, errorMsgObserver);
        locationViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver());
        // Tapping the address row requests a location; the result reaches locationBusObserver and
        // then navigation.
        ll_shopname_address.setOnClickListener {
            locationViewModel.startLocation()
        }
        // Fills the header and starts the menu query, whose result arrives through
        // orderDataSourceNewObserver.
        getData()
    }

    var selectedShopId = ""
    /**
     * Skips empty URLs, so the banner size in getData counts only real images.
     */
    fun insertImgsToBanner(url: String, ul_bannerImgs: ArrayList<String>) {
        if (!TextUtils.isEmpty(url)) {
            ul_bannerImgs.add(url)
        }
    }


    /**
     * These lists are filled outside the methods shown here. foodHeaderBeanList may hold several
     * entries with one DishID, which is why notifySingleFood updates every match; the
     * recommend/popular flag on an entry decides whether it counts toward a category.
     */
    var categoryPositionList = ArrayList<Int>()
    var categoryNames = ArrayList<String>()
    var foodItemBeanList = ArrayList<OrderData>()
    var foodHeaderBeanList = ArrayList<StickyHeadEntity<OrderData>>()
    var dishCategoryOrderDatas = ArrayList<OrderDataSource>()

    /**
     * Backing list of the bottom cart adapter. notifyBottomShopcartAdapter refills it in place,
     * while skipToShopChart replaces it with a new list and adapter.
     */
    var shopCartorderDatas = ArrayList<OrderData>()
    var rvTakeoutShopcartBottomAdapter: RvTakeoutShopcartBottomAdapter? = null
    /**
     * With no shop info, the header row is hidden and only selectedShopId can drive the query.
     */
    private fun getData() {
        ll_shop_name_address_phone.visibility = if (selectedShopInfo == null) View.GONE else View.VISIBLE
        var ul_bannerImgs = arrayListOf<String>()
        selectedShopInfo?.AppImg?.let { insertImgsToBanner(it, ul_bannerImgs) }
        selectedShopInfo?.AppImg2?.let { insertImgsToBanner(it, ul_bannerImgs) }
        selectedShopInfo?.AppImg3?.let { insertImgsToBanner(it, ul_bannerImgs) }
        // With no image, the banner is hidden and a default drawable is shown instead.
        if (ul_bannerImgs.size != 0) {
            ul_banner.visibility = View.VISIBLE
            iv_banner_img.visibility = View.GONE
        } else {
            ul_banner.visibility = View.GONE
            iv_banner_img.visibility = View.VISIBLE
            iv_banner_img.setImageResource(R.drawable.icon_default_takeout_shop_second)
        }
        //Banner
        ul_banner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        // With two or more images the banner loops and auto-scrolls every 4000 ms; a single image
        // does not loop.
        if (ul_bannerImgs.size > 1) {
            ul_banner.setInfiniteLoop(true)
            ul_banner.setAutoScroll(4000)
        } else {
            ul_banner.setInfiniteLoop(false)
        }
        ul_banner.initIndicator()
        ul_banner.indicator.setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(StringUtils.getColor(R.color.theme_red)).setNormalColor(Color.WHITE).setRadius(10)
        ul_banner.indicator.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
        ul_banner.indicator.setMargin(0, 0, 0, DensityUtils.dp2px(this, 5f))
        ul_banner.indicator.build()
        ul_banner.adapter = PagerReataruantAdapter(ul_bannerImgs)
        //名称，店铺地址，电话
        if (selectedShopInfo != null) {
            tv_shop_name.text = selectedShopInfo?.ShopName
            tv_shop_address.text = selectedShopInfo?.ShopAddress
            iv_call_shop.setOnClickListener {
                Utils.callPhone(this, selectedShopInfo?.ShopTele)
            }
            // Unparsable or missing coordinates leave the destination at whatever parseDouble
            // returns; 0.0 blocks navigation.
            wantToLantitude = StringUtils.parseDouble(selectedShopInfo?.Lat)
            wantToLongitude = StringUtils.parseDouble(selectedShopInfo?.Lon)
        }
        // The query key is the shop's KeyID when shop info exists, otherwise selectedShopId; when
        // neither is present, no query is made.
        if (selectedShopInfo != null || !TextUtils.isEmpty(selectedShopId)) {
            queryMenuByShopNameViewModel.queryMenuByShopName(if (selectedShopInfo != null) selectedShopInfo?.KeyID.toString() else selectedShopId)
        }
    }


    /**
     * The cart table and the cached menu data are cleared here, so the cart does not outlive this
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
// 取消广播注册
        unregisterReceiver(broadcastReceiver)
        unregisterReceiver(weChatPayBroadcastReceiver)
        alarmDialog?.cancel()
        takeoutPreOrderDao.deleteAllTakeoutPreOrderBean()
        CookieUtils.clearTakeOutMenuData()
    }


    /**
     * Holds the DiscountMoney string of the last matched rule. setMoney does not clear it when no
     * rule matches, so isDiscount tells whether it applies.
     */
    var DiscountRulePrice: String? = ""
    /**
     * Both are recomputed from scratch from the DAO on each setMoney call.
     */
    internal var totalMoney: Float = 0f
    internal var paidInMoney: Float = 0f

    /**
     * Defaults to an empty AddressKU; the intent extra in onCreate replaces it, and it is
     * forwarded to SubmitOrders.
     */
    var takeoutAddressBean = AddressKU()

    /**
     * totalMoney is the sum of count times price. paidInMoney applies the member CardDiscount
     * percent to rows whose DiscountFlag equals the yes string. For example, price 20, count 2 and
     * CardDiscount "80" give total 40 and paid 32.
     */
    private fun setMoney() {
        totalMoney = 0f
        paidInMoney = 0f
        var totalDishCount = 0
        for (i in 0 until takeoutPreOrderDao.getAllTakeoutPreOrderBean().size) {
            totalMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * (StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice))
            totalDishCount += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount
            if (takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DiscountFlag == StringUtils.getString(R.string.string_yes)) {
                if (StringUtil.isBlank(CookieUtils.getLoginBean()?.CardDiscount ?: "")) {
                    paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * (StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice))
                } else {
                    // CardDiscount is parsed as an integer percent: 20 * 80 / 100 = 16 per dish.
                    paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * (StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice) * Integer.valueOf(CookieUtils.getLoginBean()?.CardDiscount) / 100)
                }
            } else {
                paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * (StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice))
            }
        }

        // Rules are scanned from the last index down, and the first whose EnoughMoney is at most
        // paidInMoney wins. The scan therefore assumes ascending EnoughMoney. With rules 30 and 50
        // and a paid amount of 45, rule 50 fails and rule 30 matches.
        if (!CookieUtils.getTakeoutSetting()?.DiscountRule!!.equals("[]")) {
            val size = CookieUtils.getTakeoutSetting()?.DiscountRule?.size ?: 0;
            // 从最高档开始匹配满减规则
            run discountRule@{
                for (i in 0 until size) {
                    if (paidInMoney >= Integer.valueOf(CookieUtils.getTakeoutSetting()?.DiscountRule!![size - 1 - i]?.EnoughMoney)) {
                        // Adds the matched rule's DiscountMoney to paidInMoney, so the full-minus
                        // check sees the member-discounted amount.
                        paidInMoney += Integer.valueOf(CookieUtils.getTakeoutSetting()?.DiscountRule!![size - 1 - i]?.DiscountMoney)
                        DiscountRulePrice = CookieUtils.getTakeoutSetting()?.DiscountRule!![size - 1 - i]!!.DiscountMoney
                        isDiscount = true;
                        return@discountRule
                    }
                }
                // Reached only when the scan finds no rule; the labelled return skips this line
                // after a match.
                isDiscount = false;
            }
        }
        // An empty cart shows fixed zero strings instead of formatted amounts.
        tv_paidin_money.text = if (totalMoney == 0f) StringUtils.getString(R.string.string_preferential_price_zero) else StringUtils.getString(R.string.string_preferential_price) + DecimalFormat("0.00").format(paidInMoney)
        tv_total_money.text = if (totalMoney == 0f) StringUtils.getString(R.string.string_total_price_zero) else (StringUtils.getString(R.string.string_total_price) + DecimalFormat("0.00").format(totalMoney))
        tv_total_money.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_total_money.paint.isAntiAlias = true//抗锯齿

        // A non-empty cart has three states. Below StartDeliveryMoney, checkout is disabled and
        // the remaining amount is shown (start 20, paid 15 gives 5.00). Strictly between the start
        // amount and SendMoney, it shows the amount still needed for free shipping. Otherwise, the
        // hint is hidden.
        if (paidInMoney > 0) {
            iv_shop_cart.setImageResource(R.drawable.shopp_care_red)
            tv_shopcart_num.visibility = View.VISIBLE
            tv_shopcart_num.text = "" + totalDishCount
            tv_money_hint.visibility = View.GONE
            tv_money_hint.visibility = View.VISIBLE
            tv_paidin_money.visibility = View.VISIBLE

            if (paidInMoney < StringUtils.parseFloat(CookieUtils.getTakeoutSetting()?.StartDeliveryMoney)) {
                tv_money_hint.text = StringUtils.getString(R.string.string_take_out_point_not_enough)
                val need = StringUtils.parseFloat(CookieUtils.getTakeoutSetting()?.StartDeliveryMoney) - paidInMoney
                tv_select_finish.text = StringUtils.getString(R.string.string_still_require) + DecimalFormat("0.00").format(need) + StringUtils.getString(R.string.string_yuan)
                tv_select_finish.isClickable = false
                tv_select_finish.setBackgroundResource(R.drawable.login_button_commit_hui)
            } else {
                // The comparison is strict, so a paid amount exactly equal to StartDeliveryMoney
                // falls to the else branch and hides the hint.
                if (paidInMoney > StringUtils.parseFloat(CookieUtils.getTakeoutSetting()?.StartDeliveryMoney) && paidInMoney < StringUtils.parseFloat(CookieUtils.getTakeoutSetting()?.SendMoney)) {
                    val noMoney = StringUtils.parseFloat(CookieUtils.getTakeoutSetting()?.SendMoney) - paidInMoney
                    tv_money_hint.text = (StringUtils.getString(R.string.string_still_require) + DecimalFormat("0.00").format(noMoney) + StringUtils.getString(R.string.string_free_shipping))
                    tv_select_finish.isClickable = true
                    tv_select_finish.setBackgroundResource(R.drawable.login_button_commit)
                    tv_select_finish.text = StringUtils.getString(R.string.string_chosen_right)
                } else {
                    tv_money_hint.visibility = View.GONE
                    tv_select_finish.isClickable = true
                    tv_select_finish.text = StringUtils.getString(R.string.string_chosen_right)
                    tv_select_finish.setBackgroundResource(R.drawable.login_button_commit)
                }
            }
        } else {
            tv_select_finish.isClickable = false
            tv_select_finish.setBackgroundResource(R.drawable.login_button_commit_hui)
            tv_shopcart_num.visibility = View.GONE
            iv_shop_cart.setImageResource(R.drawable.shopp_care_hui)
            tv_paidin_money.visibility = View.GONE
            tv_money_hint.visibility = View.VISIBLE
            tv_total_money.text = StringUtils.getString(R.string.string_zero_yuan)
            if (Integer.valueOf(CookieUtils.getTakeoutSetting()?.StartDeliveryMoney) > 0) {
                tv_select_finish.text = StringUtils.getString(R.string.string_still_require) + CookieUtils.getTakeoutSetting()?.StartDeliveryMoney + StringUtils.getString(R.string.string_yuan)
                if (Integer.valueOf(CookieUtils.getTakeoutSetting()?.SendMoney) > 0) {
                    tv_money_hint.text = StringUtils.getString(R.string.string_takeout_minimum_price) + CookieUtils.getTakeoutSetting()?.StartDeliveryMoney + StringUtils.getString(R.string.string_yuanman) + CookieUtils.getTakeoutSetting()?.SendMoney + StringUtils.getString(R.string.string_yuan_free_shipping)
                } else {
                    tv_money_hint.text = StringUtils.getString(R.string.string_takeout_minimum_price) + CookieUtils.getTakeoutSetting()?.StartDeliveryMoney + StringUtils.getString(R.string.string_yuan_free_shipping_comma)
                }
            } else {
                tv_select_finish.text = StringUtils.getString(R.string.string_empty)
                if (Integer.valueOf(CookieUtils.getTakeoutSetting()?.SendMoney) > 0) {
                    tv_money_hint.text = StringUtils.getString(R.string.string_takeout_minimum_price_zero) + CookieUtils.getTakeoutSetting()?.SendMoney + StringUtils.getString(R.string.string_yuan_free_shipping)
                } else {
                    tv_money_hint.text = StringUtils.getString(R.string.string_takeout_minimum_price_zero_long)
                }
            }
        }
        // Equal amounts mean no discount applied, so the strike-through and the paid label are
        // removed.
        if (paidInMoney == totalMoney) {
            tv_paidin_money.visibility = View.GONE
            tv_total_money.paint.flags = 0
            tv_total_money.paint.isAntiAlias = true//抗锯齿
        } else {
            tv_total_money.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tv_paidin_money.visibility = View.VISIBLE
            tv_total_money.paint.isAntiAlias = true//抗锯齿
        }

        // Runs last, so invite mode overrides every hint set above.
        if (isInvide) {
            tv_money_hint.text = ""
            tv_money_hint.visibility = View.GONE
        }
    }

    /**
     * Totals are computed first, since setMoney reads only the DAO. Each dish entry then takes its
     * count from the cart row with the same DishID, or 0 when there is none. Category badges are
     * rebuilt by summing cart rows whose DishCategory equals the category's DishOrderCategoryID.
     */
    private fun notifyDataSetAdapter() {
        setMoney()
        var takeoutPreOrderBeans = takeoutPreOrderDao.getAllTakeoutPreOrderBean()
        foodHeaderBeanList.forEach {
            if (takeoutPreOrderBeans.size != 0) {
                takeoutPreOrderBeans.forEachIndexed { indexShopCar, singleChildShopCarFood ->
                    if (it.data.DishID == singleChildShopCarFood.DishID) {
                        it.data.DishCount = singleChildShopCarFood.DishCount
                        takeoutPreOrderDao.updateSingleFoodParam(it.data.DishID, it.data.DishCount)
                        // return@forEach leaves the inner loop and moves on to the next dish
                        // entry.
                        return@forEach
                    } else if (indexShopCar == takeoutPreOrderBeans.size - 1) {
                        it.data.DishCount = 0
                        takeoutPreOrderDao.updateSingleFoodParam(it.data.DishID, it.data.DishCount)
                        return@forEach
                    }
                }
            } else {
                // Empty cart: counts are zeroed in memory only, with no DAO write.
                it.data.DishCount = 0
            }
        }
        // Reread after the updates above so the category sums use the stored counts.
        takeoutPreOrderBeans = takeoutPreOrderDao.getAllTakeoutPreOrderBean()
        dishCategoryOrderDatas.forEachIndexed { index, dishCategoryOrderDataSource ->
            var foodCategoryNums = 0
            takeoutPreOrderBeans.forEach {
                if (dishCategoryOrderDataSource.DishOrderCategoryID == it.DishCategory) {
                    foodCategoryNums += it.DishCount
                }
            }
            dishCategoryOrderDataSource.foodCategoryNums = foodCategoryNums
            rvFoodCategoryAdapter?.notifyItemChanged(index)
        }
        rvFoodItemAdapter?.notifyDataSetChanged()
        notifyBottomShopcartAdapter()
    }

    /**
     * Callers change DishCount before calling. A cart row with the same DishID is updated, and
     * deleted when the count reaches 0. If the scan reaches the last row without a match, the dish
     * is inserted, and an empty cart always inserts. foodInfoBean must be non-null.
     */
    fun addMinusFood(foodInfoBean: OrderData?, isAdd: Boolean) {
        categoryNums = 0
        if (takeoutPreOrderDao.getAllTakeoutPreOrderBean().size != 0) {
            for (i in 0 until takeoutPreOrderDao.getAllTakeoutPreOrderBean().size) {
                //判断购物车数据库是否包含当前加号的菜品
                if (foodInfoBean?.DishID == takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishID) {
                    takeoutPreOrderDao.updateSingleFood(foodInfoBean)
                    if (foodInfoBean?.DishCount == 0) {
                        // The row at index i is reread after the update and deleted when the new
                        // count is 0.
                        takeoutPreOrderDao.deleteSingleFood(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i])
                    }
                    break
                } else if (i == takeoutPreOrderDao.getAllTakeoutPreOrderBean().size - 1) {
                    takeoutPreOrderDao.insertTakeoutPreOrderBean(foodInfoBean!!)
                }
            }
        } else {
            takeoutPreOrderDao.insertTakeoutPreOrderBean(foodInfoBean!!)
        }
        notifySingleFood(foodInfoBean!!, isAdd)
        setMoney()
    }

    /**
     * Copies the new count onto every dish entry with the same DishID. Entries not flagged as
     * recommended or popular move their category badge by exactly one step, matched by
     * DishCategoryName, so each call must reflect a single plus or minus.
     */
    private fun notifySingleFood(foodInfoBean: OrderData, isAdd: Boolean) {
        var foodList = ArrayList<StickyHeadEntity<OrderData>>()
        foodHeaderBeanList.forEach { foodInfoBeanEntity ->
            if (foodInfoBeanEntity.data.DishID == foodInfoBean.DishID) {
                foodList.add(foodInfoBeanEntity)
            }
        }
        foodList.forEach {
            it.data.DishCount = foodInfoBean.DishCount
            // A null DishID is passed as an empty string.
            takeoutPreOrderDao.updateSingleFoodParam(it.data.DishID ?: "", it.data.DishCount)
            rvFoodItemAdapter?.notifyDataSetChanged()
            if (it.data.isRecommandOrPopularFlag == false) {
                val find = dishCategoryOrderDatas.find { it2 ->
                    it2.DishCategoryName == it.data.DishCategoryName
                }
                if (isAdd) {
                    find?.foodCategoryNums = (find?.foodCategoryNums ?: 0) + 1
                } else {
                    find?.foodCategoryNums = (find?.foodCategoryNums ?: 0) - 1
                }
                rvFoodCategoryAdapter?.notifyDataSetChanged()
            }
        }
        notifyBottomShopcartAdapter()
    }

    /**
     * Refills the existing list in place so the adapter holding it sees the change; an empty cart
     * closes the panel instead.
     */
    fun notifyBottomShopcartAdapter() {
        shopCartorderDatas.clear()
        shopCartorderDatas.addAll(takeoutPreOrderDao.getAllTakeoutPreOrderBean() as ArrayList<OrderData>)
        if (shopCartorderDatas.size != 0) {
            rvTakeoutShopcartBottomAdapter?.notifyDataSetChanged()
        } else {
            setShopCartViewStatus(false)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_select_finish -> {
                if (takeoutPreOrderDao.getAllTakeoutPreOrderBean().size > 0) {
                    // Requires paidInMoney of at least StartDeliveryMoney, parsed as an integer,
                    // the same bound that enables the button in setMoney.
                    if (paidInMoney >= Integer.valueOf(CookieUtils.getTakeoutSetting()?.StartDeliveryMoney)) {
                        // Forwards the discount state, invite flag, address and shop identifiers
                        // so SubmitOrders can price and place the order.
                        val intent = Intent(this, SubmitOrders::class.java)
                        intent.putExtra("TRANS_DISCOUNTRULE_PRICE", DiscountRulePrice)
                        intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP", isInvide)
                        intent.putExtra("TRANS_IS_DISCOUNT", isDiscount)
                        intent.putExtra("TRANS_TAKEOUT_ADDRESSBEAN", takeoutAddressBean)
                        if (selectedShopInfo != null) intent.putExtra("TRANS_RESTAURANTINFOLIST", selectedShopInfo)
                        if (!TextUtils.isEmpty(selectedShopId)) intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP_KEYID", selectedShopId)
                        startActivity(intent)
                        // Closes the cart panel before leaving the screen.
                        setShopCartViewStatus(false)
                    } else {
                        T.showShort(this, StringUtils.getString(R.string.string_order_foods_not_enough) + CookieUtils.getTakeoutSetting()?.StartDeliveryMoney + StringUtils.getString(R.string.string_yuan_not_enough_for_takeout))
                    }
                } else {
                    T.showShort(this, StringUtils.getString(R.string.string_no_good_in_shopcar))
                }
            }
            // Tapping either mask closes the cart panel.
            R.id.view_mask, R.id.view_mask_head -> {
                setShopCartViewStatus(false)
            }
            //点击优惠信息
            R.id.rl_info -> {
                popupWindow()
            }
            R.id.iv_shop_cart -> {
                skipToShopChart()
            }
            // Empties the table, then resyncs every count and total before closing the panel.
            R.id.tv_clear_shopcart_alert, R.id.iv_clear_shopcart_alert -> {
                takeoutPreOrderDao.deleteAllTakeoutPreOrderBean()
                notifyDataSetAdapter()
                setShopCartViewStatus(false)
            }
        }
    }

    /**
     * Builds a fresh adapter over the current cart each time the panel opens. The call acts as a
     * toggle: when the mask is already visible, the panel is closed.
     */
    fun skipToShopChart() {
        if (takeoutPreOrderDao.getAllTakeoutPreOrderBean().size > 0) {
            shopCartorderDatas = takeoutPreOrderDao.getAllTakeoutPreOrderBean() as ArrayList<OrderData>
            rvTakeoutShopcartBottomAdapter = RvTakeoutShopcartBottomAdapter(shopCartorderDatas)
            rv_shopcart_takeout.adapter = rvTakeoutShopcartBottomAdapter
            rvTakeoutShopcartBottomAdapter?.setOnAddMinusFoodListener(object : RvTakeoutShopcartBottomAdapter.OnAddMinusFoodListener {
                override fun onAddFood(foodInfoBean: OrderData, position: Int, ivButton: ImageView) {
                    // The count is changed here first, because addMinusFood and notifySingleFood
                    // take the new count from the bean.
                    foodInfoBean.DishCount++
                    addMinusFood(foodInfoBean, true)
                    AnimUtils.AddToShopAnim(ivButton, iv_shop_cart, this@TakeoutMenuActivity, rl_root)
                }

                override fun onMinusFood(foodInfoBean: OrderData, position: Int) {
                    // Taps at zero are ignored, so this path never makes a count negative.
                    if (foodInfoBean.DishCount != 0) {
                        foodInfoBean.DishCount--
                        addMinusFood(foodInfoBean, false)
                    }
                }
            })
            setShopCartViewStatus(view_mask.visibility != View.VISIBLE)
        } else {
            T.showShort(this, StringUtils.getString(R.string.string_not_select_food_shopcar_empty))
        }
    }

    /**
     * The panel opens only when asked to and the cart is non-empty. With more than three items,
     * its height is fixed at 340 dp; otherwise it wraps its content.
     */
    fun setShopCartViewStatus(isVisible: Boolean) {
        val isShow = if (isVisible) {
            takeoutPreOrderDao.getAllTakeoutPreOrderBean().size > 0
        } else {
            false
        }
        view_mask.visibility = if (isShow) View.VISIBLE else View.GONE
        view_mask_head.visibility = if (isShow) View.VISIBLE else View.GONE
        ll_shopcart_alert.visibility = if (isShow) View.VISIBLE else View.GONE
        val mNewParams = ll_shopcart_alert.layoutParams as LinearLayout.LayoutParams
        LogUtils.d("onitemclicdfou", "size:" + shopCartorderDatas.size)
        // Uses the size of the list as last filled by skipToShopChart or
        // notifyBottomShopcartAdapter.
        if (shopCartorderDatas.size > 3) {
            mNewParams.height = DensityUtils.dp2px(this, 340f)
        } else {
            mNewParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        }
        ll_shopcart_alert.layoutParams = mNewParams
    }

    /**
     * Shows the full-minus activity text segments centered over the order layout; nothing is shown
     * while acontent is null.
     */
    private fun popupWindow() {
        discountPopupWindow = if (acontent != null) {
            DiscountPopupWindow(this, acontent!!)
        } else {
            null
        }
        discountPopupWindow?.showAtLocation(findViewById<View>(R.id.RelativeLayout_order), Gravity.CENTER_VERTICAL, 0, 0)
    }

    /**
     * Index of the next activity segment to show. Each call shows acontent[sumActivity] and
     * advances it; past the end, it resets to 0 and shows the first segment.
     */
    internal var sumActivity = 0
    private fun setFullMinusActivity() {
        val activityContent = CookieUtils.getTakeoutSetting()?.ActivityContent ?: ""
        if (activityContent == "") {
            rl_info.visibility = View.GONE
        }
        // Splitting "A#B#" gives A and B, because trailing empty pieces are dropped. An empty
        // setting yields no segments, so the text is left unchanged and rl_info is hidden.
        val s1 = activityContent.split("#".toRegex()).dropLastWhile { it.isEmpty() }
        acontent = s1.toTypedArray()
        if (acontent?.size != 0) {
            if (sumActivity < acontent?.size ?: 0) {
                tv_info_content.text = acontent?.get(sumActivity) ?: ""
                sumActivity += 1

            } else {
                sumActivity = 0
                tv_info_content.text = acontent?.get(sumActivity) ?: ""
            }
        }
    }

    /**
     * Resyncs counts and totals from the DAO when the user returns to this screen.
     */
    override fun onRestart() {
        super.onRestart()
        notifyDataSetAdapter()
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "OrderingOnline" -> {
                    finish()
                }
            }
        }
    }
    internal var weChatPayBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * An exact 0.0 in any coordinate counts as missing and shows a toast; otherwise the route
     * screen opens from the current location to the shop.
     */
    private fun navigation() {
        if (mCurrentLantitude == 0.0 || mCurrentLongitude == 0.0 || wantToLantitude == 0.0 || wantToLongitude == 0.0) {
            T.showShort(this, StringUtils.getString(R.string.string_no_location_infos));
        } else {
            val intentr = Intent(this, RouteActivity::class.java)
            intentr.putExtra("TRANS_END_LAT", wantToLantitude)
            intentr.putExtra("TRANS_END_LNG", wantToLongitude)
            intentr.putExtra("TRANS_START_LAT", mCurrentLantitude)
            intentr.putExtra("TRANS_START_LNG", mCurrentLongitude)
            startActivity(intentr)
        }
    }
}
