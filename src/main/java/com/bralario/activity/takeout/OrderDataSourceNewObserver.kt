/*
 * Rebuilds the takeout menu screen whenever a new menu payload is observed. It replaces the
 * activity's category list and caches it, then flattens categories and dishes into one list with a
 * header entry before each category's dishes, wrapping every entry in a sticky-header entity
 * tagged with a view type. It then installs adapters on the category list and the dish list and
 * links the two: tapping a category scrolls the dish list to that category's header, and scrolling
 * the dish list selects the category of the first visible row. A sticky header container shows the
 * current category name, and add/minus callbacks change dish counts and pass each change to the
 * activity.
 */
package com.bralario.activity.takeout

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.takeout.adapter.RvFoodCategoryAdapter
import com.bralario.activity.takeout.adapter.RvFoodItemsAdapter
import com.bralario.activity.takeout.bean.OrderData
import com.bralario.activity.takeout.bean.OrderDataSource
import com.bralario.activity.takeout.bean.OrderDataSourceNew
import com.bralario.util.AnimUtils
import com.bralario.util.CookieUtils
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.view.stickyitemdecoration.OnStickyChangeListener
import com.bralario.view.stickyitemdecoration.StickyHeadContainer
import com.bralario.view.stickyitemdecoration.StickyHeadEntity
import com.bralario.view.stickyitemdecoration.StickyItemDecoration
import com.lanlavo.tudali.R

internal class OrderDataSourceNewObserver(private val activity: TakeoutMenuActivity) :
    Observer<OrderDataSourceNew?> {

    override fun onChanged(t: OrderDataSourceNew?) {

        LogUtils.d("dataresoureceClear1","first")
        // The cache is cleared before the payload is checked. If t or its DishMenuList is null,
        // the cache stays empty and the rest of the rebuild uses the activity's existing
        // categories.
        CookieUtils.clearTakeOutMenuData()

        t?.also {
            it.DishMenuList?.also {
                activity.dishCategoryOrderDatas.clear()
                activity.dishCategoryOrderDatas.addAll(it)
                CookieUtils.saveTakeOutMenuDatas(activity.dishCategoryOrderDatas)
            }
        }

        // Names are appended in category order, so a name's position here matches its category's
        // index in dishCategoryOrderDatas.
        for (i in 0 until activity.dishCategoryOrderDatas.size) {
            activity.categoryNames.add(activity.dishCategoryOrderDatas[i].DishCategoryName)
        }

        val decoration =
            StickyItemDecoration(activity.findViewById(R.id.sticky_header_container), 2)
        decoration.setOnStickyChangeListener(object : OnStickyChangeListener {
            override fun onScrollable(offset: Int) {
                // While a header is scrollable, the container is offset by the same amount and
                // kept visible. When onInVisible fires, it is reset and hidden instead.
                activity.findViewById<StickyHeadContainer>(R.id.sticky_header_container)
                    .scrollChild(offset)
                activity.findViewById<StickyHeadContainer>(R.id.sticky_header_container).visibility =
                    View.VISIBLE
            }

            override fun onInVisible() {
                activity.findViewById<StickyHeadContainer>(R.id.sticky_header_container).reset()
                activity.findViewById<StickyHeadContainer>(R.id.sticky_header_container).visibility =
                    View.INVISIBLE
            }
        })
        activity.findViewById<RecyclerView>(R.id.rv_food).addItemDecoration(decoration)
        activity.findViewById<StickyHeadContainer>(R.id.sticky_header_container)
            .setDataCallback(object : StickyHeadContainer.DataCallback {
                override fun onDataChange(pos: Int) {
                    // pos indexes the item adapter's data. The text stays null until
                    // rvFoodItemAdapter is assigned further down.
                    val data =
                        activity.rvFoodItemAdapter?.data?.get(pos)?.data
                    val tv =
                        activity.findViewById<StickyHeadContainer>(R.id.sticky_header_container)
                            .findViewById<TextView>(R.id.tv_stock_name)
                    tv.text = data?.DishCategoryName
                }
            })


        // Flattening example: category A with dishes a1 and a2 and category B with b1 gives
        // [A-head, a1, a2, B-head, b1]. The header entries are new OrderData objects, while the
        // dish beans are reused and modified in place.
        for ((index, it) in activity.dishCategoryOrderDatas.withIndex()) {

            val orderData = OrderData()
            orderData.DishCategory = it.DishOrderCategoryID
            orderData.DishCategoryName = it.DishCategoryName
            orderData.isHead = true

            activity.foodItemBeanList.add(orderData)
            for (bean in it.DishList) {
                bean.isHead = false
                bean.DishCategoryName = it.DishCategoryName


                // Dishes whose category has an empty or null DishOrderCategoryID are flagged,
                // which later gives them view type 4 instead of 1.
                bean.isRecommandOrPopularFlag = TextUtils.isEmpty(it.DishOrderCategoryID)
                activity.foodItemBeanList.add(bean)
            }
        }

        activity.categoryPositionList.clear()
        activity.foodHeaderBeanList = ArrayList(activity.foodItemBeanList.size)

        // Header rows get type 2, flagged dishes type 4 and all other dishes type 1. Header
        // indices are recorded in category order, so with the example above categoryPositionList
        // is [0, 3].
        for ((index, it) in activity.foodItemBeanList.withIndex()) {
            if (it.isHead) {
                activity.categoryPositionList.add(index)
            }
            val type = if (it.isHead) {
                2
            } else if (it.isRecommandOrPopularFlag) {
                4
            } else {
                1
            }
            activity.foodHeaderBeanList.add(
                StickyHeadEntity<OrderData>(
                    it,
                    type,
                    it.DishCategoryName
                )
            )
        }

        activity.rvFoodCategoryAdapter = activity.dishCategoryOrderDatas?.let { RvFoodCategoryAdapter(it) }
        activity.findViewById<RecyclerView>(R.id.rv_category).adapter =
            activity.rvFoodCategoryAdapter
        activity.rvFoodItemAdapter =
            RvFoodItemsAdapter(activity.foodHeaderBeanList)
        activity.rvFoodItemAdapter?.apply {
            // Stable ids must be enabled before the adapter is attached to the RecyclerView.
            this.setHasStableIds(true)
        }
        activity.findViewById<RecyclerView>(R.id.rv_food).adapter = activity.rvFoodItemAdapter
        activity.findViewById<StickyHeadContainer>(R.id.sticky_header_container).visibility =
            View.VISIBLE
        activity.rvFoodCategoryAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
            override fun onItemClick(pos: Int) {
                activity.rvFoodCategoryAdapter?.updateSelectPosition(pos)
                // Scans the entries for the first type 2 header whose name equals the tapped
                // category's name, then puts that header at the top of the dish list. If two
                // categories share a name, the first one wins.
                for ((index, item) in activity.foodHeaderBeanList.withIndex()) {
                    if (item.itemType != 2) {
                        continue
                    }
                    val categoryType = (item.data as OrderData).DishCategoryName
                    if (!categoryType.equals(activity.dishCategoryOrderDatas?.get(pos)?.DishCategoryName)) {
                        continue
                    }

                    val layoutManager =
                        activity.findViewById<RecyclerView>(R.id.rv_food).layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(index, 0)
                    break
                }
            }
        }

        activity.findViewById<RecyclerView>(R.id.rv_food).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager =
                    activity.findViewById<RecyclerView>(R.id.rv_food).layoutManager as LinearLayoutManager
                val firstVisibleItem = layoutManager
                    .findFirstVisibleItemPosition()
                val itemType = activity.rvFoodItemAdapter?.getItemViewType(firstVisibleItem)
                val categoryPosition = activity.categoryPositionList
                val categoryAdapter = activity.rvFoodCategoryAdapter
                // For a type 1 row, the visible dish is searched for in each category's DishList,
                // and the first category that contains it is selected.
                if (itemType == 1) {
                    val foodItemBean = activity.rvFoodItemAdapter?.data?.get(firstVisibleItem)
                    if (activity.dishCategoryOrderDatas != null) {
                        for ((i, it) in activity.dishCategoryOrderDatas?.withIndex()!!) {
                            if (it.DishList.contains(foodItemBean?.data as OrderData?)) {
                                (categoryAdapter?.updateSelectPosition(i))
                                activity.findViewById<RecyclerView>(R.id.rv_category).scrollToPosition(i)
                                break
                            }
                        }
                    }
                } else {
                    // For any other type, only a header position changes the selection. Its index
                    // in categoryPositionList is the category index: with [0, 3], a first visible
                    // item of 3 selects category 1. A type 4 dish row at the top leaves the
                    // selection unchanged.
                    if (categoryPosition.contains(firstVisibleItem)) {
                        categoryAdapter?.updateSelectPosition(categoryPosition.indexOf(firstVisibleItem))
                        activity.findViewById<RecyclerView>(R.id.rv_category).scrollToPosition(categoryPosition.indexOf(firstVisibleItem))
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })



        //增减数量监听回调
        activity.rvFoodItemAdapter?.onAddMinusFoodListener = object :
            RvFoodItemsAdapter.OnAddMinusFoodListener {
            override fun onAddFood(foodInfoBean: OrderData, position: Int, ivButton: ImageView) {
                // The count is raised on the shared bean before the activity is told, so the
                // activity sees the new count. The animation then runs from the tapped button to
                // the cart icon inside rl_root.
                foodInfoBean.DishCount = foodInfoBean.DishCount+1
                activity.addMinusFood(foodInfoBean, true)
                AnimUtils.AddToShopAnim(
                    ivButton,
                    activity.findViewById<ImageView>(R.id.iv_shop_cart),
                    activity,
                    activity.findViewById<RelativeLayout>(R.id.rl_root)
                )
            }

            override fun onMinusFood(foodInfoBean: OrderData, position: Int) {
                // A count of zero is left alone and the activity is not notified, so the count
                // never goes below zero.
                if (foodInfoBean.DishCount == 0) {
                    return
                }
                foodInfoBean.DishCount = foodInfoBean.DishCount-1
                activity.addMinusFood(foodInfoBean, false)
            }
        }

    }
}
