/*
 * Binds the rows of a pre-order menu list: view types 1 and 4 are dish rows that share one
 * binding, and type 2 is a category header that only shows its name. For a dish row, bindData
 * fills the description, name, sales, price, count and image. It then chooses exactly one of three
 * status areas through setFoodStatusVisible: sold out, a specification entry that opens
 * CombineSetMealActivity, or a plus/minus stepper. Add and minus taps, including the add button in
 * the image dialog, go to onAddMinusFoodListener together with the dish and its position; if no
 * listener is set, they do nothing. The image dialog is built on the first image tap and reused on
 * later taps.
 */
package com.bralario.activity.home.mealself.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.CombineSetMealActivity
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.activity.takeout.adapter.RecyclerViewAdapter
import com.bralario.dialog.BottomGoodsImgDialog
import com.bralario.util.ImageViewUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.view.stickyitemdecoration.RecyclerViewHolder
import com.bralario.view.stickyitemdecoration.StickyHeadEntity
import com.lanlavo.tudali.R

/**
 * The list is handed to the base adapter and is also kept here as a property, together with the
 * shop id used by specification rows.
 */
class RvPreOrderFoodItemsAdapter(foodBeanList: List<StickyHeadEntity<PreOrderBean>>, shopId: String) : RecyclerViewAdapter<PreOrderBean, StickyHeadEntity<PreOrderBean>>(foodBeanList) {
    var foodBeanList: List<StickyHeadEntity<PreOrderBean>> = foodBeanList
    /**
     * Created on the first image tap of any dish; later taps refill the same dialog through
     * updateContent.
     */
    var bottomBigImgDialog: BottomGoodsImgDialog? = null
    /**
     * While this is null, the add, minus and dialog-add taps are ignored.
     */
    var onAddMinusFoodListener: OnAddMinusFoodListener? = null
    /**
     * Sent to CombineSetMealActivity as the TRANS_SHOP_ID extra.
     */
    var shopId: String = shopId

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The id is just the row position, so position 5 gives id 5; after an insert or removal above
     * it, that same dish gets a different id.
     */
    override fun getItemId(position: Int): Long {
        val uniqueId = position.toLong()
        LogUtils.d("position-", "uniqueId:$uniqueId")
        return uniqueId
    }

    /**
     * Types 1 and 4 share the binding in bindData but use different layouts; any other type maps
     * to 0.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        return when (viewType) {
            1 -> {
                R.layout.preorder_order
            }


            2 -> R.layout.item_stock_sticky_head

            4 -> R.layout.pre_order_takeout_recommand
            else -> 0
        }
    }

    /**
     * The branch is chosen by holder.itemViewType, not by the viewType parameter; both dish
     * layouts must contain every view id used below.
     */
    override fun bindData(holder: RecyclerViewHolder, viewType: Int, position: Int, orderData: PreOrderBean?) {
        when (holder.itemViewType) {
            1, 4 -> {
                // 没有描述信息的话，那么隐藏
                if (TextUtils.isEmpty(orderData?.Discribe)) {
                    holder.itemView.findViewById<TextView>(R.id.tv_describe)?.visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_describe)?.text = orderData?.Discribe?.let { StringUtils.stripHtml(it) }
                    holder.itemView.findViewById<TextView>(R.id.tv_describe)?.visibility = View.VISIBLE
                }
                //设置菜名
                holder.itemView.findViewById<TextView>(R.id.tv_order_name)?.text = orderData?.DishName
                // The label is built as the sales prefix, then SaleCount, then the unit string.
                holder.itemView.findViewById<TextView>(R.id.tv_monthly_sales)?.text = StringUtils.getString(R.string.string_sales) + orderData?.SaleCount + StringUtils.getString(R.string.string_part)
                // With no activity price, the plain dish price is shown and the discounted-price
                // block is hidden.
                if (TextUtils.isEmpty(orderData?.ActivityPrice)) {
                    holder.itemView.findViewById<TextView>(R.id.tv_dish_price)?.text = orderData?.DishPrice
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_preferential_food_price).visibility = View.GONE
                } else {
                    // 界面上展示的总价格，是优惠过后的总菜单的价格
                    holder.itemView.findViewById<TextView>(R.id.tv_dish_price)?.text = orderData?.ActivityPrice
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_preferential_food_price).visibility = View.VISIBLE
                    // In the discounted case, tv_dish_price shows ActivityPrice and tv_real_price
                    // shows the original DishPrice.
                    holder.itemView.findViewById<TextView>(R.id.tv_real_price)?.text = orderData?.DishPrice
                }




                //设置菜的份数
                holder.itemView.findViewById<TextView>(R.id.tv_count)?.text = "${orderData?.DishCount}" + ""
                holder.itemView.findViewById<ImageView>(R.id.image_small)?.apply {
                    ImageViewUtils.showImage(holder.itemView.context, this, orderData?.SmallImg
                            ?: "", placeholder = R.drawable.icon_placeholder_square, error = R.drawable.icon_placeholder_square)
                }

                holder.itemView.findViewById<ImageView>(R.id.image_small)?.setOnClickListener {
                    if (bottomBigImgDialog == null) {
                        // The sold-out flag passed to the dialog is compared without regard to
                        // case, so "y" and "Y" both count as sold out; missing fields become empty
                        // strings.
                        bottomBigImgDialog = BottomGoodsImgDialog(holder.itemView.context, orderData?.DishID
                                ?: "", orderData?.DishName
                                ?: "", orderData?.BigImg
                                ?: "", orderData?.DishPrice
                                ?: "", orderData?.Discribe?.let { StringUtils.stripHtml(it) }
                                ?: "", orderData?.SaleOutFlag?.toUpperCase()
                                == StringUtils.getString(R.string.string_y).toUpperCase())
                    } else {
                        bottomBigImgDialog?.updateContent(orderData?.DishID
                                ?: "", orderData?.DishName
                                ?: "", orderData?.BigImg
                                ?: "", orderData?.DishPrice
                                ?: "", orderData?.Discribe?.let { StringUtils.stripHtml(it) }
                                ?: "", orderData?.SaleOutFlag?.toUpperCase()
                                == StringUtils.getString(R.string.string_y).toUpperCase())
                    }
                    bottomBigImgDialog?.show()
                    // The listener is replaced on every tap, so the dialog's add button acts on
                    // the dish and position that were tapped last.
                    bottomBigImgDialog?.setOnAddGoodListener(object : BottomGoodsImgDialog.OnAddGoodListener {
                        override fun onAddGood(goodId: String) {
                            // Forwards the dialog's add to the same callback as the row's plus
                            // button, passing the row's iv_add view, and then closes the dialog.
                            if (orderData != null && onAddMinusFoodListener != null) onAddMinusFoodListener!!.onAddFood(orderData, position, holder.itemView.findViewById(R.id.iv_add))
                            bottomBigImgDialog?.dismiss()
                        }
                    })
                }
                // The discount badge is hidden on every dish row.
                holder.itemView.findViewById<ImageView>(R.id.imageView_dishes_discount)?.visibility = View.GONE

                holder.itemView.findViewById<ImageView>(R.id.iv_reduction).setOnClickListener {
                    if (orderData != null && onAddMinusFoodListener != null) {
                        onAddMinusFoodListener!!.onMinusFood(orderData, position)
                    }
                }
                holder.itemView.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                    if (orderData != null && onAddMinusFoodListener != null) {
                        onAddMinusFoodListener!!.onAddFood(orderData, position, holder.itemView.findViewById(R.id.iv_add))
                    }
                }
                // The sold-out check comes first and is case-sensitive, while ComposeFlag below
                // ignores case; a dish that is both sold out and composed shows only the sold-out
                // icon.
                if (StringUtils.getString(R.string.string_y) == orderData?.SaleOutFlag) {
                    setFoodStatusVisible(holder, holder.itemView.findViewById(R.id.iv_sale_out))
                } else if (StringUtils.getString(R.string.string_y).equals(orderData?.ComposeFlag, ignoreCase = true)) {
                    setFoodStatusVisible(holder, holder.itemView.findViewById(R.id.fl_specification))

                    /**
                     * 当商品有规格的时候显示
                     */
                    holder.itemView.findViewById<TextView>(R.id.tv_specification_num)
                            .setVisibility(if (orderData?.DishCount?.toDouble() ?: 0.0 > 0) View.VISIBLE else View.GONE)
                    // Opens the set-meal screen with the shop id and the whole dish bean as
                    // extras.
                    holder.itemView.findViewById<FrameLayout>(R.id.fl_specification).setOnClickListener {
                        val intent = Intent(holder.itemView.context, CombineSetMealActivity::class.java)
                        intent.putExtra("TRANS_SHOP_ID", shopId)
                        intent.putExtra("TRANS_GROUPDISH_COMPOSE_BEAN", orderData)
                        holder.itemView.context.startActivity(intent)
                    }
                } else {
                    // For an ordinary dish, a count of 0 hides both the minus button and the
                    // count, leaving only the plus button; a count of 3 shows all three.
                    setFoodStatusVisible(holder, holder.itemView.findViewById(R.id.ll_change_number_of_food))
                    holder.itemView.findViewById<ImageView>(R.id.iv_reduction).setVisibility(if (orderData?.DishCount?.toDouble() ?: 0.0 > 0) View.VISIBLE else View.GONE)
                    holder.itemView.findViewById<TextView>(R.id.tv_count).visibility = if (orderData?.DishCount?.toDouble() ?: 0.0 > 0) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_count).text = "${orderData?.DishCount}" + ""
                }
            }

            // A header row only sets the category name.
            2 -> holder.setText(R.id.tv_type_name, orderData?.CategoryName)
        }
    }

    /**
     * Rows are recycled, so all three status areas are hidden first; otherwise a view shown for an
     * earlier dish could stay visible next to the chosen one.
     */
    fun setFoodStatusVisible(holder: RecyclerViewHolder, selectView: View) {
        holder.itemView.findViewById<LinearLayout>(R.id.ll_change_number_of_food).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.iv_sale_out).visibility = View.GONE
        holder.itemView.findViewById<FrameLayout>(R.id.fl_specification).visibility = View.GONE

        selectView.visibility = View.VISIBLE
    }

    /**
     * The host implements this to change dish counts; the adapter itself never changes DishCount.
     */
    interface OnAddMinusFoodListener {
        /**
         * 增加食物
         *
         * @param foodInfoBean : 要改变状态的食物
         * @param position     :要改变状态的食物所在的位置
         * @param ivButton     :点击的按钮的view
         */
        fun onAddFood(foodInfoBean: PreOrderBean, position: Int, ivButton: ImageView)

        /**
         * 减少食物
         *
         * @param foodInfoBean : 要改变状态的食物
         * @param position     :要改变状态的食物所在的位置
         */
        fun onMinusFood(foodInfoBean: PreOrderBean, position: Int)
    }

}
