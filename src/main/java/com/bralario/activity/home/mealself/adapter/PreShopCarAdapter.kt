/*
 * Shows the shopping cart of PreOrderBean items as list rows, each with name, unit price, quantity
 * and line total, plus minus and plus buttons. Rows are recycled through a ViewHolder kept in the
 * view's tag. A button click changes the shared state in MyApp in two places: the matching entries
 * in preorderDatas_All, found by DishName, and the DishCount of every same-named dish in
 * predataSources. It then sends two broadcasts so that other screens can refresh.
 */
package com.bralario.activity.home.mealself.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bralario.activity.MyApp
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.util.StringUtil
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class PreShopCarAdapter
    (private val context: Context, //上下文对象
     private val orderDatas: List<PreOrderBean>?//数据源
)
    : BaseAdapter() {

    private val inflater: LayoutInflater

    init {

        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return orderDatas?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return orderDatas?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        var contentView = contentView
        val holder: ViewHolder
        //判断是否可以复用convertView
        if (contentView == null) {
            //如果为空 创建对象
            contentView = inflater.inflate(R.layout.pre_shop_car_item, null)
            holder = ViewHolder()
            holder.tvTotalPrice = contentView!!.findViewById(R.id.tvOrderTotalPrice) as TextView
            holder.tvOrderName = contentView.findViewById(R.id.tv_name) as TextView
            holder.tvDishPrice = contentView.findViewById(R.id.tv_price) as TextView
            holder.ivReduction = contentView.findViewById(R.id.iv_reduction) as ImageView
            holder.tvCount = contentView.findViewById(R.id.tv_count) as TextView
            holder.ivAdd = contentView.findViewById(R.id.iv_add) as ImageView
            // Captured only when the row is first inflated, before any gray is applied, so even
            // rows can restore the layout's own background after the view was recycled from an odd
            // row.
            holder.defaultBackground = contentView.background
            contentView.tag = holder
        } else {
            holder = contentView.tag as ViewHolder
        }

        // Odd positions get the gray background; even positions get the layout's own background back.
        if (position % 2 != 0) {
            contentView!!.setBackgroundResource(R.color.SmallGray)
        } else {
            contentView!!.background = holder.defaultBackground
        }

        val bean = orderDatas?.get(position)
        // 给控件赋值


        holder.tvOrderName?.text = bean?.DishName
        holder.tvDishPrice?.text = "￥ " + bean?.DishPrice
        holder.tvCount?.text = "" + bean?.DishCount

        // Line total is quantity times the parsed unit price, with a missing bean counting as 0;
        // for example 3 and "12.5" give 37.5, which is then passed to makeDoubleDecimalTwo for
        // display.
        val price = (bean?.DishCount?:0) * StringUtils.parseFloat(bean?.DishPrice)
        holder.tvTotalPrice?.text = "￥ " + StringUtil.makeDoubleDecimalTwo(price.toDouble())

        // Listeners are set on every getView call, replacing those of the recycled view, so each
        // click acts on the bean of the row currently shown.
        holder.ivReduction?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // map_count is the row's new quantity, for example 1 becomes 0; nothing changes
                // unless the current count is above 0.
                val map_count = (bean?.DishCount?:0) - 1
                if (bean?.DishCount?:0 > 0) {

                    val size = MyApp.preorderDatas_All.size
                    for (i in 0 until size) {
                        if (bean?.DishName == MyApp.preorderDatas_All[i].DishName) {
                            // When the row reaches 0, only the first matching order entry is
                            // touched: it is decremented if it stays above 0, otherwise removed.
                            // The break is needed because size was read before the loop, and
                            // removeAt shrinks the list. For nonzero map_count, every matching
                            // entry is decremented.
                            if (map_count == 0) {
                                if (MyApp.preorderDatas_All[i].DishCount - 1 > 0) {
                                    val ord_count = MyApp.preorderDatas_All[i].DishCount - 1
                                    MyApp.preorderDatas_All[i].DishCount = ord_count
                                } else {
                                    MyApp.preorderDatas_All.removeAt(i)
                                }
                                break
                            } else {
                                val ord_count = MyApp.preorderDatas_All[i].DishCount - 1
                                MyApp.preorderDatas_All[i].DishCount = ord_count
                            }
                        }
                    }

                    // Every same-named dish across all predataSources groups gets the new
                    // quantity; PreCategoryAdape sums these counts for its badges.
                    val size1 = MyApp.predataSources.size
                    for (position1 in 0 until size1) {

                        val size2 = MyApp.predataSources[position1].DishList.size
                        for (child_position1 in 0 until size2) {
                            val data = MyApp.predataSources[position1].DishList[child_position1]
                            if(bean?.DishName == data.DishName)
                                data.DishCount = map_count
                        }
                    }

                    // These action strings reach only receivers registered for them elsewhere.
                    val intentRefreshPreorder = Intent("BROADCAST_REFRESH_PREORDER")
                    val intentRefreshShopCar = Intent("BROADCAST_REFRESH_SHOPCAR")
                    context.sendBroadcast(intentRefreshPreorder)
                    context.sendBroadcast(intentRefreshShopCar)
                }
            }
        })

        holder.ivAdd?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Every preorderDatas_All entry with the same DishName is incremented; isno stays
                // true only if none matched.
                val map_count = (bean?.DishCount?:0) + 1
                var isno = true
                val size = MyApp.preorderDatas_All.size
                for (i in 0 until size) {
                    if (bean?.DishName == MyApp.preorderDatas_All[i].DishName) {
                        isno = false
                        val ord_count = MyApp.preorderDatas_All[i].DishCount + 1
                        MyApp.preorderDatas_All[i].DishCount = ord_count
                    }
                }

                // With no match, a new entry is built from the bean, with null fields replaced by
                // empty strings and a quantity of 1.
                if (isno) {
                    val data = PreOrderBean()
                    data.DishName = bean?.DishName?:""
                    data.CategoryName = bean?.CategoryName?:""
                    data.CategoryID = bean?.CategoryID?:""
                    data.DishPrice = bean?.DishPrice?:""
                    data.DishDetails = bean?.DishDetails?:""
                    data.SmallImg = bean?.SmallImg?:""
                    data.BigImg = bean?.BigImg?:""
                    data.SaleCount = bean?.SaleCount?:""
                    data.DishCount = 1
                    MyApp.preorderDatas_All.add(data)
                }

                val size1 = MyApp.predataSources.size
                for (position1 in 0 until size1) {

                    val size2 = MyApp.predataSources[position1].DishList.size
                    for (child_position1 in 0 until size2) {
                        val data = MyApp.predataSources[position1].DishList[child_position1]
                        if(bean?.DishName == data.DishName)
                            data.DishCount = map_count
                    }
                }

                val intentRefreshPreorder = Intent("BROADCAST_REFRESH_PREORDER")
                val intentRefreshShopCar = Intent("BROADCAST_REFRESH_SHOPCAR")
                context.sendBroadcast(intentRefreshPreorder)
                context.sendBroadcast(intentRefreshShopCar)


                // Redraws the rows from orderDatas so the new quantity and line total show.
                notifyDataSetChanged()
            }
        })

        return contentView
    }

    // Caches a row's child views and its original background, and is stored in the row's tag for
    // reuse.
    internal inner class ViewHolder {

        var tvOrderName: TextView? = null
        var tvDishPrice: TextView? = null
        var tvCount: TextView? = null
        var tvTotalPrice: TextView? = null
        var ivReduction: ImageView? = null
        var ivAdd: ImageView? = null
        var defaultBackground: Drawable? = null

    }

}
