/*
 * Shows the takeout cart held in the shared takeoutPreOrderDao and works out the list total and
 * the amount actually payable from the stored rows. setMoney is the main recalculation path: it
 * removes add-on rows, sums prices with the member card discount applied to flagged rows, then
 * runs the free-gift, add-on and discount tiers from the takeout settings in that fixed order. The
 * ManJA dialog lists the add-on offers that manAddMoney builds, and picking one goes through
 * manjiaChange, which stores it and recalculates. The totals, the DAO, the row list and its
 * adapter live in the companion, so every instance of this activity shares one copy. Broadcasts
 * received while the activity exists either close it or trigger a full refresh.
 */
package com.bralario.activity.takeout

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.activity.takeout.adapter.RvShopcartFoodAdapter
import com.bralario.activity.takeout.adapter.ShoppManJiaAdapter
import com.bralario.activity.takeout.bean.AddressKU
import com.bralario.activity.takeout.bean.OrderData
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.TakeoutPreOrderDao
import com.bralario.sys.utils.StringUtil
import com.bralario.util.CookieUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R
import java.io.Serializable
import java.text.DecimalFormat

/**
 * 购物车
 */
class ShoppingCart : KotlinBaseActivity(), View.OnClickListener {
    /**
     * 当前满加商品的价格，用于识别购物车中的满加商品
     */
    var orderManjia: String = "-1"

    /**
     * Food category names read from the TRANS_FOOD_CATEGORY extra; it stays an empty list when the
     * extra is absent.
     */
    private var strs: List<String> = ArrayList()

    /**
     * Dialog listing the add-on offers; it is created in onCreate and shown from the manjia
     * button.
     */
    private var manJA: ManJA? = null
    /**
     * Add-on offers for the tier that manAddMoney last matched. isManjiaRow also checks stored
     * rows against this list, so it must be cleared only after those rows are deleted.
     */
    var innerManAddOrderDatas = ArrayList<OrderData>()
    /**
     * 输入的邀请码选中的商铺id
     */
    var selectedShopId: String = ""
    /**
     * 是否是通过邀请码选择配送方式
     */
    var isInvide = false
    /**
     * 如果是单店外卖,输入邀请码选中的商铺信息
     */
    var selectedShopInfo: RestaurantInfoList? = null


    /**
     * 减免活动金额
     */
    var DiscountRulePrice: String? = ""

    /**
     * 是否达到减免活动标准
     */
    var isDiscount = false

    /**
     * 选择的外卖地址
     */
    var takeoutAddressBean = AddressKU()

    /**
     * Handles the add-on button and the checkout button; it proceeds only when
     * isFastDoubleClick(1000) returns true.
     */
    public override fun onClick(v: View?) {
        if (!isFastDoubleClick(1000)) {
            return
        }
        when (v?.id) {
            // The dialog's datas list and adapter are created in its onCreate, which runs on the
            // first show(), so shuaxin must come after show().
            R.id.manjia -> {
                //满够加钱
                manJA?.show()
                manJA?.shuaxin()
            }
            // Checkout needs at least one stored row and a paidInMoney that reaches
            // StartDeliveryMoney. For example, a threshold of "20" with paidInMoney 18.5 shows a
            // toast naming 20 instead of opening SubmitOrders.
            R.id.bt_to_pay -> {
                //结算操作
                if (takeoutPreOrderDao.getAllTakeoutPreOrderBean().size > 0) {
                    //如果购物车中有订单那么判断一下是否满足起送价
                    if (paidInMoney >= Integer.valueOf(CookieUtils.getTakeoutSetting()?.StartDeliveryMoney)) {
                        //跳转到提交订单
                        val intent = Intent(this, SubmitOrders::class.java)
                        // These extras carry the discount result from ManJian and the invite-code
                        // shop choice that this activity received into SubmitOrders.
                        intent.putExtra("TRANS_DISCOUNTRULE_PRICE", DiscountRulePrice)
                        intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP", isInvide)
                        intent.putExtra("TRANS_IS_DISCOUNT", isDiscount)
                        intent.putExtra("TRANS_TAKEOUT_ADDRESSBEAN", takeoutAddressBean as Serializable)
                        if (selectedShopInfo != null) {
                            intent.putExtra("TRANS_RESTAURANTINFOLIST", selectedShopInfo as Serializable)
                        }
                        if (!TextUtils.isEmpty(selectedShopId)) {
                            intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP_KEYID", selectedShopId)
                        }
                        startActivity(intent)
                    } else {
                        T.showShort(this, StringUtils.getString(R.string.string_order_foods_not_enough)
                                + CookieUtils.getTakeoutSetting()?.StartDeliveryMoney
                                + StringUtils.getString(R.string.string_yuan_not_enough_for_takeout))
                    }
                } else {
                    T.showShort(this, StringUtils.getString(R.string.string_no_good_in_shopcar))
                }
            }
        }
    }

    /**
     * Finishes this activity whenever it receives a broadcast.
     */
    internal var weChatPayBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtils.d("shopingbroadcs", "wechatfinish")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shopping_cart)
        // The DAO must be assigned before processLogic, because setMoney reads from it right away.
        takeoutPreOrderDao = AppDataBase.getDatabase(this).takeoutPreOrderDao()
        LogUtils.d("shoppingCart-", "cardDiscount" + CookieUtils.getLoginBean()?.CardDiscount)

        // Each extra falls back to the current field value or to an empty value when the starting
        // intent does not carry it.
        takeoutAddressBean = intent.getSerializableExtra("TRANS_TAKEOUT_ADDRESSBEAN") as AddressKU? ?: takeoutAddressBean
        selectedShopId = intent.getStringExtra("TRANS_IS_INVITE_SELECT_SHOP_KEYID") ?: ""
        strs = intent.getSerializableExtra("TRANS_FOOD_CATEGORY") as ArrayList<String>? ?: strs

        isInvide = intent.getBooleanExtra("TRANS_IS_INVITE_SELECT_SHOP", false)
        selectedShopInfo = intent.getSerializableExtra("TRANS_RESTAURANTINFOLIST") as? RestaurantInfoList
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.setText(R.string.Takeout_shopping_cart_title)
        val index_toolbar = findViewById<Toolbar>(R.id.index_toolbar)
        // Leaving from the toolbar first deletes the stored add-on rows so they do not stay in the
        // cart after it closes. After a deletion i steps back by one, because the list is fetched
        // again and the next row has moved into the deleted row's index.
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var i = 0
                while (i < takeoutPreOrderDao.getAllTakeoutPreOrderBean().size) {
                    if (isManjiaRow(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i])) {
                        LogUtils.e("", takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice + takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishName)
                        takeoutPreOrderDao.deleteSingleFood(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i])
                        i--
                    }
                    i++
                }
                finish()
            }
        })
        // The dialog takes the ManJA style from R.style.FinalsDialog.
        manJA = ManJA(this, R.style.FinalsDialog)

        // processLogic sets the adapter on rv_foods; the layout manager is attached afterwards.
        processLogic()
        findViewById<TextView>(R.id.bt_to_pay).setOnClickListener(this)
        findViewById<TextView>(R.id.manjia).setOnClickListener(this)

        val vertical = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_foods).layoutManager = vertical
        setGloadView(findViewById<RecyclerView>(R.id.rv_foods))
    }

    /**
     * Sets up the price labels, runs the first money calculation and binds the cart rows to the
     * list.
     */
    protected fun processLogic() {
        val tvPriceAd = findViewById<TextView>(R.id.buyonline_Money)
        // The list total starts out struck through; setMoney removes the strike when no discount
        // changes the price.
        tvPriceAd.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        if (CookieUtils.getIsLogin()) {
            findViewById<TextView>(R.id.shishou).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.shishou).visibility = View.GONE
        }
        // setMoney must run before the rows are read, because it deletes and inserts rows. It also
        // sets orderManjia, which the adapter below receives.
        setMoney()

        // This replaces the companion's orderDatas with the DAO's list. Later refreshes clear and
        // refill this same list object.
        orderDatas = takeoutPreOrderDao.getAllTakeoutPreOrderBean() as ArrayList<OrderData>

        rvFoodItemsAdapter = RvShopcartFoodAdapter(orderDatas, orderManjia)
        findViewById<RecyclerView>(R.id.rv_foods).setAdapter(rvFoodItemsAdapter)
        // Deleting a free item from a cart row deletes every row with that name and price and
        // recalculates the totals.
        rvFoodItemsAdapter?.onMianfeiDeleteListener = object : RvShopcartFoodAdapter.OnMianfeiDeleteListener {
            override fun onMianfeiDelete(dishName: String, dishPrice: String?) {
                mianfeiDelete(dishName, dishPrice)
            }
        }
    }


    /**
     * A row counts as an add-on only when its price equals orderManjia and its name matches one of
     * the current offers. Comparing the price keeps a normally priced dish with the same name out
     * of the match.
     */
    private fun isManjiaRow(order: OrderData): Boolean {
        return order.DishPrice == orderManjia && innerManAddOrderDatas.any { it.DishName == order.DishName }
    }

    /** Deletes the stored add-on rows of the current tier. */
    private fun removeManjiaRows() {
        // The filtering works on one fetched list, so no index has to be adjusted as rows are
        // deleted.
        takeoutPreOrderDao.getAllTakeoutPreOrderBean().filter { isManjiaRow(it) }.forEach { takeoutPreOrderDao.deleteSingleFood(it) }
    }

    /**
     * Recalculates everything from the stored rows and updates the labels. The order of steps
     * matters: the tier methods read paidInMoney, and ManJian changes it.
     */
    private fun setMoney() {
        // Stale add-on rows are removed before the emptiness check and the sums, so their price
        // never counts toward the tier thresholds.
        removeManjiaRows()
        if (takeoutPreOrderDao.getAllTakeoutPreOrderBean().size == 0) {
            showHolderEmpty()
        } else {
            showHolderLoadSuccess()
        }

        // totalMoney adds count × price for every row. paidInMoney adds the same amount, except on
        // rows whose DiscountFlag equals the literal shown, where the card discount applies when
        // one is set.
        totalMoney = 0f
        paidInMoney = 0f
        var i = 0
        while (i < takeoutPreOrderDao.getAllTakeoutPreOrderBean().size) {
            totalMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice)
            if (takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DiscountFlag == "是") {//如果有会员卡并且参与了打折，那么在之后赋值的时候乘以会员卡折扣
                if (StringUtil.isBlank(CookieUtils.getLoginBean()?.CardDiscount ?: "")) {
                    paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice)
                } else {
                    // CardDiscount is read as a percentage. For count 2, price 20 and CardDiscount
                    // "85", this adds 2 × (20 × 85 / 100) = 34.
                    paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * (StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice) * (CookieUtils.getLoginBean()?.CardDiscount ?: "").toInt() / 100)
                }
            } else
                paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice)
            i++
        }
        // With no priced rows, both labels show their zero-text resources instead of formatted
        // amounts.
        if (totalMoney == 0f) {
            findViewById<TextView>(R.id.shishou).setText(StringUtils.getString(R.string.string_preferential_price_zero))
            findViewById<TextView>(R.id.buyonline_Money).setText(StringUtils.getString(R.string.string_total_price_zero))
        } else {
            findViewById<TextView>(R.id.shishou).text = StringUtils.getString(R.string.string_preferential_price) + DecimalFormat("0.00").format(paidInMoney).toString()//0.00，不足的地方补0
            findViewById<TextView>(R.id.buyonline_Money).text = StringUtils.getString(R.string.string_total_price) + DecimalFormat("0.00").format(totalMoney).toString()
        }

        // Free gifts and add-on offers are decided on the card-discounted paidInMoney. Only after
        // them does ManJian apply the discount tier to paidInMoney and rewrite the payable label.
        mianfei()
        manAddMoney()
        ManJian()

        // When no card discount or tier changed the amount, the payable label is hidden and the
        // total loses its strike-through.
        if (paidInMoney == totalMoney) {
            findViewById<TextView>(R.id.shishou).visibility = View.INVISIBLE //实收价格隐藏
            findViewById<TextView>(R.id.buyonline_Money).paint.flags = 0 //取消原价的删除线
        } else {
            findViewById<TextView>(R.id.buyonline_Money).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.shishou).visibility = View.VISIBLE//显示实收金额
        }

    }

    //删除指定名称和价格的菜品并重新计算金额
    fun mianfeiDelete(str: String, price: String?) {
        // Each match is deleted and the adapter's list is refilled right away. The j-- keeps the
        // index on the row that moved into the deleted slot.
        var j = 0
        while (j < takeoutPreOrderDao.getAllTakeoutPreOrderBean().size) {
            if (str == takeoutPreOrderDao.getAllTakeoutPreOrderBean()[j].DishName) {
                if (price == takeoutPreOrderDao.getAllTakeoutPreOrderBean()[j].DishPrice) {
                    takeoutPreOrderDao.deleteSingleFood(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[j])
                    orderDatas.clear()
                    orderDatas.addAll(takeoutPreOrderDao.getAllTakeoutPreOrderBean())
                    rvFoodItemsAdapter?.notifyDataSetChanged()
                    j--
                }
            }
            j++
        }

        // This recalculation runs the discount tier only. Free gifts and add-on offers are not
        // rebuilt here, so the stored gift rows and the current offers stay as they are.
        totalMoney = 0f
        paidInMoney = 0f
        var i = 0
        while (i < takeoutPreOrderDao.getAllTakeoutPreOrderBean().size) {
            totalMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice)
            if (takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DiscountFlag == "是") {//如果有会员卡并且参与了打折，那么在之后赋值的时候乘以会员卡折扣
                if (StringUtil.isBlank(CookieUtils.getLoginBean()?.CardDiscount ?: "")) {
                    paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice)
                } else {
                    paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * (StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice) * (CookieUtils.getLoginBean()?.CardDiscount ?: "100").toInt() / 100)
                }
            } else
                paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice)
            i++
        }
        ManJian()
        findViewById<TextView>(R.id.shishou).text = StringUtils.getString(R.string.string_preferential_price) + DecimalFormat("0.00").format(paidInMoney).toString()//0.00，不足的地方补0
        findViewById<TextView>(R.id.buyonline_Money).text = StringUtils.getString(R.string.string_total_price) + DecimalFormat("0.00").format(totalMoney).toString()
    }


    //满够加钱
    private fun manAddMoney() {
        // Deletes the stored add-on rows of the current offers before the offers are cleared,
        // because isManjiaRow needs the old list to recognise those rows.
        var i = 0
        while (i < takeoutPreOrderDao.getAllTakeoutPreOrderBean().size) {
            if (isManjiaRow(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i])) {
                LogUtils.e("", takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice + takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishName)
                takeoutPreOrderDao.deleteSingleFood(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i])
                i--
            }
            i++
        }
        innerManAddOrderDatas.clear()
        if (CookieUtils.getTakeoutSetting()?.AddRule ?: "" == "[]") {
            return
        }
        // Tiers are checked from the last entry back to the first, and the first tier whose
        // EnoughMoney paidInMoney reaches wins. For EnoughMoney "30" and "60" with paidInMoney 45,
        // "60" fails, which hides the button, then "30" matches.
        for (z in 0..CookieUtils.getTakeoutSetting()?.AddRule!!.size - 1) {
            if (paidInMoney >= Integer.valueOf(CookieUtils.getTakeoutSetting()?.AddRule!![CookieUtils.getTakeoutSetting()?.AddRule!!.size - 1 - z].EnoughMoney)) {
                // The button stays visible only after a match. If no tier is reached, the last
                // failed check leaves it invisible.
                findViewById<TextView>(R.id.manjia).visibility = View.VISIBLE
                var k = 0
                for (j in 0 until CookieUtils.getTakeoutSetting()?.AddRule!![CookieUtils.getTakeoutSetting()?.AddRule!!.size - 1 - z].PresentDishName!!.size) {
                    val manAdd = CookieUtils.getTakeoutSetting()?.AddRule!![CookieUtils.getTakeoutSetting()?.AddRule!!.size - 1 - z].PresentDishName!![j].PresentDish

                    // Each offered dish name is looked up across the menu categories, skipping the
                    // two categories named by those string resources. Every matching dish in the
                    // remaining categories becomes one offer.
                    for (i in 0..CookieUtils.getTakeOutMenuDatas().size - 1) {
                        //排除热销榜和新品的选项
                        if (CookieUtils.getTakeOutMenuDatas()[i].DishCategoryName == StringUtils.getString(R.string.string_food_rank)
                                || CookieUtils.getTakeOutMenuDatas()[i].DishCategoryName == StringUtils.getString(R.string.string_new_food_recommand)) {
                            continue
                        }
                        for (m in 0..CookieUtils.getTakeOutMenuDatas()[i].DishList!!.size - 1) {
                            if (manAdd == CookieUtils.getTakeOutMenuDatas()[i].DishList[m].DishName) {

                                val data = OrderData()

                                data.DishName = CookieUtils.getTakeOutMenuDatas()[i].DishList[m].DishName
                                data.DishCategory = CookieUtils.getTakeOutMenuDatas()[i].DishList[m].DishCategory
                                data.DishDetails = CookieUtils.getTakeOutMenuDatas()[i].DishList[m].DishDetails
                                data.MenuName = CookieUtils.getTakeOutMenuDatas()[i].DishList[m].MenuName
                                data.AppSmallImage = CookieUtils.getTakeOutMenuDatas()[i].DishList[m].AppSmallImage
                                data.AppBigImage = CookieUtils.getTakeOutMenuDatas()[i].DishList[m].AppBigImage
                                data.SaleNumber = CookieUtils.getTakeOutMenuDatas()[i].DishList[m].SaleNumber
                                // An offer costs the tier's AddMoney, with count 1, and is flagged
                                // so the card discount does not apply to it.
                                data.DishPrice = CookieUtils.getTakeoutSetting()!!.AddRule!![CookieUtils.getTakeoutSetting()?.AddRule!!.size - 1 - z].AddMoney
                                data.DishCount = 1
                                data.DiscountFlag = StringUtils.getString(R.string.string_no)
                                // orderManjia is set to this price so that isManjiaRow and the
                                // later deletions can recognise the stored offer.
                                orderManjia = data.DishPrice
                                innerManAddOrderDatas.add(data)
                                LogUtils.e("****", "" + ++k)
                            }
                        }

                    }

                }
                // Only the matched tier's offers are built, and the remaining tiers are not
                // checked.
                return
            } else
                findViewById<TextView>(R.id.manjia).visibility = View.INVISIBLE
        }

    }

    /**
     * Stores the offer chosen in the dialog, replacing any earlier add-on row, so at most one
     * current add-on row remains. position is not read.
     */
    fun manjiaChange(order: OrderData, position: Int) {
        removeManjiaRows()
        takeoutPreOrderDao.insertTakeoutPreOrderBean(order)
        orderDatas.clear()
        orderDatas.addAll(takeoutPreOrderDao.getAllTakeoutPreOrderBean())
        rvFoodItemsAdapter?.notifyDataSetChanged()

        // The recalculation now includes the add-on row's price. Free gifts and offers are not
        // rebuilt, so the list of offers stays fixed while the user switches between them.
        totalMoney = 0f
        paidInMoney = 0f
        var i = 0
        while (i < takeoutPreOrderDao.getAllTakeoutPreOrderBean().size) {
            totalMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice)
            if (takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DiscountFlag == "是") {//如果有会员卡并且参与了打折，那么在之后赋值的时候乘以会员卡折扣
                if (StringUtil.isBlank(CookieUtils.getLoginBean()?.CardDiscount ?: "")) {
                    paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice)
                } else {
                    paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * (StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice) * (CookieUtils.getLoginBean()?.CardDiscount ?: "100").toInt() / 100)
                }
            } else
                paidInMoney += takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishCount * StringUtils.parseFloat(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice)
            i++
        }
        ManJian()
        findViewById<TextView>(R.id.shishou).text = StringUtils.getString(R.string.string_preferential_price) + DecimalFormat("0.00").format(paidInMoney).toString()//0.00，不足的地方补0
        findViewById<TextView>(R.id.buyonline_Money).text = StringUtils.getString(R.string.string_total_price) + DecimalFormat("0.00").format(totalMoney).toString()
    }

    //满减
    private fun ManJian() {
        if (CookieUtils.getTakeoutSetting()?.DiscountRule ?: "" == "[]") {
            return
        }
        // Like the other tier methods, this checks rules from the last entry backwards and applies
        // only the first one reached.
        for (i in 0..CookieUtils.getTakeoutSetting()?.DiscountRule!!.size - 1) {
            if (paidInMoney >= Integer.valueOf(CookieUtils.getTakeoutSetting()?.DiscountRule!![CookieUtils.getTakeoutSetting()?.DiscountRule!!.size - 1 - i].EnoughMoney)) {
                // The matched tier's DiscountMoney is added to paidInMoney as it is stored. With
                // one tier of EnoughMoney "50" and paidInMoney 55, that tier's DiscountMoney is
                // added once.
                paidInMoney += Integer.valueOf(CookieUtils.getTakeoutSetting()?.DiscountRule!![CookieUtils.getTakeoutSetting()?.DiscountRule!!.size - 1 - i].DiscountMoney)
                findViewById<TextView>(R.id.shishou).text = StringUtils.getString(R.string.string_preferential_price) + DecimalFormat("0.00").format(paidInMoney).toString()//0.00，不足的地方补0
                // DiscountRulePrice and isDiscount are passed on at checkout. When nothing
                // matches, only isDiscount is reset.
                DiscountRulePrice = CookieUtils.getTakeoutSetting()?.DiscountRule!![CookieUtils.getTakeoutSetting()?.DiscountRule!!.size - 1 - i].DiscountMoney
                isDiscount = true
                return
            }
        }
        isDiscount = false

    }


    /**
     * Called for the refresh broadcast. The list is copied after setMoney because setMoney deletes
     * and inserts rows.
     */
    fun RefreshListview() {
        setMoney()
        orderDatas.clear()
        orderDatas.addAll(takeoutPreOrderDao.getAllTakeoutPreOrderBean())
        rvFoodItemsAdapter?.notifyDataSetChanged()
    }

    /**
     * The back key removes stored add-on rows before finishing, the same as the toolbar navigation
     * does. It returns false instead of passing the key to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var i = 0
            while (i < takeoutPreOrderDao.getAllTakeoutPreOrderBean().size) {
                if (isManjiaRow(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i])) {
                    LogUtils.e("", takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice + takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishName)
                    takeoutPreOrderDao.deleteSingleFood(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i])
                    i--
                }
                i++
            }
            finish()

            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Keeps onResume from registering broadcastReceiver more than once while the activity lives.
     */
    private var receiverRegistered = false

    /**
     * The filter is rebuilt on each resume, but the receiver is registered only on the first one.
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("ACTION_CLOSE_TAKEOUT_SHOPCART")
        filter.addAction("BROADCAST_REFRESH_DELIVERY_SHOPPINGCAR")
        filter.addAction("weChatSubmit.broadcast.action")
        if (!receiverRegistered) {
            registerReceiver(broadcastReceiver, filter)
            receiverRegistered = true
        }
    }

    /**
     * Unregisters the receiver that onResume registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The close and payment actions finish the cart. The refresh action recalculates the
            // totals and reloads the list.
            when (intent.action) {
                "ACTION_CLOSE_TAKEOUT_SHOPCART" -> {
                    LogUtils.d("shopcartfirst-", "ACTION_CLOSE_TAKEOUT_SHOPCART")
                    finish()
                }
                "weChatSubmit.broadcast.action" -> {
                    LogUtils.d("shopcartfirst-", "ACTION_WECHATPAY_TAKEOUT_PAY")
                    finish()
                }
                "BROADCAST_REFRESH_DELIVERY_SHOPPINGCAR" -> RefreshListview()
            }
        }
    }

    /**
     * Dialog that lists the current add-on offers; picking one stores it through manjiaChange.
     */
    inner class ManJA(contexts: Context, theme: Int) : Dialog(contexts, theme) {
        private val contexts: Context
        private var listView: ListView? = null
        private var adapter: ShoppManJiaAdapter? = null
        internal var datas: MutableList<OrderData>? = null

        init {
            setContentView(R.layout.shopp_manja)

            this.contexts = contexts
        }

        /**
         * Copies the activity's current offers into the adapter's list. It does nothing until
         * onCreate has created datas.
         */
        fun shuaxin() {
            datas?.clear()
            datas?.addAll(innerManAddOrderDatas)
            adapter?.notifyDataSetChanged()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // datas is the list object given to the adapter, so shuaxin refills it in place rather
            // than replacing it.
            datas = ArrayList()
            listView = findViewById<View>(R.id.shoppMj) as ListView
            adapter = ShoppManJiaAdapter(contexts, datas)
            listView?.adapter = adapter
            listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View, position: Int,
                                         id: Long) {
                    if (!isFastDoubleClick(1000)) {
                        return
                    }
                    // position indexes innerManAddOrderDatas directly. This relies on datas being
                    // a copy of that list in the same order, made by shuaxin.
                    val order = innerManAddOrderDatas[position]
                    manjiaChange(order, position)
                    manJA!!.dismiss()
                }
            }
        }
    }

    /**
     * State shared by every ShoppingCart instance and by mianfei, which, being in the companion,
     * can use only these fields.
     */
    companion object {
        /**
         * 临时订单
         */
        lateinit var takeoutPreOrderDao: TakeoutPreOrderDao
        /**
         * 总金额
         */
        internal var totalMoney: Float = 0.toFloat()
        /**
         * 实收金额
         */
        internal var paidInMoney: Float = 0.toFloat()

        //购物车列表
        var orderDatas = ArrayList<OrderData>()
        var rvFoodItemsAdapter: RvShopcartFoodAdapter? = null

        //满赠：重新生成赠送的免费菜品
        private fun mianfei() {
            // Every row priced exactly "0" is deleted, whether or not a rule added it, so gifts
            // are regenerated on each setMoney rather than piling up.
            var i = 0
            while (i < takeoutPreOrderDao.getAllTakeoutPreOrderBean().size) {
                if (takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice == "0") {
                    LogUtils.e("", takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishPrice + takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishName)
                    takeoutPreOrderDao.deleteSingleFood(takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i])
                    i--
                }
                i++
            }
            if (CookieUtils.getTakeoutSetting()?.PresentRule ?: "" == "[]")
                return

            for (i in 0 until CookieUtils.getTakeoutSetting()?.PresentRule!!.size) {
                // The last-to-first check picks one tier. For each of that tier's PresentDish
                // names, the matching dishes outside the two excluded categories are inserted.
                if (paidInMoney >= Integer.valueOf(CookieUtils.getTakeoutSetting()?.PresentRule!![CookieUtils.getTakeoutSetting()?.PresentRule!!.size - 1 - i].EnoughMoney)) {
                    for (j in 0 until CookieUtils.getTakeoutSetting()?.PresentRule!![CookieUtils.getTakeoutSetting()?.PresentRule!!.size - 1 - i].PresentDishName!!.size) {
                        val lirun = CookieUtils.getTakeoutSetting()?.PresentRule!![CookieUtils.getTakeoutSetting()?.PresentRule!!.size - 1 - i].PresentDishName!![j].PresentDish
                        for (k in 0 until CookieUtils.getTakeOutMenuDatas().size) {
                            //排除热销榜和新品的选项
                            if (CookieUtils.getTakeOutMenuDatas()[k].DishCategoryName == StringUtils.getString(R.string.string_popular_food)
                                    || CookieUtils.getTakeOutMenuDatas()[k].DishCategoryName == StringUtils.getString(R.string.string_new_food_recommand)) {
                                continue
                            }
                            for (z in 0 until CookieUtils.getTakeOutMenuDatas()[k].DishList!!.size) {
                                if (lirun == CookieUtils.getTakeOutMenuDatas()[k].DishList[z].DishName) {
                                    val data = OrderData()
                                    data.DishName = CookieUtils.getTakeOutMenuDatas()[k].DishList[z].DishName
                                    data.DishCategory = CookieUtils.getTakeOutMenuDatas()[k].DishList[z].DishCategory
                                    data.DishDetails = CookieUtils.getTakeOutMenuDatas()[k].DishList[z].DishDetails
                                    data.MenuName = CookieUtils.getTakeOutMenuDatas()[k].DishList[z].MenuName
                                    data.AppSmallImage = CookieUtils.getTakeOutMenuDatas()[k].DishList[z].AppSmallImage
                                    data.AppBigImage = CookieUtils.getTakeOutMenuDatas()[k].DishList[z].AppBigImage
                                    data.SaleNumber = CookieUtils.getTakeOutMenuDatas()[k].DishList[z].SaleNumber
                                    // Gifts are stored with price "0", count 1 and the no-discount
                                    // flag, so they add nothing to either total.
                                    data.DishPrice = "0"
                                    data.DishCount = 1
                                    data.DiscountFlag = StringUtils.getString(R.string.string_no)
                                    takeoutPreOrderDao.insertTakeoutPreOrderBean(data)
                                }
                            }

                        }
                    }
                    // After the first tier that is reached inserts its gifts, no further tiers are
                    // checked. If no tier is reached, no gifts are inserted.
                    return
                }
            }
        }
    }

}
