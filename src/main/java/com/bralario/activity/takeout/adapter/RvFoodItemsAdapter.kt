/*
 * Binds a sticky-header food menu in which view types 1 and 4 show a dish row and type 2 shows a
 * category header. A dish row shows its name, description, sales, price, count, small image,
 * discount badge and either add/minus controls or a sold-out image. Add and minus taps go to the
 * externally set onAddMinusFoodListener with the dish and its bind-time position. Tapping the
 * image creates one BottomGoodsImgDialog on first use and refreshes it on later taps; its add
 * action goes through the same listener. getItemLayoutId supplies the layout for each view type.
 */
package com.bralario.activity.takeout.adapter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.takeout.bean.OrderData
import com.bralario.dialog.BottomGoodsImgDialog
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.bralario.view.stickyitemdecoration.RecyclerViewHolder
import com.bralario.view.stickyitemdecoration.StickyHeadEntity
import com.lanlavo.tudali.R

import java.util.Locale

/**
 * Each list entry is a StickyHeadEntity wrapping an OrderData, and the base adapter hands its data
 * to bindData for every row.
 */
class RvFoodItemsAdapter(foodBeanList: MutableList<StickyHeadEntity<OrderData>>) :
    RecyclerViewAdapter<OrderData, StickyHeadEntity<OrderData>?>(foodBeanList) {
    /**
     * Callbacks for changing a dish's count; both receive the OrderData and the adapter position
     * captured when the row was bound.
     */
    interface OnAddMinusFoodListener {
        fun onMinusFood(foodInfoBean: OrderData, position: Int)
        /**
         * ivButton is the row's iv_add view, passed both from the row button and from the image
         * dialog's add action.
         */
        fun onAddFood(foodInfoBean: OrderData, position: Int, ivButton: ImageView)
    }

    override fun bindData(
        holder: RecyclerViewHolder,
        viewType: Int,
        position: Int,
        foodInfoBean: OrderData?
    ) {
        // Types 1 and 4 share the same binding code and differ only in the layout chosen by
        // getItemLayoutId.
        when (holder.itemViewType) {
            1, 4 -> {
                // These two views are hidden on every bind, so a recycled row shows neither.
                holder.itemView.findViewById<LinearLayout>(R.id.ll_preferential_food_price).visibility = View.GONE
                holder.itemView.findViewById<FrameLayout>(R.id.fl_specification).visibility=View.GONE
                // TextUtils.isEmpty is true for both null and "", so a missing description hides
                // tv_describe instead of leaving old text from a recycled row.
                if (!TextUtils.isEmpty(foodInfoBean?.DishDetails)){
                    holder.itemView.findViewById<TextView>(R.id.tv_describe)?.text= foodInfoBean?.DishDetails?.let { StringUtils.stripHtml(it) }
                    holder.itemView.findViewById<TextView>(R.id.tv_describe)?.visibility=View.VISIBLE
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tv_describe)?.visibility=View.GONE
                }
                holder.itemView.findViewById<TextView>(R.id.tv_order_name)?.text = foodInfoBean?.DishName
                holder.itemView.findViewById<TextView>(R.id.tv_monthly_sales)?.text =
                    StringUtils.getString(R.string.string_sales) + foodInfoBean?.SaleNumber + StringUtils.getString(
                        R.string.string_part
                    )
                holder.itemView.findViewById<TextView>(R.id.tv_dish_price)?.text = foodInfoBean?.DishPrice
                holder.itemView.findViewById<TextView>(R.id.tv_count)?.text = "${foodInfoBean?.DishCount}" + ""
                // A null AppSmallImage is passed as "", and the square placeholder drawable is
                // given as both the loading and the error image.
                holder.itemView.findViewById<ImageView>(R.id.image_small)?.let {
                    ImageViewUtils.showImage(
                        holder.itemView.context, it, foodInfoBean?.AppSmallImage?:"",
                        R.drawable.icon_placeholder_square,
                        R.drawable.icon_placeholder_square
                    )
                }
                //加载图片点击
                holder.itemView.findViewById<ImageView>(R.id.image_small)?.let { it1 ->
                    it1.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // The dialog is kept in the adapter field, so it is built on the first
                            // tap and refilled through updateContent on later taps. Both
                            // SaleOutFlag and the string_y resource are uppercased with the
                            // default locale before the comparison, so a lowercase flag still
                            // counts as sold out.
                            if (bottomBigImgDialog == null) {
                                bottomBigImgDialog = BottomGoodsImgDialog(
                                    holder.itemView.context, foodInfoBean?.DishID?:"", foodInfoBean?.DishName?:"",foodInfoBean?.AppBigImage?:"",foodInfoBean?.DishPrice?:"",foodInfoBean?.DishDetails?.let {
                                        StringUtils.stripHtml(it)
                                    }?:"",
                                    foodInfoBean?.SaleOutFlag?.uppercase(Locale.getDefault()).equals(
                                        StringUtils.getString(R.string.string_y).uppercase(
                                            Locale.getDefault()
                                        ),
                                        ignoreCase = false
                                    )
                                )
                            } else {
                                bottomBigImgDialog?.updateContent(
                                    foodInfoBean?.DishID?:"",
                                    foodInfoBean?.DishName?:"",
                                    foodInfoBean?.AppBigImage?:"",
                                    foodInfoBean?.DishPrice?:"",
                                    foodInfoBean?.DishDetails?.let {
                                        StringUtils.stripHtml(it)
                                    }?:"",
                                    foodInfoBean?.SaleOutFlag?.uppercase(Locale.getDefault()).equals(
                                        StringUtils.getString(R.string.string_y).uppercase(
                                            Locale.getDefault()
                                        ),
                                        ignoreCase = false
                                    )
                                )
                            }
                            bottomBigImgDialog?.show()
                            // The add listener is replaced on every image tap, so the dialog's add
                            // action always targets the dish whose image was tapped last.
                            bottomBigImgDialog?.setOnAddGoodListener(object : BottomGoodsImgDialog.OnAddGoodListener{
                                override fun onAddGood(goodId: String) {
                                    foodInfoBean?.let {
                                        onAddMinusFoodListener?.onAddFood(
                                            it,position,holder.itemView.findViewById(R.id.iv_add)
                                        )
                                    }
                                    // The dialog closes only after the add has been forwarded, and
                                    // it closes even if no listener is set.
                                    bottomBigImgDialog?.dismiss()

                                }

                            })
                        }
                    })

                }

                //折扣
                if (StringUtils.getString(R.string.string_yes) == foodInfoBean?.BargainPriceFlag){
                    // The badge shows only when BargainPriceFlag equals the string_yes resource
                    // exactly, and it is hidden otherwise so recycled rows are reset.
                    holder.itemView.findViewById<ImageView>(R.id.imageView_dishes_discount)?.visibility =
                        View.VISIBLE
                }else{
                    holder.itemView.findViewById<ImageView>(R.id.imageView_dishes_discount)?.visibility =
                        View.GONE
                }


//                ##############################    区分是售罄还是  + -   号    ###########################################
                //点击减
                holder.itemView.findViewById<ImageView>(R.id.iv_reduction)!!.setOnClickListener(object :
                    View.OnClickListener {
                    // Without a listener, or when the row has no data, the tap does nothing.
                    override fun onClick(view: View) {
                        foodInfoBean?.let {
                            onAddMinusFoodListener?.onMinusFood(
                                it, position
                            )
                        }
                    }
                })
                //点击加
                holder.itemView.findViewById<ImageView>(R.id.iv_add)!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        foodInfoBean?.let {
                            onAddMinusFoodListener?.onAddFood(
                                it,
                                position,
                                holder.itemView.findViewById(R.id.iv_add)
                            )
                        }
                    }
                })
                // This sold-out test is an exact, case-sensitive match of SaleOutFlag against
                // string_y, unlike the uppercased test used for the dialog.
                if (StringUtils.getString(R.string.string_y)
                        .equals(foodInfoBean?.SaleOutFlag)
                ) {
                    setFoodStatusVisible(holder, holder.itemView.findViewById(R.id.iv_sale_out))
                } else {
                    setFoodStatusVisible(
                        holder,
                        holder.itemView.findViewById(R.id.ll_change_number_of_food)
                    )
                    // A missing count falls back to 0. A count of 0 hides both the minus button
                    // and the count, so only the plus button shows, and a count of 2 shows all
                    // three.
                    holder.itemView.findViewById<ImageView>(R.id.iv_reduction)
                        .visibility = if ((foodInfoBean?.DishCount ?: 0).toDouble() > 0) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_count)
                        .visibility = if ((foodInfoBean?.DishCount ?: 0).toDouble() > 0) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_count).text =
                        "${foodInfoBean?.DishCount}"
                }
                // Sets the counter group and the sold-out image again with the same rule, which
                // fixes the final visibility of that pair for the row.
                if (StringUtils.getString(R.string.string_y)
                        .equals(foodInfoBean?.SaleOutFlag)
                ) {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_change_number_of_food)
                        ?.visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.iv_sale_out)
                        ?.visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_change_number_of_food)
                        ?.visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_sale_out)
                        ?.visibility = View.GONE
                }
            }
            // Header rows set only the category name on tv_stock_head.
            2 -> holder.setText(
                R.id.tv_stock_head,
                foodInfoBean?.DishCategoryName
            )
        }
    }

    /**
     * Stays null until the host sets it, and every add or minus tap is ignored until then.
     */
    var onAddMinusFoodListener: OnAddMinusFoodListener? = null

    /**
     * Hides both status views and then shows selectView, so at most one is visible when selectView
     * is one of the pair.
     */
    fun setFoodStatusVisible(holder: RecyclerViewHolder, selectView: View) {
        holder.itemView.findViewById<LinearLayout>(R.id.ll_change_number_of_food).visibility =
            View.GONE
        holder.itemView.findViewById<ImageView>(R.id.iv_sale_out).visibility = View.GONE
        selectView.visibility = View.VISIBLE
    }

    //底图图片dialog
    var bottomBigImgDialog: BottomGoodsImgDialog? = null
    /**
     * The id is the position, so it follows a slot in the list rather than a particular dish.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Any view type other than 1, 2 or 4 maps to 0.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        return when (viewType) {
            1 -> R.layout.preorder_order
            2 -> R.layout.item_stock_sticky_head
            4 -> R.layout.pre_order_takeout_recommand
            else -> 0
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
