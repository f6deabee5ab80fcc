/*
 * Shows a takeout menu for a delivery address as a category list beside a dish list, keeps running
 * price totals for the shared cart, and hands off to the shopping cart screen. onCreate wires the
 * views and adapters, then processLogic asks QueryMenuByAddressViewModel for the menu. The result
 * is decoded into MyApp.dataSources, split by setData into the companion map keyed by category
 * name, and shown through the two adapters. The dish list is refilled from map[leibie] on category
 * taps, refresh broadcasts and onRestart, and setMoney recomputes the footer totals from
 * MyApp.orderDatas_All after each refill. A handler loop rotates the full-minus promotion banner
 * every four seconds until onDestroy.
 */
package com.bralario.activity.takeout

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.appcompat.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bralario.activity.MyApp
import com.bralario.activity.takeout.adapter.CategoryAdape
import com.bralario.activity.takeout.adapter.OrderAdape
import com.bralario.activity.takeout.bean.OrderData
import com.bralario.activity.takeout.bean.OrderDataSourceNew
import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.StringUtil
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.QueryMenuByAddressViewModel
import com.lanlavo.tudali.R

import java.text.DecimalFormat

class OrderingOnline : KotlinBaseActivity(), OrderAdape.OnClickFoodImg, View.OnClickListener {


    /**
     * Requests the menu for the address passed in the intent; when there was no AddressIDString
     * extra, no request is made.
     */
    private fun getData() {
        AddressIDString?.let { queryMenuByAddressViewModel.queryMenuByAddress(it) }
    }


    internal var orderDatas: MutableList<OrderData> = ArrayList()
    internal var orderAdape: OrderAdape? = null

    /**
     * Index of the next promotion entry in acontent to show; setFullMinusActivity advances it on
     * each banner tick.
     */
    internal var sumActivity = 0
    internal var orderDatasListView: MutableList<OrderData> = ArrayList()
    /**
     * Promotion texts split from ActivityContent. It stays null until setFullMinusActivity first
     * runs, and popupWindow checks for that before building its popup.
     */
    internal var acontent: Array<String>? = null
    /**
     * Amount actually charged after the card discount and one full-minus rule, as computed by
     * setMoney; money holds the undiscounted total.
     */
    internal var SSmoney = 0f
    internal var AddressIDString: String? = null

    private fun setFullMinusActivity() {
        //判断是否有满减活动
        if (MyApp.selectAlermSetBean.ActivityContent == "") {
            // Empty promotion text hides the banner. The code below still runs but finds no
            // entries, because splitting an empty string and dropping trailing empties leaves an
            // empty array.
            val relativeLayout = findViewById<RelativeLayout>(R.id.RelativeLayout1)
            relativeLayout.visibility = View.GONE
        }
        val satisfyWordContent: String = MyApp.selectAlermSetBean.ActivityContent
        // Splitting keeps trailing empty pieces, so dropLastWhile removes them: "A#B##" gives [A,
        // B, "", ""] and then [A, B].
        val reasonDetailContent = Regex("#").split(satisfyWordContent, 0)
        val s1 = reasonDetailContent.dropLastWhile { it.isEmpty() }.toTypedArray()
        acontent = s1
        if (acontent!!.size > 0) {

            // With three entries, successive ticks show entries 0, 1 and 2. The next tick resets
            // the index to 0 and shows entry 0 without advancing, so the tick after that shows
            // entry 0 again before moving on to 1.
            if (sumActivity < acontent!!.size) {
                val activity_content = findViewById<TextView>(R.id.textView_activity_content)
                activity_content.text = acontent!![sumActivity] ?: ""
                sumActivity++
            } else {
                sumActivity = 0
                val activity_content = findViewById<TextView>(R.id.textView_activity_content)
                activity_content.text = acontent!![sumActivity] ?: ""
            }

        }
    }
    /**
     * 开启定时器刷新组件数据
     */
    inner class ActivityChange : Runnable {
        /**
         * Each run queues one refresh message and reposts itself. A single call to run therefore
         * starts an endless four-second cycle, which onDestroy ends with removeCallbacks.
         */
        override fun run() {
            //发送刷新消息
            val message = Message()
            message.what = 1
            // 刷新msg内容
            mHandler.sendMessage(message)
            // 4000毫秒后再次执行
            mHandler.postDelayed(this, 4000)
        }
    }

    /**
     * Created during construction without a Looper argument, so it binds to the looper of the
     * thread building the activity and calls setFullMinusActivity there.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> setFullMinusActivity()
            }
        }
    }
    /**
     * One shared instance, so removeCallbacks in onDestroy matches the runnable that run keeps
     * reposting.
     */
    internal var activityChange = ActivityChange()


    /**
     * Rebuilds the category-name to dish-list map. Each category gets its own new list, so later
     * changes to one entry do not touch another. The first category is opened by default. An empty
     * menu opens no category.
     */
    private fun setData() {
        //初始赋值
        MyApp.orderDatas_All.clear()
        strs.clear()
        orderDatas.clear()
        // For each category, the name goes into strs for the category adapter, and a fresh copy of
        // its DishList goes into the map. A duplicate name adds a second strs row, while its map
        // entry is overwritten by the later list.
        for (i in 0 until MyApp.dataSources.size) {
            strs.add(MyApp.dataSources[i].DishCategoryName)
            orderDatasListView = java.util.ArrayList()
            orderDatasListView.addAll(MyApp.dataSources[i].DishList)
            // Categories with a null name get no map entry. The map itself is not cleared here, so
            // keys from an earlier load stay until they are overwritten.
            MyApp.dataSources[i].DishCategoryName?.let { map?.put(it, orderDatasListView) }

        }

        // leibie lives in the companion, so a reload resets the selection to the first category
        // even if the user had picked another one.
        leibie = MyApp.dataSources.firstOrNull()?.DishCategoryName
        map?.get(leibie)?.let { orderDatas.addAll(it) }
        categoryAdape?.notifyDataSetChanged()
        orderAdape?.notifyDataSetChanged()
        // The cart was cleared at the top of this method, so this resets the totals to the
        // empty-cart state.
        setMoney()
    }
    lateinit var queryMenuByAddressViewModel: QueryMenuByAddressViewModel

    protected fun processLogic() {

        queryMenuByAddressViewModel = ViewModelProviders.of(this).get(QueryMenuByAddressViewModel::class.java)
        lifecycle.addObserver(queryMenuByAddressViewModel)


        // The observers are attached before the request is sent. After that, the banner is filled
        // once, getData runs, and activityChange.run starts the cycle; its first message goes out
        // at once, so the banner advances again as soon as that message is handled.
        queryMenuByAddressViewModel.baseResultLiveData.observe(this, object : Observer<OrderDataSourceNew> {
            override fun onChanged(t: OrderDataSourceNew?) {
                // The old menu is dropped first, so a null result or a null DishMenuList leaves an
                // empty menu rather than the previous one.
                MyApp.dataSources.clear()

                t?.apply {

                    DishMenuList?.let { MyApp.dataSources = it }

                }

                // DiscountFlag and DishPrice of every dish are passed through RSAUtils and
                // overwritten in place. setMoney and the adapters read these fields afterwards, so
                // this loop must finish before setData runs.
                for (i in 0 until MyApp.dataSources.size) {
                    for (j in 0 until MyApp.dataSources[i].DishList.size) {
                        MyApp.dataSources[i].DishList[j].DiscountFlag = RSAUtils.getRSAStringToString(MyApp.dataSources[i].DishList[j].DiscountFlag)
                        MyApp.dataSources[i].DishList[j].DishPrice = RSAUtils.getRSAStringToString(MyApp.dataSources[i].DishList[j].DishPrice)
                    }
                }

                setData()
            }
        })
        queryMenuByAddressViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        queryMenuByAddressViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        //满减活动赋值
        setFullMinusActivity()



        //调用接口，获得数据
        getData()

        //开始定时器刷新
        activityChange.run()

    }

    /**
     * Category tap: marks the row as selected, then uses the row's displayed name as the key into
     * map. That text must match the DishCategoryName key exactly, and an unknown key leaves the
     * dish list empty.
     */
    internal var clickListener_category: AdapterView.OnItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->

        categoryAdape?.setSelectedPosition(position)
        categoryAdape?.notifyDataSetChanged()


        val tv_categoryname = view.findViewById<TextView>(R.id.tv_categoryName)

        // Stored so that RefreshListview and onRestart restore the same category later.
        leibie = tv_categoryname.text.toString()
        orderDatas.clear()
        map?.get(tv_categoryname.text.toString())?.let { orderDatas.addAll(it) }

        orderAdape?.notifyDataSetChanged()

    }

    internal var strs: MutableList<String> = ArrayList()
    internal var categoryAdape: CategoryAdape? = null
    /**
     * Set on the first onResume and never reset. The two receivers are therefore registered once
     * per activity instance and stay registered while the screen is paused, until onDestroy
     * unregisters them.
     */
    private var receiverRegistered = false
    override fun onResume() {
        super.onResume()

        val intentFilter = IntentFilter()
        intentFilter.addAction("OrderingOnline")
        intentFilter.addAction("BROADCAST_REFRESH_DELIVERY_MENUFOOD")
        val weChatFilter = IntentFilter("weChatMenu.broadcast.action")
        if (!receiverRegistered) {
            registerReceiver(broadcastReceiver, intentFilter)
            registerReceiver(weChatPayBroadcastReceiver, weChatFilter)
            receiverRegistered = true
        }
    }

    /**
     * Closes this screen on the OrderingOnline action. On the refresh action it rebuilds the dish
     * list and totals from the shared map and the cart.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 获取Action
            when (intent.action) {
                "OrderingOnline" ->
                {
                    this@OrderingOnline.finish()
                }
                "BROADCAST_REFRESH_DELIVERY_MENUFOOD" ->
                {
                    RefreshListview()
                }
            }
        }
    }


    /**
     * Handling runs only when isFastDoubleClick(1000) returns true. Both cart buttons open
     * ShoppingCart only when MyApp.orderDatas_All has items, first recording MyApp.time and
     * starting MyService, which onRestart stops when the user comes back. An empty cart shows a
     * toast instead.
     */
    override fun onClick(v: View?) {
        if (isFastDoubleClick(1000)) {
            when (v?.id) {
                R.id.shopp_cart -> {
                    //判断是活在之前，杀死进程，从后台恢复
                    if (MyApp.orderDatas_All.size > 0) {
                        //记录时间
                        MyApp.time = System.currentTimeMillis()
                        //直接判断是否大于8.0 开不开
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startService(Intent(this, MyService::class.java))
                        } else {
                            startService(Intent(this, MyService::class.java))
                        }
                        val intent = Intent(this@OrderingOnline, ShoppingCart::class.java)
                        // strs is the ArrayList created in onCreate, so the cast to Serializable
                        // holds. This button passes only the category names.
                        intent.putExtra("TRANS_FOOD_CATEGORY", strs as java.io.Serializable)
                        startActivity(intent)
                    } else {
                        T.showShort(this, StringUtils.getString(R.string.string_not_select_food_shopcar_empty))
                    }

                }
                R.id.buyonline_Chose -> {
                    //判断是活在之前，杀死进程，从后台恢复
                    if (MyApp.orderDatas_All.size > 0) {
                        //记录时间
                        MyApp.time = System.currentTimeMillis()
                        //直接判断是否大于8.0 开不开
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startService(Intent(this, MyService::class.java))
                        } else {
                            startService(Intent(this, MyService::class.java))
                        }
                        val intent_shopp = Intent(this@OrderingOnline, ShoppingCart::class.java)

                        intent_shopp.putExtra("TRANS_FOOD_CATEGORY", strs as java.io.Serializable)
                        // The order button also passes the category map, which is the HashMap
                        // assigned in onCreate.
                        intent_shopp.putExtra("TRANSFOODMAP", map as java.io.Serializable)
                        startActivity(intent_shopp)
                    } else {
                        T.showShort(this, StringUtils.getString(R.string.string_not_select_food_shopcar_empty))
                    }

                }
                // Tapping the banner opens a popup listing every promotion entry.
                R.id.RelativeLayout1 -> popupWindow()
            }
        }
    }

    /**
     * Recomputes totals from the whole cart in MyApp.orderDatas_All, not just the visible
     * category, and then redraws the footer. money sums count times price. SSmoney applies the
     * member card discount to items whose DiscountFlag equals the yes string, and then applies one
     * full-minus rule.
     */
    private fun setMoney() {
        money = 0f
        SSmoney = 0f
        var count = 0
        for (i in 0 until MyApp.orderDatas_All.size) {
            money += MyApp.orderDatas_All[i].DishCount.toFloat() * StringUtils.parseFloat((MyApp.orderDatas_All[i].DishPrice))

            count += MyApp.orderDatas_All[i].DishCount
            if (MyApp.orderDatas_All[i].DiscountFlag == StringUtils.getString(R.string.string_yes)) {
                // A blank CardDiscount means there is no card discount, so flagged items count at
                // full price.
                if (StringUtil.isBlank(MyApp.loginBean.CardDiscount) ) {
                    SSmoney += MyApp.orderDatas_All[i].DishCount.toFloat() * StringUtils.parseFloat(MyApp.orderDatas_All[i].DishPrice)
                } else {
                    // CardDiscount is a whole percentage: price 20.0, CardDiscount "85" and
                    // DishCount 2 give 2 * (20.0 * 85 / 100) = 34.0. The multiply and divide run
                    // in Float, so nothing is truncated to an integer.
                    SSmoney += MyApp.orderDatas_All[i].DishCount.toFloat() * (StringUtils.parseFloat(MyApp.orderDatas_All[i].DishPrice)*(MyApp.loginBean.CardDiscount).toInt()/100)
                }

            } else {
                SSmoney += MyApp.orderDatas_All[i].DishCount.toFloat() * StringUtils.parseFloat(MyApp.orderDatas_All[i].DishPrice)
            }
        }
        //判断满减活动
        if ((MyApp.selectAlermSetBean?.DiscountRule ?: "") !="[]") {
            // Rules are read from last to first, and the first rule whose EnoughMoney is met adds
            // its DiscountMoney, which the server sends negative. The remaining rules are skipped.
            for (i in 0 until MyApp.selectAlermSetBean.DiscountRule.size) {
                // With rules [(30, -5), (50, -10)] and SSmoney 55, the 50 rule is checked first
                // and SSmoney becomes 45. With 40 it falls through to the 30 rule and becomes 35.
                // Below 30, nothing changes.
                if (SSmoney >= Integer.valueOf(MyApp.selectAlermSetBean.DiscountRule[MyApp.selectAlermSetBean.DiscountRule.size - 1 - i].EnoughMoney)) {
                    SSmoney += Integer.valueOf(MyApp.selectAlermSetBean.DiscountRule[MyApp.selectAlermSetBean.DiscountRule.size - 1 - i].DiscountMoney)
                    break
                }
            }
        }
        // A zero total shows fixed zero strings. Otherwise DecimalFormat(".0") prints one decimal
        // and no forced integer digit, so 34 shows as "34.0" and 0.5 as ".5".
        if (money == 0f) {
            val shishou = findViewById<TextView>(R.id.shishou)
            shishou.text = StringUtils.getString(R.string.string_preferential_price_zero)
            val Money = findViewById<TextView>(R.id.buyonline_Money)
            Money.text = StringUtils.getString(R.string.string_total_price_zero)
        } else {
            val shishou = findViewById<TextView>(R.id.shishou)
            shishou.text = StringUtils.getString(R.string.string_preferential_price) + DecimalFormat(".0").format(SSmoney.toDouble())
            val Money = findViewById<TextView>(R.id.buyonline_Money)
            Money.text = StringUtils.getString(R.string.string_total_price) + DecimalFormat(".0").format(money.toDouble())
        }

        (findViewById<TextView>(R.id.buyonline_Money)).paint.flags = (findViewById<TextView>(R.id.buyonline_Money)).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // A positive charged amount lights up the cart icon and count badge, then two thresholds
        // pick the checkout state. Below StartDeliveryMoney, checkout is disabled and shows the
        // shortfall. Strictly between StartDeliveryMoney and SendMoney, it is enabled and shows
        // what is left for free shipping. Otherwise it is enabled with no message. Money_message
        // is made visible here on each call because the last case hides it.
        if (SSmoney > 0) {
            val buyonline_Chose = findViewById<TextView>(R.id.shopp_cart)
            buyonline_Chose.setBackgroundResource(R.drawable.shopp_care_red)
            val shopp_cart_count = findViewById<TextView>(R.id.shopp_cart_count)
            shopp_cart_count.visibility = View.VISIBLE
            shopp_cart_count.text = "" + count.toString()
            val message_tishi = findViewById<TextView>(R.id.message_tishi)
            message_tishi.visibility = View.GONE
            val line_mone = findViewById<LinearLayout>(R.id.line_mone)
            line_mone.visibility = View.VISIBLE
            val Money_message = findViewById<TextView>(R.id.Money_message)
            Money_message.visibility = View.VISIBLE
            val shishou = findViewById<TextView>(R.id.shishou)
            shishou.visibility = View.VISIBLE

            // Example: StartDeliveryMoney 20 and SSmoney 12.5 give a shortfall of 7.5. An amount
            // exactly equal to StartDeliveryMoney passes neither comparison and lands in the last
            // case.
            if (SSmoney < StringUtils.parseFloat(MyApp.selectAlermSetBean.StartDeliveryMoney)) {
                val Money_message1 = findViewById<TextView>(R.id.Money_message)
                Money_message1.text = StringUtils.getString(R.string.string_take_out_point_not_enough)
                val waisong = StringUtils.parseFloat(MyApp.selectAlermSetBean.StartDeliveryMoney) - SSmoney
                val Chose = findViewById<Button>(R.id.buyonline_Chose)
                Chose.text = StringUtils.getString(R.string.string_still_require) + DecimalFormat(".0").format(waisong.toDouble()) + StringUtils.getString(R.string.string_yuan)
                Chose.isClickable = false
                Chose.setBackgroundResource(R.drawable.login_button_commit_hui)
            } else if (SSmoney > StringUtils.parseFloat(MyApp.selectAlermSetBean.StartDeliveryMoney)
                    && SSmoney < StringUtils.parseFloat(MyApp.selectAlermSetBean.SendMoney)) {
                // Example: SendMoney 40 and SSmoney 32 leave 8.0 to reach free shipping.
                val waisong = StringUtils.parseFloat(MyApp.selectAlermSetBean.SendMoney) - SSmoney
                val Money_message1 = findViewById<TextView>(R.id.Money_message)
                Money_message1.text = StringUtils.getString(R.string.string_still_require) + DecimalFormat(".0").format(waisong.toDouble()) + StringUtils.getString(R.string.string_free_shipping)
                val Chose = findViewById<Button>(R.id.buyonline_Chose)
                Chose.isClickable = true
                Chose.setBackgroundResource(R.drawable.login_button_commit)
                Chose.text = StringUtils.getString(R.string.string_chosen_right)
            } else {
                val Money_message1 = findViewById<TextView>(R.id.Money_message)
                Money_message1.visibility = View.GONE
                val Chose = findViewById<Button>(R.id.buyonline_Chose)
                Chose.isClickable = true
                Chose.text = StringUtils.getString(R.string.string_chosen_right)
                Chose.setBackgroundResource(R.drawable.login_button_commit)
            }
        } else {
            // Nothing is charged, so checkout and the cart icon are greyed out and the hint line
            // describes the minimum order and free-shipping limits instead.
            val Chose = findViewById<Button>(R.id.buyonline_Chose)
            Chose.isClickable = false
            Chose.setBackgroundResource(R.drawable.login_button_commit_hui)
            val shopp_cart_count = findViewById<TextView>(R.id.shopp_cart_count)
            shopp_cart_count.visibility = View.GONE
            val buyonline_Chose = findViewById<TextView>(R.id.shopp_cart)
            buyonline_Chose.setBackgroundResource(R.drawable.shopp_care_hui)
            val line_mone = findViewById<LinearLayout>(R.id.line_mone)
            line_mone.visibility = View.GONE
            val shishou = findViewById<TextView>(R.id.shishou)
            shishou.visibility = View.GONE
            val message_tishi = findViewById<TextView>(R.id.message_tishi)
            message_tishi.visibility = View.VISIBLE
            // A positive minimum is shown on the button as the amount still required. The hint
            // then names the minimum and, when SendMoney is positive, the free-shipping limit as
            // well.
            if (MyApp.selectAlermSetBean.StartDeliveryMoney.toInt()>0) {
                val Chose = findViewById<Button>(R.id.buyonline_Chose)
                Chose.text = StringUtils.getString(R.string.string_still_require) + MyApp.selectAlermSetBean.StartDeliveryMoney + StringUtils.getString(R.string.string_yuan)
                if (MyApp.selectAlermSetBean.SendMoney.toInt() > 0) {
                    val message_tishi1 = findViewById<TextView>(R.id.message_tishi)
                    message_tishi1.text = StringUtils.getString(R.string.string_takeout_minimum_price) + MyApp.selectAlermSetBean.StartDeliveryMoney + StringUtils.getString(R.string.string_yuanman) + MyApp.selectAlermSetBean.SendMoney + StringUtils.getString(R.string.string_yuan_free_shipping)
                } else {
                    val message_tishi1 = findViewById<TextView>(R.id.message_tishi)
                    message_tishi1.text = StringUtils.getString(R.string.string_takeout_minimum_price) + MyApp.selectAlermSetBean.StartDeliveryMoney + StringUtils.getString(R.string.string_yuan_free_shipping_comma)
                }
            } else {
                // With no minimum, the button gets the empty-text resource, and the hint mentions
                // the free-shipping limit only when there is one.
                val Chose = findViewById<Button>(R.id.buyonline_Chose)
                Chose.text =StringUtils.getString(R.string.string_empty)
                if (MyApp.selectAlermSetBean.SendMoney.toInt() > 0) {
                    val message_tishi1 = findViewById<TextView>(R.id.message_tishi)
                    message_tishi1.text = StringUtils.getString(R.string.string_takeout_minimum_price_zero) + MyApp.selectAlermSetBean.SendMoney + StringUtils.getString(R.string.string_yuan_free_shipping)
                } else {
                    val message_tishi1 = findViewById<TextView>(R.id.message_tishi)
                    message_tishi1.text = StringUtils.getString(R.string.string_takeout_minimum_price_zero_long)
                }
            }
        }
        // Only the strike-through flag is toggled; other paint flags are kept. When nothing is
        // discounted, the total is shown unstruck and the charged amount is hidden.
        if (SSmoney == money) {
            // An empty cart makes both totals 0, so shishou ends up INVISIBLE here rather than
            // GONE as set above.
            val shishou = findViewById<TextView>(R.id.shishou)
            shishou.visibility = View.INVISIBLE
            (findViewById<TextView>(R.id.buyonline_Money)).paint.flags = (findViewById<TextView>(R.id.buyonline_Money)).paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        } else {
            (findViewById<TextView>(R.id.buyonline_Money)).paint.flags = (findViewById<TextView>(R.id.buyonline_Money)).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            val shishou = findViewById<TextView>(R.id.shishou)
            shishou.visibility = View.VISIBLE
        }
    }

    internal var dishesShowPopupWindow: DishesShowPopupWindow? = null

    //点击图片
    override fun clickImgPosition(position: Int) {
        popupDishesWindow(position)
    }

    private fun popupDishesWindow(i: Int) {
    }

    internal var discountPopupWindow: DiscountPopupWindow? = null
    /**
     * 显示满减活动弹窗
     */
    private fun popupWindow() {
        // A new popup is built on each tap from the current acontent; before setFullMinusActivity
        // has run, nothing is shown. The popup is placed vertically centred over
        // RelativeLayout_order.
        discountPopupWindow = if (acontent != null) DiscountPopupWindow(this@OrderingOnline, acontent!!) else null
        discountPopupWindow?.showAtLocation(findViewById<View>(R.id.RelativeLayout_order), Gravity.CENTER_VERTICAL, 0, 0)
    }

    /**
     * Undiscounted cart total from setMoney; it is shown struck through when it differs from
     * SSmoney.
     */
    internal var money: Float = 0.toFloat()


    /**
     * Coming back to this screen rebuilds the list and totals, because the cart may have changed,
     * and stops MyService, which the cart buttons started. When MyApp.serviceISstop is set, the
     * menu is also fetched again and the flag is cleared.
     */
    override fun onRestart() {
        super.onRestart()
        RefreshListview()
        if (MyApp.serviceISstop) {
            this.stopService(Intent(this, MyService::class.java))
            //调用接口
            this.getData()
            MyApp.serviceISstop = false
        } else {
            this.stopService(Intent(this, MyService::class.java))
        }
    }

    /**
     * 刷新列表
     */
    fun RefreshListview() {
        // Restores the dish list for the category in leibie from map and recomputes the totals. If
        // leibie has no entry, the list is left empty.
        orderDatas.clear()
        map?.get(leibie)?.let { orderDatas.addAll(it) }
        orderAdape?.notifyDataSetChanged()
        categoryAdape?.notifyDataSetChanged()
        setMoney()
    }

    internal var content: OrderingOnline? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ordering_online)
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.index_toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = StringUtils.getString(R.string.Takeout_ordering_online_title)


        content = this@OrderingOnline
        // map and leibie are companion fields shared by every instance. Each onCreate assigns a
        // new HashMap, and the adapters keep the map object passed to them below.
        map = HashMap()
        orderDatas = ArrayList()
        orderDatasListView = ArrayList()
        strs = ArrayList()
        val list_category = findViewById<ListView>(R.id.list_category)
        //绑定单击事件
        list_category.onItemClickListener = clickListener_category
        // Adapters are built and attached before processLogic, because the menu response calls
        // their notifyDataSetChanged and setMoney looks up views from this layout.
        categoryAdape = CategoryAdape(this, strs, map!!)
        orderAdape = OrderAdape(this, orderDatas, map!!)


        //绑定适配器
        val listView_category = findViewById<ListView>(R.id.list_category)
        listView_category.adapter = categoryAdape
        val listView_scenic2 = findViewById<ListView>(R.id.list_order)
        listView_scenic2.adapter = orderAdape
        orderAdape?.setOnClickFoodImg(this)


        AddressIDString = intent.getStringExtra("AddressIDString")
        // The cart starts empty for each new screen. The address id is stored in MyApp, and a
        // missing extra stores an empty string.
        MyApp.orderDatas_All.clear()

        MyApp.addressID = AddressIDString ?: ""

        //调用接口，获得数据
        processLogic()

        (findViewById<TextView>(R.id.shopp_cart)).setOnClickListener(this)
        (findViewById<Button>(R.id.buyonline_Chose)).setOnClickListener(this)
        (findViewById<RelativeLayout>(R.id.RelativeLayout1)).setOnClickListener(this)
    }

    /**
     * Finishes this screen on any broadcast with the weChatMenu action. It is registered in
     * onResume together with broadcastReceiver.
     */
    internal var weChatPayBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Unregisters both receivers registered in onResume and removes the pending banner runnable,
     * which ends the four-second cycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
        unregisterReceiver(weChatPayBroadcastReceiver)
        mHandler.removeCallbacks(activityChange)
    }
    companion object {
        /**
         * Category name to dish list. This is static state that RefreshListview reads and that the
         * order button passes to ShoppingCart.
         */
        var map: MutableMap<String, List<OrderData>>? = null
        /**
         * Starts as an empty string; setData and category taps replace it.
         */
        var leibie: String? = ""//当前选中的分类名
    }
}
