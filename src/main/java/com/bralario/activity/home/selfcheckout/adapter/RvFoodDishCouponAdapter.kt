/*
 * Shows one checkbox row per dish coupon, labelled with its CouponName and checked from its isAble
 * flag, and writes each click back into that flag before passing the coupon to the listener. After
 * updateUnCheckeAll, rows bind unchecked until the next click, which clears isAble on every coupon
 * and then records only the clicked row.
 */
package com.bralario.activity.home.selfcheckout.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.home.selfcheckout.bean.AllTypesCouponBean
import com.lanlavo.tudali.R

class RvFoodDishCouponAdapter(var foodDishCouponBeans: List<AllTypesCouponBean.DishCouponListBean>) :
    RecyclerView.Adapter<RvFoodDishCouponAdapter.ViewHolder>() {
    /**
     * Stays true from updateUnCheckeAll until the next click. While it is true, each bind,
     * including rows scrolled into view, forces its coupon's isAble to false.
     */
    var unCheckedAllStatus: Boolean = false
    var onSelectFoodDishCouponListener: OnSelectFoodDishCouponListener? = null

    interface OnSelectFoodDishCouponListener {
        fun selectFoodDishCoupon(foodDishBean: AllTypesCouponBean.DishCouponListBean)
    }

    /**
     * Sets a flag that makes every later bind uncheck its row and set isAble to false, until a row
     * is next clicked.
     * notifyDataSetChanged makes the visible rows rebind.
     */
    fun updateUnCheckeAll() {
        this.unCheckedAllStatus = true
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reditem, parent, false)
        return ViewHolder(root)
    }

    override fun getItemCount(): Int {
        return foodDishCouponBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (unCheckedAllStatus) {
            val checkBox = viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox)
            checkBox.isChecked = false
            foodDishCouponBeans[position].isAble = false
        }


        val box =  viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox)
        // When the flag is set, isAble was just cleared above, so this also reads false.
        box.isChecked = foodDishCouponBeans[position].isAble

        viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (unCheckedAllStatus) {
                    // Coupons whose rows were never rebound may still hold true from before the
                    // reset, so all are cleared here before the clicked one is recorded.
                    foodDishCouponBeans.forEach { it.isAble = false }
                    unCheckedAllStatus = false
                }
                // The CheckBox has already toggled when its click listener runs, so isChecked is
                // the new state.
                foodDishCouponBeans[position].isAble =
                    viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked
                onSelectFoodDishCouponListener?.selectFoodDishCoupon(foodDishCouponBeans[position])
            }
        })

        viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).setText(foodDishCouponBeans[position].CouponName)


    }

}
