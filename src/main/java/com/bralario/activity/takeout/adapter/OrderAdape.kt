/*
 * Binds a list of dishes to rows that show name, sales, price, count, a discount badge and a
 * thumbnail, and lets the user change each dish's count. The plus and minus buttons update two
 * stores together: the global cart MyApp.orderDatas_All, matched by DishName, and the list in
 * orderDataMap under the current category key OrderingOnline.leibie. They then broadcast
 * BROADCAST_REFRESH_DELIVERY_MENUFOOD so the host can redraw. Tapping the thumbnail opens
 * FoodImgDialogActivity with a shared-element transition and reports the position to the
 * OnClickFoodImg callback.
 */
package com.bralario.activity.takeout.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bralario.activity.MyApp
import com.bralario.activity.home.mealself.FoodImgDialogActivity
import com.bralario.activity.home.mealself.bean.PreOrderBean
import com.bralario.activity.takeout.OrderingOnline
import com.bralario.activity.takeout.bean.OrderData
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.bralario.util.TransAnimActivityUtil
import com.lanlavo.tudali.R
import java.io.Serializable

@Suppress("DEPRECATION", "NAME_SHADOWING")
class OrderAdape(private val context: Context, private val orderDatas: List<OrderData>?, internal var orderDataMap: Map<String, List<OrderData>>) : BaseAdapter() {
    internal var onClickFoodImg: OnClickFoodImg? = null
    /**
     * layout_inflater is the system service name that getSystemService maps to a LayoutInflater.
     */
    private val inflater = context.getSystemService("layout_inflater") as LayoutInflater
    private var mHolderClickListener: HolderClickListener? = null

    interface HolderClickListener {
        fun onHolderClick(biaoshi: Int, start_location: IntArray)
    }

    fun setOnClickFoodImg(onClickFoodImg: OnClickFoodImg) {
        this.onClickFoodImg = onClickFoodImg
    }

    override fun getCount(): Int {
        // A null list is shown as an empty list rather than failing.
        return if (orderDatas != null) orderDatas.size else 0
    }

    override fun getItem(position: Int): Any? {
        return if (orderDatas != null) orderDatas[position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position:Int, contentView: View?, arg2: ViewGroup): View? {
        var contentView = contentView
        val holder:ViewHolder
        // Rows are recycled: a new row is inflated and its views looked up once, and later
        // positions reuse the ViewHolder kept in the tag.
        if (contentView == null) {
            //装载Item布局
            contentView = inflater.inflate(R.layout.preorder_order,null)
            holder = ViewHolder()
            holder.image_small = contentView?.findViewById<View>(R.id.image_small) as ImageView
            holder.order_name = contentView.findViewById<View>(R.id.order_name) as TextView
            holder.SaleNumber = contentView.findViewById<View>(R.id.textView1) as TextView
            holder.DishPrice = contentView.findViewById<View>(R.id.textView2) as TextView
            holder.imageView_dishes_discount = contentView.findViewById<View>(R.id.imageView_dishes_discount) as ImageView
            holder.Reduction = contentView.findViewById<View>(R.id.Reduction) as ImageView
            holder.Count = contentView.findViewById<View>(R.id.count) as TextView
            holder.Add = contentView.findViewById<View>(R.id.add) as ImageView
            contentView.tag = holder
        } else {
            holder = contentView.tag as ViewHolder
        }
        // Each bind captures this row's item, and the listeners below are set again on every bind,
        // so they act on the item currently shown.
        var orderData:OrderData? = orderDatas?.get(position)
        holder.order_name?.setText(orderData?.DishName)
        holder.SaleNumber?.setText(StringUtils.getString(R.string.string_sales) + orderData?.SaleNumber + StringUtils.getString(R.string.string_part))
        holder.DishPrice?.setText(StringUtils.getString(R.string.string_unit_price_with_colon) + orderData?.DishPrice)
        holder.Count?.setText((orderData?.DishCount).toString() + "")
        holder.image_small?.let { ImageViewUtils.showImage(context, it, orderData?.AppSmallImage ?: "", R.drawable.icon_placeholder, R.drawable.icon_placeholder) }
        holder.image_small?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {

                var preOrderBean = PreOrderBean()
                // Image details are read from the list by position at click time, falling back to
                // empty text when the item or field is null.
                var dishName: String = orderDatas?.get(position)?.DishName ?: ""
                preOrderBean.DishName = dishName
                var bigImg: String = orderDatas?.get(position)?.AppBigImage ?: ""
                preOrderBean.BigImg = bigImg

                var orderBeanIntent = Intent(context, FoodImgDialogActivity::class.java)
                // The cast picks the Serializable overload of putExtra for the bean.
                orderBeanIntent.putExtra("TRANS_ORDER_DATA", preOrderBean as Serializable)
                var dishDetails: String? = orderDatas?.get(position)?.DishDetails
                orderBeanIntent.putExtra("TRANS_WEB_FOOD_DETAIL", dishDetails)
                // The thumbnail is the shared view for the transition, so this needs the context
                // to be an Activity or the cast fails.
                holder.image_small?.let { TransAnimActivityUtil.transAnimObject(context as Activity, orderBeanIntent, it, "ivFood") }

                if (null != onClickFoodImg) {
                    onClickFoodImg?.clickImgPosition(position)
                }
            }
        })

        // The badge shows only when the flag equals the yes string resource, so the flag is
        // compared in the app's current language.
        if(orderData?.BargainPriceFlag== StringUtils.getString(R.string.string_yes)){

            holder.imageView_dishes_discount?.setVisibility(View.VISIBLE)
        }else{

            holder.imageView_dishes_discount?.setVisibility(View.GONE)

        }

        // Rows with at least one portion get the selected background, and the else branch resets
        // recycled rows to white.
        if((orderData?.DishCount ?: 0) > 0){

            contentView?.setBackgroundResource(R.color.order_adaper_xuanzhong)
        }else{

            contentView?.setBackgroundResource(R.color.white)
        }

        holder.Reduction?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {

                // map_count is the row's new count after one removal, for example 3 becomes 2.
                var map_count = (orderData?.DishCount ?: 0) - 1
                var ord_count :Int = 0
                // At zero nothing changes and no broadcast is sent, so the count cannot go
                // negative.
                if((orderData?.DishCount ?: 0) > 0) {//数量里购物车中的菜品减数量
                    for (i in 0 until MyApp.orderDatas_All.size) {
                        if (orderData?.DishName == MyApp.orderDatas_All[i].DishName) {

                            // When the row drops to zero, the first cart entry with this name is
                            // decremented if it is above 1, otherwise removed. The break right
                            // after removeAt means the shifted indexes are never read. Example:
                            // row count 1 and cart count 1 removes the entry; cart count 3 leaves
                            // 2.
                            if (map_count == 0) {

                                if (MyApp.orderDatas_All[i].DishCount - 1 > 0) {

                                    ord_count = MyApp.orderDatas_All[i].DishCount - 1
                                    MyApp.orderDatas_All[i].DishCount = ord_count
                                    break
                                } else {
                                    MyApp.orderDatas_All.removeAt(i)
                                    break
                                }
                            } else {
                                // Above zero there is no break, so every cart entry with this name
                                // loses one.
                                ord_count = MyApp.orderDatas_All[i].DishCount - 1
                                MyApp.orderDatas_All[i].DishCount = ord_count
                            }
                        }
                    }
                    // Only the current category's list is updated, and entries with the same name
                    // receive the new count directly rather than a decrement.
                    for (i in 0 until (orderDataMap[OrderingOnline.leibie]?.size ?: 0)) {

                        if(orderData?.DishName == orderDataMap[OrderingOnline.leibie]?.get(i)?.DishName){

                            orderDataMap[OrderingOnline.leibie]?.get(i)?.DishCount = map_count
                        }

                    }

                    //发送广播刷新
                    context.sendBroadcast(Intent("BROADCAST_REFRESH_DELIVERY_MENUFOOD"))
                }
            }
        })

        holder.Add?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {

                var map_count = (orderData?.DishCount ?: 0) + 1
                var ord_count :Int = 0
                var isno = true
                //数量里购物车中的菜品加数量
                for (i in 0 until MyApp.orderDatas_All.size) {

                    // There is no break: every cart entry matching the name is incremented, and
                    // isno records whether any matched.
                    if (orderData?.DishName == MyApp.orderDatas_All[i].DishName) {

                        isno = false
                        ord_count = MyApp.orderDatas_All[i].DishCount + 1
                        MyApp.orderDatas_All[i].DishCount = ord_count
                    }
                }

                // With no match, a fresh cart entry copies the row's fields and starts at one
                // portion.
                if (isno) {
                    var newOrderData: OrderData = OrderData()
                    newOrderData.DishName = (orderData?.DishName).toString()
                    newOrderData.DishCategory = (orderData?.DishCategory).toString()
                    newOrderData.DishPrice = (orderData?.DishPrice).toString()
                    newOrderData.DishDetails = (orderData?.DishDetails).toString()
                    newOrderData.MenuName = (orderData?.MenuName).toString()
                    newOrderData.AppSmallImage = (orderData?.AppSmallImage).toString()
                    newOrderData.AppBigImage = (orderData?.AppBigImage).toString()
                    newOrderData.SaleNumber = (orderData?.SaleNumber).toString()
                    newOrderData.DiscountFlag = (orderData?.DiscountFlag).toString()
                    newOrderData.BargainPriceFlag = (orderData?.BargainPriceFlag).toString()
                    newOrderData.DishCount = 1

                    MyApp.orderDatas_All.add(newOrderData)
                }

                for (i in 0 until (orderDataMap[OrderingOnline.leibie]?.size ?: 0)) {

                    // equals on a nullable receiver yields Boolean?, so comparing to true treats a
                    // null name as no match.
                    if(orderData?.DishName?.equals(orderDataMap[OrderingOnline.leibie]?.get(i)?.DishName) == true){

                        orderDataMap[OrderingOnline.leibie]?.get(i)?.DishCount = map_count
                    }

                }

                //发送广播刷新
                context.sendBroadcast(Intent("BROADCAST_REFRESH_DELIVERY_MENUFOOD"))
            }
        })

        return contentView
    }

    fun SetOnSetHolderClickListener(holderClickListener: HolderClickListener) {

        mHolderClickListener = holderClickListener
    }

    /**
     * Holds the row's child views so getView skips findViewById on recycled rows.
     */
    inner class ViewHolder {
        var image_small: ImageView? = null
        var order_name: TextView? = null
        var SaleNumber: TextView? = null
        var DishPrice: TextView? = null
        var imageView_dishes_discount:ImageView? = null
        var Reduction: ImageView? = null
        var Count: TextView? = null
        var Add: ImageView? = null
    }

    /**
     * Lets the host react after a thumbnail tap, receiving the row position.
     */
    interface OnClickFoodImg {
        fun clickImgPosition(position: Int)
    }
}
