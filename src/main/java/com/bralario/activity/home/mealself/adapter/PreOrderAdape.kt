/*
 * Binds dishes, grouped into sections, to a pinned-header list and lets the user raise or lower
 * how many of each dish is ordered. Section headers take their text from titles. Rows come from
 * the DishList of the PreOrderDataSource at the same section index. A plus or minus tap changes
 * two shared collections in MyApp: preorderDatas_All, whose entries are matched by DishName, and
 * every DishList in predataSources. It then sends a "BROADCAST_REFRESH_PREORDER" broadcast instead
 * of redrawing the row itself.
 */
package com.bralario.activity.home.mealself.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bralario.activity.MyApp
import com.bralario.activity.home.mealself.FoodImgDialogActivity
import com.bralario.activity.home.mealself.PinnedHeaderListView
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.activity.home.mealself.bean.PreOrderDataSource
import com.bralario.util.ImageViewUtils
import com.bralario.util.LogUtils
import com.bralario.util.TransAnimActivityUtil
import com.lanlavo.tudali.R
import java.io.Serializable

/**
 * Section count comes from titles, but rows are read from orderDatas at the same index, so both
 * lists must be the same length and in the same order. A section with no entry in orderDatas
 * throws when its rows are requested.
 */
class PreOrderAdape(private val context: Context, strs: List<String>?,
                    /* 整体 */
                    private val orderDatas: List<PreOrderDataSource>?) : SectionedBaseAdapter() {
    /**
     * Filled once in init from strs; a null strs leaves it empty, so the list shows zero sections.
     */
    var titles: ArrayList<String> = ArrayList()
    override val sectionCount: Int
        get() = titles.size

    // 获取某组某个对象
    override fun getItem(section: Int, position: Int): Any? {
        // A null orderDatas or a null DishList yields null, but an out-of-range section or
        // position throws.
        return orderDatas?.get(section)?.DishList?.get(position)
    }

    override fun getItemId(section: Int, position: Int): Long {
        // Ids are only unique within a section: position 0 of section 0 and of section 1 both give
        // 0.
        return position.toLong()
    }

    /**
     * 返回某组的项目个数
     */
    override fun getCountForSection(section: Int): Int {
        // For example, a null DishList gives 0 rows and a three-dish list gives 3.
        return if (orderDatas?.get(section) != null) {
            if (orderDatas[section].DishList != null) orderDatas[section].DishList!!.size else 0
        } else 0
    }

    fun setdatachange(pinnedListView: PinnedHeaderListView, rightSection: Int) {
        // Moves the list to rightSection first, then asks every visible row to be bound again, so
        // the counts shown reflect the current data.
        pinnedListView.setSelection(rightSection)
        notifyDataSetChanged()
    }

    private val inflater: LayoutInflater

    init {
        strs?.let { titles.addAll(it) }
        // Kept for row views; section headers get their own inflater from the parent's context.
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * contentView is never reused: each call inflates a fresh row and builds a new holder, so
     * tapping a control never affects another row.
     */
    override fun getItemView(section: Int, position: Int, contentView: View?, parent: ViewGroup): View {
        val convertView: View
        LogUtils.d("foodCategoryId", "idcateogry:" + orderDatas?.get(section)?.dishCategoryId)
        // Category 1010 uses the recommend layout. Both layouts must contain every id looked up
        // below, because the casts to non-null view types fail on a missing view.
        convertView = if ((orderDatas?.get(section)?.dishCategoryId ?: 0L) == 1010L) {
            inflater.inflate(R.layout.pre_order_home_recommand, null)
        } else {
            inflater.inflate(R.layout.pre_order_home, null)
        }
        val holder = ViewHolder()
        holder.ivFoodSmall = convertView.findViewById<View>(R.id.iv_food_small) as ImageView
        holder.llChangeNumberOfFood = convertView.findViewById<View>(R.id.ll_change_number_of_food) as LinearLayout
        holder.ivSaleOut = convertView.findViewById<View>(R.id.iv_sale_out) as ImageView
        holder.tvDiscount = convertView.findViewById<View>(R.id.tv_discount) as TextView
        holder.tvOrderName = convertView.findViewById<View>(R.id.tv_order_name) as TextView
        holder.tvDishPrice = convertView.findViewById<View>(R.id.tv_dish_price) as TextView
        holder.ivFoodDiscount = convertView.findViewById<View>(R.id.iv_food_discount) as ImageView
        holder.ivReduction = convertView.findViewById<View>(R.id.iv_reduction) as ImageView
        holder.tvCount = convertView.findViewById<View>(R.id.tv_count) as TextView
        holder.tvMonthlySales = convertView.findViewById<View>(R.id.tv_monthly_sales) as TextView
        holder.ivAdd = convertView.findViewById<View>(R.id.iv_add) as ImageView
        convertView.tag = holder
        // The dish bound here is captured by the click listeners below, so each tap acts on the
        // dish the row was built for.
        val `object` = orderDatas?.get(section)?.DishList?.get(position)
        holder.tvOrderName?.text = `object`?.DishName
        // Only "N" shows the count controls; any other value, including a null dish, shows the
        // sold-out image instead.
        if ("N" == `object`?.SaleOutFlag) {
            holder.ivSaleOut?.visibility = View.GONE
            holder.llChangeNumberOfFood?.visibility = View.VISIBLE
        } else {
            holder.llChangeNumberOfFood?.visibility = View.GONE
            holder.ivSaleOut?.visibility = View.VISIBLE
        }
        holder.tvDishPrice?.text = "￥  " + `object`?.DishPrice
        // With a null dish this renders the text "null".
        holder.tvCount?.text = `object`?.DishCount.toString() + ""
        holder.tvMonthlySales?.text = context.getString(R.string.monthly_sales, `object`?.SaleCount)
        holder.ivFoodSmall?.let {
            ImageViewUtils.showImage(context, it,
                    `object`?.SmallImg ?: "", R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        }
        if (`object`?.Tip == "") {
            holder.tvDiscount?.visibility = View.GONE
        } else {
            holder.tvDiscount?.text = `object`?.Tip
            holder.tvDiscount?.visibility = View.VISIBLE
        }
        holder.ivFoodSmall?.setOnClickListener {
            val intent =
                Intent(context, FoodImgDialogActivity::class.java)
            // The dish travels to FoodImgDialogActivity as a Serializable extra. The context cast
            // needs the adapter to be created with an Activity.
            intent.putExtra("TRANS_ORDER_DATA", `object` as Serializable?)
            holder.ivFoodSmall?.let { foodImage ->
                TransAnimActivityUtil.transAnimObject(context as Activity, intent, foodImage, "ivFood")
            }
        }
        holder.ivFoodDiscount?.visibility = View.GONE

        //处理每条数据选中情况
        if ((`object`?.DishCount ?: 0) > 0) {
            convertView.setBackgroundResource(R.color.order_adaper_xuanzhong)
        } else {
            convertView.setBackgroundResource(R.color.white)
        }
        holder.ivReduction?.setOnClickListener {
            val intent: Intent
            // The decrement runs only when the count is above 0. At count 1, mapCount is 0: the
            // first cart entry with the same name goes from 2 to 1, or is removed if it held 1,
            // and the loop stops. At count 3, mapCount is 2 and every same-named cart entry is
            // decremented.
            val mapCount = (`object`?.DishCount ?: 0) - 1
            if ((`object`?.DishCount ?: 0) > 0) {
                for (i in MyApp.preorderDatas_All.indices) {
                    if (`object`?.DishName == MyApp.preorderDatas_All[i].DishName) {
                        if (mapCount == 0) {
                            if (MyApp.preorderDatas_All[i].DishCount - 1 > 0) {
                                MyApp.preorderDatas_All[i].DishCount = MyApp.preorderDatas_All[i].DishCount - 1
                                break
                            } else {
                                MyApp.preorderDatas_All.removeAt(i)
                                break
                            }
                        } else {
                            MyApp.preorderDatas_All[i].DishCount = MyApp.preorderDatas_All[i].DishCount - 1
                        }
                    }
                }
                //将数据更新结果赋给源数据
                for (i in MyApp.predataSources.indices) {
                    for (k in MyApp.predataSources[i].DishList.indices) {
                        val orderData = MyApp.predataSources[i].DishList[k]
                        if (`object`?.DishName == orderData.DishName) {
                            orderData.DishCount = mapCount
                        }
                    }
                }
                // The refresh broadcast is sent only when a decrement actually happened; a tap at
                // count 0 does nothing.
                intent = Intent()
                intent.action = "BROADCAST_REFRESH_PREORDER"
                context.sendBroadcast(intent)
            }
        }
        holder.ivAdd?.setOnClickListener {
            val mapCount: Int
            val intent: Intent
            // The new count is the shown count plus one; it is computed before the cart changes,
            // so it does not depend on the cart's own counts.
            mapCount = (`object`?.DishCount ?: 0) + 1
            // Stays true only if no cart entry shares this DishName; every matching entry is
            // incremented, not just the first.
            var isno = true
            for (i in MyApp.preorderDatas_All.indices) {
                if (`object`?.DishName == MyApp.preorderDatas_All[i].DishName) {
                    //如果在容器中已存在该商品信息
                    isno = false
                    MyApp.preorderDatas_All[i].DishCount = MyApp.preorderDatas_All[i].DishCount + 1
                }
            }
            if (isno) {
                //如果容器中不存该商品信息
                val orderData = PreOrderBean()
                orderData.DishName = `object`?.DishName ?: ""
                orderData.CategoryName = `object`?.CategoryName ?: ""
                orderData.CategoryID = `object`?.CategoryID ?: ""
                orderData.DishPrice = `object`?.DishPrice ?: ""
                orderData.DishDetails = `object`?.DishDetails ?: ""
                orderData.SmallImg = `object`?.SmallImg ?: ""
                orderData.BigImg = `object`?.BigImg ?: ""
                orderData.SaleCount = `object`?.SaleCount ?: ""
                orderData.DishID = `object`?.DishID ?: ""
                orderData.DishUnit = `object`?.DishUnit ?: ""
                orderData.GroupDishFlag = `object`?.GroupDishFlag ?: ""
                orderData.DishCount = 1
                MyApp.preorderDatas_All.add(orderData)
            }
            //将数据更新结果赋给源数据
            for (i in MyApp.predataSources.indices) {
                for (k in MyApp.predataSources[i].DishList.indices) {
                    val orderData = MyApp.predataSources[i].DishList[k]
                    if (`object`?.DishName == orderData.DishName) {
                        orderData.DishCount = mapCount
                    }
                }
            }
            // Sent on every plus tap, unlike the minus path.
            intent = Intent()
            intent.action = "BROADCAST_REFRESH_PREORDER"
            context.sendBroadcast(intent)
        }
        return convertView
    }

    override fun getSectionHeaderView(section: Int, convertView: View?, parent: ViewGroup): View {
        var layout: LinearLayout
        // A recycled header is assumed to be the LinearLayout this method inflated earlier.
        if (null == convertView) {
            val inflator = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            layout = inflator.inflate(R.layout.header_item, null) as LinearLayout
        } else {
            layout = convertView as LinearLayout
        }
        // Keeps headers from acting as clickable rows.
        layout.isClickable = false
        val textView = layout.findViewById<View>(R.id.textItem) as TextView
        textView.text = titles[section]
        return layout
    }

    /**
     * Holds the row's views. It is attached as the row tag, but getItemView never reads it back.
     */
    inner class ViewHolder {
        var ivFoodSmall: ImageView? = null
        var llChangeNumberOfFood: LinearLayout? = null
        var ivSaleOut: ImageView? = null
        var tvDiscount: TextView? = null
        var tvOrderName: TextView? = null
        var tvDishPrice: TextView? = null
        var ivFoodDiscount: ImageView? = null
        var ivReduction: ImageView? = null
        var tvCount: TextView? = null
        var tvMonthlySales: TextView? = null
        var ivAdd: ImageView? = null
    }

    private fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = (context as Activity).window.attributes
        lp.alpha = bgAlpha // 0.0-1.0
        (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        (context as Activity).window.attributes = lp
    }
}
