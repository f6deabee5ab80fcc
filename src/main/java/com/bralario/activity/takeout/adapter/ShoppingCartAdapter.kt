/*
 * Shows the takeout shopping cart as a list, one row per OrderData, and lets each row change its
 * quantity. Rows whose price equals MyApp.orderManjia or "0" are gift rows, with their own layout
 * and a gift suffix on the name. The minus and plus buttons change two shared stores,
 * MyApp.orderDatas_All and the per-category lists in OrderingOnline.map, for every category key in
 * strs. They then send two refresh broadcasts. The delete button only forwards the row's name and
 * price to the registered OnMianfeiDeleteListener.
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

import com.bralario.activity.MyApp
import com.bralario.activity.takeout.OrderingOnline
import com.bralario.activity.takeout.bean.OrderData
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * A null orderDatas gives an empty list. strs holds the category keys that the plus and minus
 * handlers look up in OrderingOnline.map, and it can be replaced while the adapter is in use.
 */
internal class ShoppingCartAdapter(private val context: Context, private val orderDatas: List<OrderData>?, internal var strs: List<String>) : BaseAdapter() {
    internal var onMianfeiDeleteListener: OnMianfeiDeleteListener? = null
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

     /**
      * The delete button is the only user of this listener; until one is set, tapping delete does
      * nothing.
      */
     fun setOnMianfeiDeleteListener(onMianfeiDeleteListener: OnMianfeiDeleteListener) {
        this.onMianfeiDeleteListener = onMianfeiDeleteListener
    }

    interface OnMianfeiDeleteListener {
        fun onMianfeiDelete(dishName: String, dishPrice: String?)
    }

    override fun getCount(): Int  =  orderDatas?.size?:0
    override fun getItem(position: Int): Any?  =  orderDatas?.get(position)
    override fun getItemId(position: Int): Long  =   position.toLong()
    override fun getViewTypeCount(): Int = 2
    /**
     * Returns 1 for gift rows and 0 for the rest, which matches the two layouts in
     * getViewTypeCount.
     */
    override fun getItemViewType(position: Int): Int =
            if (orderDatas?.get(position)?.DishPrice.equals(MyApp.orderManjia) || orderDatas?.get(position)?.DishPrice.equals("0")) 1 else 0


    override fun getView(position: Int, contentView: View?, arg2: ViewGroup): View {
        var convertView : View ? = contentView
        var holder: ViewHolder?
        val orderData: OrderData? = orderDatas?.get(position)
        if (convertView == null) {
            // Gift rows (price equal to MyApp.orderManjia or "0") use the second layout. The
            // layout is chosen when a view is first inflated; getItemViewType hands a recycled
            // view only to rows of the same kind.
            if (orderData?.DishPrice.equals(MyApp.orderManjia) || orderData?.DishPrice.equals("0"))
                convertView = inflater.inflate(R.layout.shopping_cart_adapter_item_two, null)
            else
                convertView = inflater.inflate(R.layout.shopping_cart_adapter_item, null)
            holder = ViewHolder()
            // Both layouts must define all seven ids, because casting a null findViewById result
            // with as throws.
            holder.image_small = convertView?.findViewById(R.id.image_small) as ImageView
            holder.order_name = convertView.findViewById(R.id.order_name) as TextView
            holder.DishPrice = convertView.findViewById(R.id.order_mallay) as TextView
            holder.Reduction = convertView.findViewById(R.id.Reduction) as ImageView
            holder.Count = convertView.findViewById(R.id.count) as TextView
            holder.Add = convertView.findViewById(R.id.add) as ImageView
            holder.shanchu = convertView.findViewById(R.id.shanchu) as ImageView
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        // A price of MyApp.orderManjia or "0" marks a gift item, so the name gets the bracketed gift suffix.
        if (orderData?.DishPrice.equals(MyApp.orderManjia)
                || orderData?.DishPrice.equals("0"))
            holder.order_name?.setText(orderData?.DishName + StringUtils.getString(R.string.string_gift_goods_with_bracket))
        else
            holder.order_name?.setText(orderData?.DishName)

        // The price text is the single-price label joined to the raw DishPrice string, with no
        // number formatting.
        holder.DishPrice?.setText(StringUtils.getString(R.string.string_single_price)+orderData?.DishPrice)
        holder.Count?.setText("${orderData?.DishCount}" + "")
        holder.image_small?.let {
            ImageViewUtils.showImage(context, it, orderData?.AppSmallImage ?: "", R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        }
        holder.Reduction?.setOnClickListener{
            // mapCount is the quantity this row will have after the decrement. For example, a
            // count of 1 gives 0, so the matching global entry is removed rather than decremented.
            var mapCount : Int = (orderData?.DishCount ?: 0) - 1
            // A row already at zero does nothing, so the shared stores and broadcasts are left
            // alone.
            if ((orderData?.DishCount ?: 0) > 0){
                for (i in 0 until MyApp.orderDatas_All.size) {
                    // entries may be removed while looping, so stop once the list has shrunk to i
                    if (MyApp.orderDatas_All.size == i && i != 0) {
                        break
                    }
                    // Matching is by DishName only, so every global entry with that name is
                    // affected, not only one.
                    if (orderData?.DishName == MyApp.orderDatas_All?.get(i)?.DishName) {
                        if (mapCount == 0) {
                            MyApp.orderDatas_All.removeAt(i)
                        } else {
                            // With a row count of 3, mapCount is 2, and the matching global entry
                            // loses one unit.
                            MyApp.orderDatas_All.get(i).DishCount = MyApp.orderDatas_All.get(i).DishCount - 1
                        }
                    }
                }
                for (i in 0 until strs.size) {
                    var strLeibie: String = strs.get(i)
                    // Scans this category's dish list for the same name. A null category list
                    // gives a size of 0, so the category is skipped.
                    for (j in 0 until (OrderingOnline.map?.get(strLeibie)?.size ?: 0)) {
                        if (orderData?.DishName ?: "" == OrderingOnline.map?.get(strLeibie)?.get(j)?.DishName ?: "") {
                            val num: Int? = OrderingOnline.map?.get(strLeibie)?.get(j)?.DishCount
                            var dishCount: Int = OrderingOnline.map?.get(strLeibie)?.get(j)?.DishCount ?: 0
                            // The count is floored at zero. A stored 0 or null stays 0 instead of
                            // going negative.
                            dishCount--
                            if (dishCount > 0) {
                                OrderingOnline.map?.get(strLeibie)?.get(j)?.DishCount = (OrderingOnline.map?.get(strLeibie)?.get(j)?.DishCount ?: 0) - 1
                            } else {
                                OrderingOnline.map?.get(strLeibie)?.get(j)?.DishCount = 0
                            }
                            // The scan stops only after a match that had a positive count. Matches
                            // at zero are set to 0 and the scan goes on, so with same-name entries
                            // of 0 and 2 the second one becomes 1.
                            if (num ?: 0 > 0) {
                                break
                            }
                        }
                    }
                }

                // The adapter does not rebind its own rows after the change, so any redraw depends
                // on the receivers of these two actions.
                this@ShoppingCartAdapter.context.sendBroadcast(Intent("BROADCAST_REFRESH_DELIVERY_MENUFOOD"))
                this@ShoppingCartAdapter.context.sendBroadcast(Intent("BROADCAST_REFRESH_DELIVERY_SHOPPINGCAR"))

            }
        }
        holder.Add?.setOnClickListener{
            orderData?.DishCount?.plus(1)
            // isno stays true only when no global entry has this DishName. Every matching entry is
            // incremented, because the loop does not break.
            var isno: Boolean = true
            for (i in 0 until MyApp.orderDatas_All.size) {
                if (orderData?.DishName == MyApp.orderDatas_All.get(i).DishName) {
                    isno = false
                    MyApp.orderDatas_All.get(i).DishCount = MyApp.orderDatas_All.get(i).DishCount + 1
                }
            }
            if (isno){
                // A new global entry copies the row's fields with a count of 1. Calling toString
                // on a null field stores the text "null".
                val OrderData: OrderData  = OrderData()
                OrderData.DishName = orderData?.DishName.toString()
                OrderData.DishCategory = orderData?.DishCategory.toString()
                OrderData.DishPrice = orderData?.DishPrice.toString()
                OrderData.DishDetails = orderData?.DishDetails.toString()
                OrderData.MenuName = orderData?.MenuName.toString()
                OrderData.AppSmallImage = orderData?.AppSmallImage.toString()
                OrderData.AppBigImage = orderData?.AppBigImage.toString()
                OrderData.SaleNumber = orderData?.SaleNumber.toString()
                OrderData.DiscountFlag = orderData?.DiscountFlag.toString()
                OrderData.BargainPriceFlag = orderData?.BargainPriceFlag.toString()
                OrderData.DishCount = 1
                MyApp.orderDatas_All.add(OrderData)
            }
            var intValue : Int ? =0
            // Like the decrement path, the first matching dish in every category is incremented.
            for (i in 0..strs.size - 1) {
                val strLeibie: String = strs.get(i)
                // Categories missing from OrderingOnline.map are skipped, and the inner loop runs
                // only for non-empty lists.
                if (OrderingOnline.map?.get(strLeibie) != null) {
                    intValue = OrderingOnline.map?.get(strLeibie)?.size ?: 0
                    if (intValue!! > 0) {
                        for (j in 0..OrderingOnline.map?.get(strLeibie)?.size!! - 1) {
                            if (orderData?.DishName ?: "" == OrderingOnline.map?.get(strLeibie)?.get(j)?.DishName ?: "") {
                                // Adds one to the first dish with this name in the category, and a
                                // null count counts as 0.
                                OrderingOnline.map?.get(strLeibie)?.get(j)?.DishCount = (OrderingOnline.map?.get(strLeibie)?.get(j)?.DishCount ?: 0) + 1
                                break
                            }
                        }
                    }
                }
            }
            // Sends the same two actions as the minus path, in the opposite order.
            this.context.sendBroadcast(Intent("BROADCAST_REFRESH_DELIVERY_SHOPPINGCAR"))
            this.context.sendBroadcast(Intent("BROADCAST_REFRESH_DELIVERY_MENUFOOD"))

        }
        holder.shanchu?.setOnClickListener{
            if (onMianfeiDeleteListener != null) { //删除和下标有关东西的
                // Nothing is reported when the row has no DishName. The price is passed so the
                // receiver can tell gift rows from regular ones.
                orderData?.DishName?.let {
                    onMianfeiDeleteListener?.onMianfeiDelete(it, orderData?.DishPrice)
                }
            }
        }
        // convertView is non-null here, since it was either passed in or inflated above.
        return convertView!!
    }

    /**
     * Stored in the row view's tag so a recycled view reuses its looked-up child views. Its fields
     * are filled once, at inflation.
     */
    internal inner class ViewHolder {
        var image_small: ImageView? = null
        var order_name: TextView? = null
        var DishPrice: TextView? = null
        var Reduction: ImageView? = null
        var Count: TextView? = null
        var Add: ImageView? = null
        var shanchu: ImageView? = null
    }
}
