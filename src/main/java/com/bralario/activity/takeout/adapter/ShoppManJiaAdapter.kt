/*
 * Fills a list with the extra (add-on) dishes, showing for each its name, unit price, count and
 * image. The plus and minus buttons change DishCount on the shared OrderData object itself. They
 * then write that change into the take-out pre-order table through TakeoutPreOrderDao and send the
 * BROADCAST_REFRESH_DELIVERY_SHOPPINGCAR intent so receivers can reload the cart. The minus button
 * also copies the new count into the cached menu from CookieUtils.
 */
package com.bralario.activity.takeout.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bralario.activity.takeout.bean.OrderData
import com.bralario.dao.AppDataBase
import com.bralario.dao.TakeoutPreOrderDao
import com.bralario.util.CookieUtils
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * 其他（加餐）的商品
 *
 */
class ShoppManJiaAdapter(private val context: Context, private val orderDatas: List<OrderData>?) : BaseAdapter() {

    // 布局装载器对象
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Assigned on every getView call, so it is always set before any click listener of a row can
     * fire.
     */
    lateinit var takeoutPreOrderDao:TakeoutPreOrderDao
    override// 返回要显示的总条目数
    fun getCount(): Int = orderDatas?.size ?: 0

    override fun getItem(position: Int): Any? {
        // 位置对应的集合中的对象
        return orderDatas?.get(position)
    }

    override fun getItemId(position: Int): Long {
        // 位置
        return position.toLong()
    }

    /**
     * A row without a recycled view is inflated here and carries its ViewHolder as its tag.
     */
    override fun getView(position: Int, convertView: View?, arg2: ViewGroup): View {
        // The row is inflated with a null parent, so layout params come from the item layout
        // alone.
        val contentView = convertView ?: inflater.inflate(R.layout.shopping_cart_adapter_item, null)
        // Only a freshly inflated view gets a new holder. A recycled view already carries one in
        // its tag.
        if (convertView == null) {
            val viewHolder = ViewHolder()
            viewHolder.image_small = contentView.findViewById(R.id.image_small)
            viewHolder.order_name = contentView.findViewById(R.id.order_name)
            viewHolder.DishPrice = contentView.findViewById(R.id.order_mallay)
            viewHolder.Reduction = contentView.findViewById(R.id.Reduction)
            viewHolder.Count = contentView.findViewById(R.id.count)
            viewHolder.Add = contentView.findViewById(R.id.add)
            viewHolder.shanchu = contentView.findViewById(R.id.shanchu)
            contentView.tag = viewHolder
        }

        // takeoutPreOrderDao 初始化
        takeoutPreOrderDao = AppDataBase.getDatabase(contentView.context).takeoutPreOrderDao();

        // 获取位置对应的数据
        val data = orderDatas?.get(position)

        // This cast depends on the tag set in the branch above for every view this adapter
        // creates.
        val holder = contentView.tag as ViewHolder

        // 判断菜品是否是赠品
        if (data?.DishPrice == "1" || data?.DishPrice == "0") {
            holder.order_name?.text = data.DishName + StringUtils.getString(R.string.string_gift_goods_with_bracket)
        } else {
            holder.order_name?.text = data?.DishName
        }


        // The delete icon is always hidden in this list.
        holder.shanchu?.visibility = View.GONE

        // 3. 绑定数据
        holder.DishPrice?.text = StringUtils.getString(R.string.string_single_price) + data?.DishPrice
        // Appending "" turns a null data into the text "null" rather than failing.
        holder.Count?.text = data?.DishCount.toString() + ""
        holder.image_small?.let {
            ImageViewUtils.showImage(context, it, data?.AppSmallImage ?: null, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        }

        // 4. 添加监听
        holder.Reduction?.setOnClickListener{
            // 1. 更新holder显示的数据, UI
            if ((data?.DishCount ?: 0) > 0) {
                // The decrement runs only while the count is above zero, so the count never goes
                // below 0.
                data?.DishCount = (data?.DishCount ?: 0) - 1
                // 2. 更新bean类中的数据
                for (allCategory in CookieUtils.getTakeOutMenuDatas()) {
                    if (allCategory.DishCategoryName == data?.DishCategory) {
                        for (dish in allCategory.DishList) {
                            if (dish.DishName == data?.DishName) {
                                dish.DishCount = data?.DishCount ?: 0
                                break
                            }
                        }
                        break
                    }
                }

                // Every stored row with the same DishName is affected. When the count reaches 0
                // the row is deleted, otherwise it is overwritten with data. For example, going
                // from 1 to 0 removes the row.
                val preOrders = takeoutPreOrderDao.getAllTakeoutPreOrderBean()
                for (i in preOrders.indices) {
                    if (data?.DishName.equals(preOrders[i].DishName)) {
                        if (data != null&&data?.DishCount==0) {
                            takeoutPreOrderDao.deleteSingleFood(preOrders[i])
                        } else {
                            if (data != null) {
                                takeoutPreOrderDao.updateSingleFood(data)
                            }
                        }
                    }
                }
                // The broadcast is sent only when a decrement happened. At count 0 a tap does
                // nothing.
                context.sendBroadcast(Intent("BROADCAST_REFRESH_DELIVERY_SHOPPINGCAR"))
            }
        }

        // 点击了增加按钮
        holder.Add?.setOnClickListener{
            // 1. 更新holder显示的数据, UI
            data?.DishCount = (data?.DishCount ?: 0) + 1
            // 2. 更新bean类中的数据
            var isFirst = true
            // The table is read again on each pass, and each row whose DishName matches is updated
            // with data.
            for (i in  takeoutPreOrderDao.getAllTakeoutPreOrderBean().indices){
                if(data?.DishName == takeoutPreOrderDao.getAllTakeoutPreOrderBean()[i].DishName){
                        takeoutPreOrderDao.updateSingleFood(data)
                        isFirst = false
                }
            }

            // If no stored row matched, the dish is inserted. For example, a dish absent from the
            // table going from 0 to 1 becomes a new row.
            if(isFirst){
                if (data != null) {
                    takeoutPreOrderDao.insertTakeoutPreOrderBean(data)
                }
            }
            context.sendBroadcast(Intent("BROADCAST_REFRESH_DELIVERY_SHOPPINGCAR"))
        }

        // 返回条目的布局文件
        return contentView
    }

    /**
     * ViewHolder类, 只是一个容器。
     */
    inner class ViewHolder {

        var image_small: ImageView? = null
        var order_name: TextView? = null
        /**
         * This holds the unit-price TextView (order_mallay), not a price value.
         */
        var DishPrice: TextView? = null
        var Count: TextView? = null
        var shanchu: ImageView? = null
        var Reduction: ImageView? = null
        var Add: ImageView? = null

    }
}
