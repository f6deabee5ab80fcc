/*
 * Binds pre-order cart entries to rows in a RecyclerView and lets the user change each dish's
 * quantity. Each row reads its bean from orderDatas. Its minus and plus buttons change DishCount
 * on every entry sharing the tapped DishName, then write those changes through preOrderDao. They
 * also set the matching dishes in the list from CookieUtils.getPreOrderMenuData(), send two
 * broadcasts and call notifyDataSetChanged so every row rebinds. Combination rows parse
 * LstDishInfo JSON into a readable contents line that the user can show or hide by tapping the
 * name area.
 */
package com.bralario.activity.home.mealself.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bralario.activity.home.mealself.bean.NormalDishBean
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.dao.PreOrderDao
import com.bralario.util.CookieUtils
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * Both constructor properties are shared with the caller: orderDatas is changed in place (add,
 * removeAt, count changes), and preOrderDao receives every insert, update and delete made from a
 * row's buttons.
 */
class RvPreOrderShopcartAdapter(

    var orderDatas: ArrayList<PreOrderBean>,
    var preOrderDao: PreOrderDao

) : RecyclerView.Adapter<RvPreOrderShopcartAdapter.ViewHolder>() {

    /**
     * Every row uses the same layout whatever the viewType; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_bottom_dialog_item_takeout_shopcart,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return orderDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The click listeners below capture this bean object, not the position, so a tap acts on
        // the entry that was bound last.
        val orderData = orderDatas[position]
        ImageViewUtils.showImage(
            holder.itemView.context,
            holder.itemView.findViewById(R.id.image_small),
            orderData.SmallImg,
            R.drawable.icon_placeholder_square, R.drawable.icon_placeholder_square
        )

        holder.itemView.findViewById<TextView>(R.id.tv_order_name)?.text = orderData.DishName

        holder.itemView.findViewById<TextView>(R.id.tv_dish_price)?.text =
            orderData.DishPrice

        holder.itemView.findViewById<TextView>(R.id.tv_count)?.text = orderData.DishCount.toString() + ""

        // A count of zero hides both the count and the minus button, so a row at 0 can only be
        // increased.
        if (orderData.DishCount > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_reduction).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_count).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.iv_reduction).visibility = View.GONE
        }

        StringUtils.parseFloat(orderData.DishPrice)
        holder.itemView.findViewById<ImageView>(R.id.iv_reduction)?.setOnClickListener {
            // count is the tapped row's new quantity (for example 3 becomes 2) and is later
            // written as an absolute value into the menu data.
            val count = orderData.DishCount - 1
            if (orderData.DishCount > 0) {
                // Matches by DishName across the whole list. When the tapped row had 1, only the
                // first match is handled before the break: it is decremented if it holds more than
                // 1, or else deleted. Otherwise every match is decremented, so two entries at 2
                // and 2 both become 1.
                for (i in orderDatas.indices) {
                    // 修改订单中的所有的同名菜品的dishCount
                    if (orderData.DishName == orderDatas[i].DishName) {
                        if (count == 0) {
                            if (orderDatas[i].DishCount - 1 > 0) {
                                orderDatas[i].DishCount = orderDatas[i].DishCount - 1
                                preOrderDao.updateSingleFood(orderDatas[i])
                            } else {
                                preOrderDao.deleteSingleFood(orderDatas[i])
                                // The break right after removeAt stops the loop from reading
                                // indices that shifted down after the removal.
                                orderDatas.removeAt(i)
                                holder.itemView.findViewById<TextView>(R.id.tv_count).visibility = View.GONE
                                holder.itemView.findViewById<ImageView>(R.id.iv_reduction).visibility = View.GONE
                            }
                            break
                        } else {
                            orderDatas[i].DishCount = orderDatas[i].DishCount - 1
                            preOrderDao.updateSingleFood(orderDatas[i])
                        }
                    }
                }

                // 修改CookieData
                val PreOrderMenuData = CookieUtils.getPreOrderMenuData()
                // Every dish with the same name in every menu category gets DishCount set to
                // count, not decremented, so the menu mirrors the tapped row's value.
                for (m in PreOrderMenuData.indices) {
                    for (n in PreOrderMenuData[m].DishList.indices) {
                        val singleFood = PreOrderMenuData[m].DishList[n]
                        if (orderData.DishName == singleFood.DishName) {
                            singleFood.DishCount = count
                        }
                    }
                }

                // 刷新预约菜单、购物车
                val refreshPreOrderIntent =
                    Intent("BROADCAST_REFRESH_PREORDER")
                val refreshShopcarIntent =
                    Intent("BROADCAST_REFRESH_SHOPCAR")
                // Both broadcasts carry only an action string, with no extras.
                holder.itemView.context.sendBroadcast(refreshPreOrderIntent)
                holder.itemView.context.sendBroadcast(refreshShopcarIntent)
                // A full refresh is used because a removal or several count changes can affect
                // rows other than this one.
                notifyDataSetChanged()
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.iv_add)?.setOnClickListener {
            // For example, a row at 0 gives count 1.
            val count = orderData.DishCount + 1
            /*
                * 如果预约菜单已经添加商品，预约菜单该菜品数量加1
                * 如果预约菜单未曾添加该商品，预约菜单新增菜品，并且数量为1
                * */
            var isAdd = true
            // Increments every entry with the same name. isAdd stays true only when no entry in
            // the list shares the name.
            for (i in orderDatas.indices) {
                if (orderData.DishName == orderDatas[i].DishName) {
                    orderDatas[i].DishCount = orderDatas[i].DishCount + 1
                    preOrderDao.updateSingleFood(orderDatas[i])
                    isAdd = false
                }
            }

            if (isAdd) {
                // Builds a new entry starting at quantity 1, copying the tapped bean's descriptive
                // fields and using "" for any null.
                val preOrderBean = PreOrderBean()
                preOrderBean.DishName = orderData.DishName ?: ""
                preOrderBean.CategoryName = orderData.CategoryName ?: ""
                preOrderBean.CategoryID = orderData.CategoryID ?: ""
                preOrderBean.DishPrice = orderData.DishPrice ?: ""
                preOrderBean.DishDetails = orderData.DishDetails ?: ""
                preOrderBean.SmallImg = orderData.SmallImg ?: ""
                preOrderBean.BigImg = orderData.BigImg ?: ""
                preOrderBean.SaleCount = orderData.SaleCount ?: ""
                preOrderBean.DishCount = 1
                orderDatas.add(preOrderBean)
                preOrderDao.insertPreOrderBean(preOrderBean)
            }

            val preOrderData = CookieUtils.getPreOrderMenuData()
            for (m in preOrderData.indices) {
                for (n in preOrderData[m].DishList.indices) {
                    val singleFood = preOrderData[m].DishList[n]
                    if (orderData.DishName == singleFood.DishName) {
                        singleFood.DishCount = count
                    }
                }
            }

            // Shows the count and minus button at once, since the quantity is now at least 1.
            holder.itemView.findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_reduction).visibility = View.VISIBLE
            val refreshPreOrderIntent =
                Intent("BROADCAST_REFRESH_PREORDER")
            val refreshShopcarIntent =
                Intent("BROADCAST_REFRESH_SHOPCAR")
            holder.itemView.context.sendBroadcast(refreshPreOrderIntent)
            holder.itemView.context.sendBroadcast(refreshShopcarIntent)
            notifyDataSetChanged()

        }

        // Only entries whose ComposeFlag equals the string_y resource get the expandable contents
        // line; at bind time orderDatas[position] is the same object as orderData.
        if (StringUtils.getString(R.string.string_y) == orderDatas[position].ComposeFlag) {
            holder.itemView.findViewById<ImageView>(R.id.iv_compose_arrow).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_combine_food_content).visibility = View.VISIBLE
            // Tapping the name area toggles the contents: visible becomes gone with the up arrow,
            // and hidden becomes visible with the down arrow.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_food_name).setOnClickListener {
                val tv_combination_food_contents =
                    holder.itemView.findViewById<TextView>(R.id.tv_combine_food_content)
                if (tv_combination_food_contents.visibility == View.VISIBLE) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_compose_arrow)
                        .setImageResource(R.drawable.icon_arrow_up_red)
                    tv_combination_food_contents.visibility = View.GONE
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_compose_arrow)
                        .setImageResource(R.drawable.icon_arrow_down_red)
                    tv_combination_food_contents.visibility = View.VISIBLE
                }
            }
            val gson = Gson()
            // Gson turns a List type into an ArrayList, which is what the cast relies on.
            val dishInfos = gson.fromJson<Any>(
                orderDatas[position].LstDishInfo,
                object : TypeToken<List<NormalDishBean>>() {}.type
            ) as ArrayList<NormalDishBean>
            var dishInfo = ""
            for (singleBean in dishInfos) {
                // Builds "name*quantity" pairs, each followed by two spaces, for example "Rice*1
                // Soup*2  ".
                dishInfo += singleBean.DishName + "*" + singleBean.DishQuantity + "  "
            }
            holder.itemView.findViewById<TextView>(R.id.tv_combine_food_content).text = dishInfo
        } else {
            // Non-combination rows hide both the arrow and the contents text, because recycled
            // views may still show them from an earlier combination row.
            holder.itemView.findViewById<ImageView>(R.id.iv_compose_arrow).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_combine_food_content).visibility = View.GONE
        }


    }

    /**
     * Holds only the item view, so onBindViewHolder looks up child views with findViewById on each
     * bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
