/*
 * Renders the takeout shopping-cart rows in a RecyclerView and turns button taps into cart
 * changes. Each row picks one of two layouts by comparing its DishPrice with orderManjia and "0".
 * Minus and add taps edit the TakeoutPreOrderDao records whose DishName matches the row, then send
 * BROADCAST_REFRESH_DELIVERY_SHOPPINGCAR so a receiver can reload the cart. The adapter never
 * edits orderdatasAll, so rows only show new counts after fresh data is supplied. Delete taps
 * leave the database alone and hand the dish name and price to onMianfeiDeleteListener.
 */
package com.bralario.activity.takeout.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.takeout.bean.OrderData
import com.bralario.dao.AppDataBase
import com.bralario.dao.TakeoutPreOrderDao
import com.bralario.util.CookieUtils
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvShopcartFoodAdapter(orderdatasAll: ArrayList<OrderData>, orderManjia: String) :
    RecyclerView.Adapter<RvShopcartFoodAdapter.ViewHolder>() {
    /**
     * Rows whose DishPrice equals orderManjia or "0" get VIEWTYPE_MANJIA, and every other row gets
     * VIEWTYPE_NORMAL.
     */
    val VIEWTYPE_MANJIA = 1
    val VIEWTYPE_NORMAL = 2
    /**
     * The "-1" default is always replaced in init by the constructor argument.
     */
    var orderManjia = "-1"
    var orderdatasAll: ArrayList<OrderData>
    /**
     * This is assigned at the start of every onBindViewHolder, so the click listeners, which exist
     * only after a bind, find it set.
     */
    lateinit var takeoutPreOrderDao: TakeoutPreOrderDao

    init {
        this.orderManjia = orderManjia
        this.orderdatasAll = orderdatasAll
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }

    /**
     * While this is null, the delete buttons do nothing.
     */
    internal var onMianfeiDeleteListener: OnMianfeiDeleteListener? = null

    interface OnMianfeiDeleteListener {
        fun onMianfeiDelete(dishName: String, dishPrice: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view =
            LayoutInflater.from(parent.context).inflate(
                if (viewType == VIEWTYPE_NORMAL) R.layout.shopping_cart_adapter_item else R.layout.shopping_cart_adapter_item_two,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = orderdatasAll.size

    override fun getItemViewType(position: Int): Int {
        // The prices are compared as strings. With orderManjia "1", prices "1" and "0" give
        // VIEWTYPE_MANJIA and "12" gives VIEWTYPE_NORMAL, while "1.0" would not match "1".
        return if (orderdatasAll?.get(position)?.DishPrice != orderManjia && orderdatasAll?.get(position)?.DishPrice != "0") VIEWTYPE_NORMAL else VIEWTYPE_MANJIA
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        takeoutPreOrderDao = AppDataBase.getDatabase(holder.itemView.context).takeoutPreOrderDao()
        // The gift suffix depends only on the literal prices "1" and "0", not on orderManjia. If
        // orderManjia is some other value, that row gets the second layout with no suffix.
        if (orderdatasAll?.get(position)?.DishPrice == "1" || orderdatasAll?.get(position)?.DishPrice == "0") {
            holder.itemView.findViewById<TextView>(R.id.tv_food_name)?.setText(
                orderdatasAll?.get(position)?.DishName + StringUtils.getString(R.string.string_gift_goods_with_bracket)
            )
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_food_name)
                ?.setText(orderdatasAll?.get(position)?.DishName)
        }
        holder.itemView.findViewById<TextView>(R.id.tv_food_price)
            ?.setText(StringUtils.getString(R.string.string_single_price) + orderdatasAll?.get(position)?.DishPrice)
        holder.itemView.findViewById<TextView>(R.id.tv_food_nums)
            ?.setText("${orderdatasAll?.get(position)?.DishCount}")
        holder.itemView.findViewById<ImageView>(R.id.iv_food_img)?.let {
            ImageViewUtils.showImage(
                holder.itemView.context,
                it,
                orderdatasAll?.get(position)?.AppSmallImage ?: "",
                R.drawable.icon_placeholder,
                R.drawable.icon_placeholder
            )
        }
        //数量的操作
        holder.itemView.findViewById<ImageView>(R.id.iv_minus)?.setOnClickListener {
            // The count is computed before the guard below. A row already at 0 yields -1, but the
            // guard then skips all work.
            val count = orderdatasAll?.get(position)?.DishCount!! - 1
            if (orderdatasAll?.get(position)?.DishCount!! > 0) {
                //将外卖菜单中对应菜品的数量同步为减1后的数量
                val orderData1 =
                    CookieUtils.getTakeOutMenuDatas().firstOrNull { it.DishCategoryName == orderdatasAll?.get(position)?.DishCategory }
                        ?.DishList?.firstOrNull { it.DishName == orderdatasAll?.get(position)?.DishName }
                // The menu entry is set to the count that remains in the cart after this click.
                orderData1?.let {
                    // The menu entry is found first by category name and then by dish name. If
                    // either lookup fails, the menu is left unchanged.
                    it.DishCount = count//把外卖菜单的数量同步为减1后的数量
                }
                // The loop bound is the record count taken once at the start, but each step
                // re-reads the DAO list. Every record with a matching DishName is handled, not
                // just the first.
                for (a in 0 until takeoutPreOrderDao.getAllTakeoutPreOrderBean().size) {
                    //删除后列表会变短，索引到达新的长度时结束
                    if (takeoutPreOrderDao.getAllTakeoutPreOrderBean().size == a && a != 0) break
                    if (orderdatasAll?.get(position)?.DishName == takeoutPreOrderDao.getAllTakeoutPreOrderBean()
                            ?.get(a)?.DishName
                    ) {
                        // Example: at DishCount 1 the count becomes 0 and the record is deleted.
                        // At DishCount 3 the stored record drops to 2 and is updated.
                        if (count == 0) {
                            //如果减1后为0，则删除数据库中这一个，弄完后要进行刷新
                            takeoutPreOrderDao.deleteSingleFood(
                                takeoutPreOrderDao.getAllTakeoutPreOrderBean()
                                    .get(a)
                            )
                        } else {
                            //如果减一后不为0，则进行更新，更新完成后需要进行刷新
                            takeoutPreOrderDao.getAllTakeoutPreOrderBean().get(a)
                                .apply { DishCount -= 1 }
                                .let { takeoutPreOrderDao.updateSingleFood(it) }
                        }
                    }
                }
                // This runs only when the row's count was above 0, so a tap at 0 sends no
                // broadcast.
                holder.itemView.context.sendBroadcast(Intent("BROADCAST_REFRESH_DELIVERY_SHOPPINGCAR"))
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_add)?.setOnClickListener {
            //先判断本地的数据库中有没有，如果没有，添加一条到数据库中，如果有，则数据库中数量加1
            val size = takeoutPreOrderDao.getAllTakeoutPreOrderBean().size
            // The flag is 1 while no stored record has matched the dish name. Any match clears it,
            // so no new record is inserted.
            var tag = 1
            for (a in 0 until size) {
                if (orderdatasAll?.get(position)?.DishName == takeoutPreOrderDao.getAllTakeoutPreOrderBean()
                        .get(a).DishName
                ) {
                    takeoutPreOrderDao.getAllTakeoutPreOrderBean()
                        .get(a).apply { DishCount += 1 }
                        .let { takeoutPreOrderDao.updateSingleFood(it) }

                    tag = 0
                }
            }
            if (tag == 1) {
                // Kotlin's toString on a nullable value turns a null field into the text "null"
                // rather than failing.
                val dishData = OrderData().apply {
                    DishName = orderdatasAll?.get(position)?.DishName.toString()
                    DishCategory = orderdatasAll?.get(position)?.DishCategory.toString()
                    DishPrice = orderdatasAll?.get(position)?.DishPrice.toString()
                    DishDetails = orderdatasAll?.get(position)?.DishDetails.toString()
                    MenuName = orderdatasAll?.get(position)?.MenuName.toString()
                    AppSmallImage = orderdatasAll?.get(position)?.AppSmallImage.toString()
                    AppBigImage = orderdatasAll?.get(position)?.AppBigImage.toString()
                    SaleNumber = orderdatasAll?.get(position)?.SaleNumber.toString()
                    DiscountFlag = orderdatasAll?.get(position)?.DiscountFlag.toString()
                    BargainPriceFlag = orderdatasAll?.get(position)?.BargainPriceFlag.toString()
                    // A newly inserted record always starts at one portion, whatever count the row
                    // shows.
                    DishCount = 1
                }
                takeoutPreOrderDao.insertTakeoutPreOrderBean(dishData)
            }
            // The broadcast is sent whether a record was updated or inserted.
            holder.itemView.context.sendBroadcast(Intent("BROADCAST_REFRESH_DELIVERY_SHOPPINGCAR"))
        }

        // 点击事件
        holder.itemView.findViewById<Button>(R.id.bt_delete)
            ?.setOnClickListener {
                // A null DishName skips the callback. The price passed with it may be null.
                orderdatasAll?.get(position)?.DishName?.let { it1 ->
                    onMianfeiDeleteListener?.onMianfeiDelete(
                        it1,orderdatasAll?.get(position)?.DishPrice
                    )
                }
            }
        // Through the safe calls, whichever delete view the inflated layout lacks is skipped. When
        // both exist, both report the same name and price.
        holder.itemView.findViewById<ImageView>(R.id.iv_delete)
            ?.setOnClickListener {
                orderdatasAll?.get(position)?.DishName?.let { it1 ->
                    onMianfeiDeleteListener?.onMianfeiDelete(
                        it1,orderdatasAll?.get(position)?.DishPrice
                    )
                }
            }
    }
}
