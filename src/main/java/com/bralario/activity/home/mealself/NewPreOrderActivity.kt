/*
 * Shows a restaurant's pre-order menu as two linked lists: category names on the left and a
 * flattened dish list with sticky category headers on the right. The restaurant arrives as an
 * intent extra, and GetPreorderMenuViewModel loads the menu. The LiveData observer decodes prices,
 * copies recommended dishes into a leading category, builds the flat list and wires up the
 * adapters and scroll syncing. Adding or removing a dish writes through PreOrderDao, which holds
 * the cart. setMoney and notifyDataSetAdapter read the cart back from the DAO to refresh counts,
 * totals and the cart button. The DAO table and cached menu data are wiped in onDestroy.
 */
package com.bralario.activity.home.mealself

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bralario.activity.home.mealself.adapter.RvPreOrderFoodCategoryAdapter
import com.bralario.activity.home.mealself.adapter.RvPreOrderFoodItemsAdapter
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.activity.home.mealself.bean.PreOrderDataSource
import com.bralario.activity.home.mealself.bean.PreOrderDataSourceNew
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.PreOrderDao
import com.bralario.sys.utils.StringUtil
import com.bralario.util.AnimUtils
import com.bralario.util.CookieUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.view.stickyitemdecoration.OnStickyChangeListener
import com.bralario.view.stickyitemdecoration.StickyHeadContainer
import com.bralario.view.stickyitemdecoration.StickyHeadEntity
import com.bralario.view.stickyitemdecoration.StickyItemDecoration
import com.bralario.viewmodel.GetPreorderMenuViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_new_pre_order.*

class NewPreOrderActivity : KotlinBaseActivity(), View.OnClickListener {

    // Reset to zero at the start of every addMinusFood call.
    var categoryNums: Int = 0
    lateinit var preOrderDao: PreOrderDao
    var rvFoodCategoryAdapter: RvPreOrderFoodCategoryAdapter? = null
    // Both adapters stay null until the menu observer succeeds, so every use below goes through a
    // safe call.
    var rvFoodItemAdapter: RvPreOrderFoodItemsAdapter? = null
    lateinit var getPreorderMenuViewModel: GetPreorderMenuViewModel
    private var restaurantInfoListBean: RestaurantInfoList? = null
    // Recomputed from scratch from the DAO rows on every setMoney call, never accumulated across
    // calls.
    var totalMoney = 0f

    /*
    接受广播
     */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Registered in onCreate and unregistered in onDestroy; any other action is ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            when (action) {
                "BROADCAST_CLOSE_PREORDER" -> {
                    finish()
                }
            }
        }
    }

    // Filled only by the menu observer and read by nothing else in this class.
    var categoryNames = ArrayList<String>()//主要用于展示
    // Categories in display order, with the recommended category first when it exists; the
    // left-hand adapter and both scroll syncs index into this list.
    var dishCategoryOrderDatas = ArrayList<PreOrderDataSource>()// 展示用的数据
    // Flat list of header beans and dish beans, one header before each category's dishes.
    var foodItemBeanList = ArrayList<PreOrderBean>()//会作为数据集

    // A single reused instance; it is only appended to dishCategoryOrderDatas when at least one
    // dish is recommended.
    var recommandCategoryRootBean = PreOrderDataSource()//用于接收推荐分类
    var recommandPreOrderBeans = ArrayList<PreOrderBean>()//用于接收 推荐

    // Flat-list index of each header, in category order, so the position of an index in this list
    // equals the category index.
    var categoryPositionList = ArrayList<Int>()//用于存放 item分类的所在位置
    // Same order as foodItemBeanList, with each bean wrapped together with its item type and
    // category name; this is the right-hand adapter's data.
    var foodHeaderBeanList = ArrayList<StickyHeadEntity<PreOrderBean>>()//菜品列表数据源
    // Derived from ShopDetail and passed to the menu request.
    private var isBarbecue = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_pre_order)
        /*
        注册广播
         */
        val intentFilter = IntentFilter()
        intentFilter.addAction("BROADCAST_CLOSE_PREORDER")
        // Lets another screen close this one by sending BROADCAST_CLOSE_PREORDER.
        registerReceiver(broadcastReceiver, intentFilter)
        /*
        初始化Dao
         */
        preOrderDao = AppDataBase.getDatabase(this).preorderDao()

        // The extra must be present, because a missing extra makes this non-null cast throw before
        // any UI is set up.
        restaurantInfoListBean = intent.getSerializableExtra("TRANS_RESTAURANTINFOLIST") as RestaurantInfoList
        // True only when ShopDetail contains the barbecue string resource; a null detail gives
        // false.
        isBarbecue =
                restaurantInfoListBean?.ShopDetail?.contains(StringUtils.getString(R.string.string_barbecue)) ?: false

        tv_title.text = restaurantInfoListBean?.ShopName

        // The toolbar's back arrow closes the screen without touching the cart, and onDestroy
        // still clears it.
        index_toolbar.setNavigationOnClickListener {
            finish()
        }

        // All of these clicks go through onClick, but only the cart icon and the finish button
        // have a branch there.
        iv_shop_cart.setOnClickListener(this)
        tv_select_finish.setOnClickListener(this)
        rl_info.setOnClickListener(this)

        tv_title.setOnClickListener(this)

        rv_category.layoutManager = LinearLayoutManager(this)
        rv_food.layoutManager = LinearLayoutManager(this)
        (rv_food.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (rv_category.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false


        /**
         * 通过创建获取 数据源
         */
        getPreorderMenuViewModel = ViewModelProviders.of(this).get(GetPreorderMenuViewModel::class.java)

        // The ViewModel is attached to this activity's lifecycle so it can react to lifecycle
        // events.
        lifecycle.addObserver(getPreorderMenuViewModel)

        getPreorderMenuViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        getPreorderMenuViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())

        //数据源获取成功
        getPreorderMenuViewModel.preOrderDataSourceNewLiveData.observe(this, Observer<PreOrderDataSourceNew> { podsn ->
            if (podsn?.SameDevice ?: false) {
                if (podsn?.Result ?: false) {
                    if ((podsn?.CloudDishList?.size ?: 0) <= 0) {
                        showNormalMsgDialog(StringUtils.getString(R.string.string_hint_not_support_for_phone_order))
                    } else {

                        // Cached menu data is cleared here and written again once the combined
                        // category list is built.
                        CookieUtils.clearPreOrderMenuData()

                        // First pass: decode each dish's prices in place and make a separate
                        // PreOrderBean copy of every recommended dish for the recommended
                        // category.
                        podsn?.CloudDishList?.let { cloudDishList ->
                            cloudDishList.forEach { data ->
                                data.DishList.forEach {

                                    // 金额做解码操作
                                    it.DishPrice = StringUtil.hexString2String(it.DishPrice)
                                    // ActivityPrice is decoded only when non-empty; an empty value
                                    // is left as it is.
                                    if (!TextUtils.isEmpty(it.ActivityPrice)) it.ActivityPrice =
                                            StringUtil.hexString2String(it.ActivityPrice)

                                    // The copy receives RecommendFlag before the original is
                                    // changed, so the copy keeps "y", and CategoryID -517 matches
                                    // the recommended category id set below.
                                    if (StringUtils.getString(R.string.string_y) == it.RecommendFlag) {
                                        val preOrderBean = PreOrderBean()
                                        preOrderBean.setPrams(
                                                it.ActivityPrice, (-517).toLong().toString(),
                                                StringUtils.getString(R.string.string_recommand_food),
                                                //菜品描述
                                                it.Discribe, it.DishName, it.DishID, it.DishUnit,
                                                it.DishPrice, it.DishDetails,
                                                //风味
                                                it.Flavor,
                                                //热销菜品标志
                                                it.HotFlag,
                                                //新菜品标志
                                                it.NewDishFlag,
                                                //推荐菜品标志
                                                it.RecommendFlag,
                                                //备注
                                                it.Remark,
                                                //销售量
                                                it.SaleCount,
                                                //售罄标志
                                                it.SaleOutFlag,
                                                it.ShopNo,
                                                //排序号
                                                if (TextUtils.isEmpty(it.Sort)) Int.MAX_VALUE.toString() else it.Sort,
                                                //小图
                                                it.SmallImg,
                                                //大图
                                                it.BigImg,
                                                it.Specifications,
                                                //菜品状态
                                                it.State,
                                                it.Tip, it.DishCount, it.GroupDishFlag,
                                                it.isHead, it.isRecommandOrPopularFlag
                                        )
                                        // From here on the original dish counts as
                                        // non-recommended. Category counters in notifySingleFood
                                        // and notifyDataSetAdapter only count beans flagged "n",
                                        // so a dish is counted once, under its own category.
                                        it.RecommendFlag = StringUtils.getString(R.string.string_n)
                                        recommandPreOrderBeans.add(preOrderBean)
                                    }
                                }
                            }

                            // Cleared so that a repeated delivery of the LiveData does not add the
                            // categories again.
                            dishCategoryOrderDatas.clear()

                            // 判断是否有推荐菜品
                            if (recommandPreOrderBeans.size > 0) {
                                recommandCategoryRootBean.DishCategoryName =
                                        StringUtils.getString(R.string.string_recommand_food)
                                recommandCategoryRootBean.DishList = recommandPreOrderBeans
                                recommandCategoryRootBean.dishCategoryId = (-517).toLong()
                                dishCategoryOrderDatas.add(recommandCategoryRootBean)
                            }

                            //排序一下
                            if (recommandPreOrderBeans.size > 1) {

                                // Sorts by the numeric Sort value in ascending order; a dish with
                                // no Sort received Int.MAX_VALUE in its copy and so goes last.
                                recommandPreOrderBeans.sortWith(Comparator { o, o1 ->
                                    compareValues(StringUtils.parseInt(o.Sort), StringUtils.parseInt(o1.Sort))
                                })

                            }

                            // Server categories follow the recommended one in the order received.
                            dishCategoryOrderDatas.addAll(cloudDishList)
                            CookieUtils.setPreOrderMenuData(dishCategoryOrderDatas)
                        }

                        if (recommandPreOrderBeans.size > 0) {
                            categoryNames.add(StringUtils.getString(R.string.string_recommand_food))
                        }
                        //循环展示分类
                        for (i in 0 until dishCategoryOrderDatas.size) {
                            // Every entry in dishCategoryOrderDatas adds its name here, including
                            // the recommended category added above.
                            categoryNames.add(dishCategoryOrderDatas[i].DishCategoryName)
                        }

                        /**
                         * 加入 head
                         */
                        val stickyItemDecoration =
                                StickyItemDecoration(findViewById<StickyHeadContainer>(R.id.sticky_header_container), 2)

                        stickyItemDecoration.setOnStickyChangeListener(object : OnStickyChangeListener {
                            // While a header is being pushed off, the container shifts by the
                            // offset and stays visible; onInVisible resets and hides it.
                            override fun onScrollable(offset: Int) {
                                findViewById<StickyHeadContainer>(R.id.sticky_header_container).scrollChild(offset)
                                sticky_header_container.visibility = View.VISIBLE
                            }

                            override fun onInVisible() {
                                findViewById<StickyHeadContainer>(R.id.sticky_header_container).reset()
                                sticky_header_container.visibility = View.INVISIBLE
                            }
                        })
                        rv_food.addItemDecoration(stickyItemDecoration)

                        //set data callback
                        findViewById<StickyHeadContainer>(
                                R.id.sticky_header_container
                        ).setDataCallback(object : StickyHeadContainer.DataCallback {
                            //update head view when head changed
                            override fun onDataChange(pos: Int) {
                                // pos is an adapter position, and its bean's CategoryName is shown
                                // in the pinned header; header beans have this name set in the
                                // loop below.
                                val stockBean = rvFoodItemAdapter?.data?.get(pos)?.data
                                (sticky_header_container.findViewById<TextView>(R.id.tv_stock_name)).text =
                                        stockBean?.CategoryName
                            }
                        })

                        /*
                        设置 数据源 dishCategoryOrderDatas
                         */
                        dishCategoryOrderDatas.forEach { category ->
                            foodItemBeanList.add(PreOrderBean().apply {
                                // The header's CategoryID is the category id as text, which is
                                // "-517" for the recommended header.
                                CategoryID = category.dishCategoryId.toString()
                                CategoryName = category.DishCategoryName
                                isHead = true
                            })
                            category.DishList.forEach { dishBean ->
                                dishBean.isHead = false
                                dishBean.CategoryName = category.DishCategoryName
                                // True only for the recommended copies, because the originals were
                                // switched to "n" earlier; this gives the copies item type 4.
                                dishBean.isRecommandOrPopularFlag =
                                        StringUtils.getString(R.string.string_y) == dishBean.RecommendFlag
                                foodItemBeanList.add(dishBean)
                            }
                        }

                        categoryPositionList.clear()
                        // A new list instance is assigned here, and it is this instance that is
                        // handed to the food adapter below.
                        foodHeaderBeanList = ArrayList(foodItemBeanList.size)
                        foodItemBeanList.forEachIndexed { index, preOrderBean ->
                            val isHead = preOrderBean.isHead

                            // For the example above this gives categoryPositionList = [0, 3].
                            if (isHead) categoryPositionList.add(index)
                            foodHeaderBeanList.add(
                                    StickyHeadEntity(
                                            preOrderBean,
                                            if (isHead) 2 else {
                                                // Item types: 2 for headers, 4 for recommended
                                                // copies and 1 for all other dishes; the scroll
                                                // listener treats only type 1 as a dish row.
                                                if (preOrderBean.isRecommandOrPopularFlag) 4 else 1
                                            },
                                            preOrderBean.CategoryName
                                    )
                            )
                        }


                        rvFoodCategoryAdapter = RvPreOrderFoodCategoryAdapter(dishCategoryOrderDatas)
                        rv_category.adapter = rvFoodCategoryAdapter

                        rvFoodItemAdapter = RvPreOrderFoodItemsAdapter(
                                foodHeaderBeanList,
                                restaurantInfoListBean?.KeyID.toString()
                        )
                        // Stable ids allow RecyclerView to keep row identity across the many
                        // notifyDataSetChanged calls.
                        rvFoodItemAdapter?.setHasStableIds(true)
                        rv_food.adapter = rvFoodItemAdapter
                        sticky_header_container.visibility = View.VISIBLE

                        rvFoodCategoryAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
                            // Scrolls the food list so that the first header whose name equals the
                            // tapped category's name sits at the top. The return leaves
                            // onItemClick itself, because forEachIndexed is inline.
                            override fun onItemClick(position: Int) {

                                rvFoodCategoryAdapter?.updateSelectPosition(position)

                                foodHeaderBeanList.forEachIndexed { index, stickyHeadEntity ->

                                    if (stickyHeadEntity.itemType == 2 && (stickyHeadEntity.data.CategoryName
                                            == dishCategoryOrderDatas[position].DishCategoryName)
                                    ) {

                                        (rv_food.layoutManager as LinearLayoutManager)
                                                .scrollToPositionWithOffset(index, 0)

                                        return
                                    }
                                }
                            }
                        }

                        rv_food.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                                // Keeps the left-hand selection in step with whatever row is at
                                // the top of the food list.
                                val firstVisibleItemPosition =
                                        (rv_food.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                                // For a plain dish row, the category is found by searching each
                                // category's DishList for that bean, and the first match wins.
                                if (rvFoodItemAdapter?.getItemViewType(firstVisibleItemPosition) == 1) {
                                    val findFirstVisibleItemPosition =
                                            rvFoodItemAdapter?.data?.get(firstVisibleItemPosition)
                                    for ((index, dishCategoryBean) in dishCategoryOrderDatas.withIndex()) {
                                        if (dishCategoryBean.DishList.contains(findFirstVisibleItemPosition?.data)) {
                                            rvFoodCategoryAdapter?.updateSelectPosition(index)
                                            rv_category.scrollToPosition(index)
                                            break
                                        }
                                    }
                                } else {
                                    //说明为head
                                    if (categoryPositionList.contains(
                                                    (rv_food.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                                            )
                                    ) {
                                        rvFoodCategoryAdapter?.updateSelectPosition(
                                                categoryPositionList.indexOf(
                                                        (rv_food.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                                                )
                                        )

                                        rv_category.scrollToPosition(
                                                categoryPositionList.indexOf(
                                                        (rv_food.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                                                )
                                        )
                                    }
                                }
                                super.onScrolled(recyclerView, dx, dy)
                            }
                        })
                        /*
                       添加 菜品 和 移出菜品
                        */
                        rvFoodItemAdapter?.onAddMinusFoodListener = object :
                                RvPreOrderFoodItemsAdapter.OnAddMinusFoodListener {
                            // The count is raised before addMinusFood, so the DAO stores the new
                            // count. The fly-to-cart animation runs from the tapped button to the
                            // cart icon inside rl_root_preorder.
                            override fun onAddFood(foodInfoBean: PreOrderBean, position: Int, ivButton: ImageView) {
                                foodInfoBean.DishCount++
                                addMinusFood(foodInfoBean, true)
                                //增加商品到购物车的动画
                                AnimUtils.AddToShopAnim(
                                        ivButton,
                                        iv_shop_cart,
                                        this@NewPreOrderActivity,
                                        rl_root_preorder
                                )
                            }

                            override fun onMinusFood(foodInfoBean: PreOrderBean, position: Int) {
                                // A zero count is never decremented, so counts cannot go below
                                // zero.
                                if (foodInfoBean.DishCount != 0) {
                                    foodInfoBean.DishCount--
                                    addMinusFood(foodInfoBean, false)
                                }
                            }
                        }
                    }
                } else {
                    T.showShort(this@NewPreOrderActivity, podsn?.ErrorInfo)
                }
            }
        })

        val keyId = restaurantInfoListBean?.KeyID ?: ""
        getPreorderMenuViewModel.getPreOrderMenu(keyId, isBarbecue)
    }

    // Upserts the bean into the cart table and then propagates its new count to the lists.
    // Example: with rows [A, B], adding C misses at i=0, reaches the last index at i=1 and
    // inserts; an empty table inserts straight away.
    internal fun addMinusFood(foodInfoBean: PreOrderBean, isAdd: Boolean) {
        categoryNums = 0
        val preOrderBeanList = preOrderDao.getAllPreOrderBean()
        if (preOrderBeanList.size != 0) {
            for (i in preOrderBeanList.indices) {
                // Matching is by DishID only, so the recommended copy and the original dish share
                // a single cart row.
                if (foodInfoBean.DishID == preOrderBeanList[i].DishID) {
                    preOrderDao.updateSingleFood(foodInfoBean)
                    // When the count falls to zero, the row is updated first and then deleted,
                    // using the bean read from the DAO.
                    if (foodInfoBean.DishCount == 0) {
                        preOrderDao.deleteSingleFood(preOrderBeanList[i])
                    }
                    break
                } else {
                    if (i == preOrderBeanList.size - 1) {
                        preOrderDao.insertPreOrderBean(foodInfoBean)
                    } else
                        continue
                }
            }
        } else {
            preOrderDao.insertPreOrderBean(foodInfoBean)
        }
        // 通知数据源 变化
        notifySingleFood(foodInfoBean, isAdd)
    }

    /**
     * 通知 单个商品
     */
    private fun notifySingleFood(foodInfoBean: PreOrderBean, isAdd: Boolean) {
        // Collects every row with this DishID, which means both the original and its recommended
        // copy, so that both show the same count.
        val foodList = ArrayList<StickyHeadEntity<PreOrderBean>>()
        foodHeaderBeanList.forEach {
            if (it.data.DishID == foodInfoBean.DishID) {
                foodList.add(it)
            }
        }
        foodList.forEach {

            it.data?.DishCount = foodInfoBean.DishCount
            // The count is written back to the DAO for each matching row; a null id becomes an
            // empty string.
            preOrderDao.updateSingleFoodParam(it.data?.DishID ?: "", it.data?.DishCount ?: 0)

            rvFoodItemAdapter?.notifyDataSetChanged()
            // 获取当前 单品所属类别
            if (it.data.RecommendFlag.equals(StringUtils.getString(R.string.string_n))) {
                val findCategory = it.data
                // The category is matched by name, so the first category with an equal
                // DishCategoryName is the one changed.
                dishCategoryOrderDatas.firstOrNull { dish ->
                    dish.DishCategoryName.equals(findCategory.CategoryName)
                }?.let { category ->
                    if (isAdd) {
                        category.foodCategoryNums++
                    } else {
                        category.foodCategoryNums--
                    }
                }
                rvFoodCategoryAdapter?.notifyDataSetChanged()
            }


        }

        // Totals are recomputed from the DAO after every single change.
        setMoney()
    }

    /*
    更新全部数据集
     */
    private fun notifyDataSetAdapter() {
        // Brings every row's count into line with the DAO. A dish with no DAO row, or any dish
        // when the table is empty, gets 0; for a non-empty table the value found is also written
        // back through updateSingleFoodParam.
        val preOrderCountList = preOrderDao.getAllPreOrderBean()
        foodHeaderBeanList.forEach { headBean ->
            if (preOrderCountList.size == 0) {
                headBean.data.DishCount = 0
            } else {
                for ((index, preOrderBean) in preOrderCountList.withIndex()) {
                    if (headBean.data.DishID == preOrderBean.DishID) {
                        headBean.data.DishCount = preOrderBean.DishCount
                        preOrderDao.updateSingleFoodParam(headBean.data.DishID, headBean.data.DishCount)
                        break
                    } else {
                        // Reaching the last DAO row without a match means the dish is not in the
                        // cart.
                        if (index == preOrderCountList.size - 1) {
                            headBean.data.DishCount = 0
                            preOrderDao.updateSingleFoodParam(headBean.data.DishID, headBean.data.DishCount)
                        }
                    }
                }
            }
        }

        // Reads the table again after the writes above, then rebuilds each category counter from
        // scratch rather than stepping it as notifySingleFood does.
        val preOrderBeanList = preOrderDao.getAllPreOrderBean()
        dishCategoryOrderDatas.forEachIndexed { index, dishCategoryBean ->
            var tempFoodList = 0
            preOrderBeanList.forEach { preOrder ->
                dishCategoryBean.DishList.firstOrNull {
                    // Only "n" beans count, so a dish is counted in its own category only; the
                    // recommended category's counter stays 0.
                    it.DishID.equals(preOrder.DishID)
                            && it.RecommendFlag.equals(StringUtils.getString(R.string.string_n))
                }?.let {
                    tempFoodList += it.DishCount
                }
            }
            dishCategoryBean.foodCategoryNums = tempFoodList
            rvFoodCategoryAdapter?.notifyItemChanged(index)
        }

        rvFoodItemAdapter?.notifyDataSetChanged()

        setMoney()
    }

    // Example: rows with DishPrice "12.5" at count 2 and "3" at count 1 give totalMoney 28.0 and
    // allFoodCount 3.
    fun setMoney() {
        val foodDaoList = preOrderDao.getAllPreOrderBean()

        var allFoodCount = 0
        totalMoney = 0f
        foodDaoList.forEach {
            totalMoney += StringUtils.parseFloat(it.DishPrice) * it.DishCount
            allFoodCount += it.DishCount
        }

        // A zero total uses its own text resource; any other total is shown with a prefix and
        // two-decimal formatting.
        if (totalMoney == 0f) {
            tv_total_money.text = StringUtils.getString(R.string.string_total_price_zero)
        } else {
            tv_total_money.text = StringUtils.getString(R.string.string_total_price) + com.bralario.util.StringUtil.makeDoubleDecimalTwo(totalMoney.toDouble())
        }

        // The enabled state depends on money, not on item count, so a cart holding only
        // zero-priced dishes is shown like an empty one.
        if (totalMoney > 0) {

            iv_shop_cart.setImageResource(R.drawable.shopp_care_red)
            tv_shopcart_num.visibility = View.VISIBLE
            // The badge shows the total number of units across all dishes, not the number of
            // distinct dishes.
            tv_shopcart_num.text = allFoodCount.toString() + ""

            tv_select_finish.isClickable = true
            tv_select_finish.setBackgroundResource(R.drawable.login_button_commit)
        } else {

            tv_select_finish.isClickable = false
            tv_select_finish.setBackgroundResource(R.drawable.login_button_commit_hui)
            tv_shopcart_num.visibility = View.GONE
            iv_shop_cart.setImageResource(R.drawable.shopp_care_hui)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // When the activity comes back to the foreground, all counts and totals are re-read from
        // the DAO, so changes stored there while it was stopped show up here.
        notifyDataSetAdapter()
    }

    override fun onClick(v: View?) {
        // The click is handled only when isFastDoubleClick(1000) returns true.
        if (!isFastDoubleClick(1000)) {
            return
        }

        when (v?.id) {
            R.id.iv_shop_cart, R.id.tv_select_finish -> {
                // The cart screen opens only when the DAO has at least one row, and it receives
                // the same restaurant extra that this screen was started with.
                if (preOrderDao.getAllPreOrderBean().size > 0) {
                    val intent = Intent(this@NewPreOrderActivity, NewPreShopCar::class.java)
                    intent.putExtra("TRANS_RESTAURANTINFOLIST", restaurantInfoListBean)
                    startActivity(intent)
                } else {
                    T.showShort(this, StringUtils.getString(R.string.string_no_meal_selected_shop_car_empty))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
        // The cart table and the cached menu are both cleared whenever this screen is destroyed,
        // so a cart does not outlive the screen.
        preOrderDao.deleteAllPreOrderBean()
        CookieUtils.clearPreOrderMenuData()
    }

}
