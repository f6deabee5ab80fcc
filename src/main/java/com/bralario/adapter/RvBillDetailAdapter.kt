/*
 * Shows a bill's ordered dishes as a RecyclerView list with one bill_mess_item row per
 * AutoOrderBean in billOrderList, and no other state. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills in the name, unit price, quantity and line total, each prefixed with a
 * string resource. For group dishes, onBindViewHolder also lists the component dishes and sets a
 * tap on the name area to collapse or expand that list.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.selfcheckout.bean.AutoOrderBean
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.bill_mess_item.view.*

class RvBillDetailAdapter(var billOrderList: List<AutoOrderBean>) :
    RecyclerView.Adapter<RvBillDetailAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return billOrderList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.apply {
            tv_order_name.text = billOrderList[position].DishName
            tv_dish_price.text =
                StringUtils.getString(R.string.string_unit_rmb)+billOrderList[position].DishPrice
            tv_dish_quantity.text =
                StringUtils.getString(R.string.string_multiplication)+billOrderList[position].DishQuantity
            tv_dish_money.text =
                StringUtils.getString(R.string.string_unit_rmb)+billOrderList[position].DishMoney
            // Only items whose GroupDishFlag equals the string_y resource get the arrow and the
            // component list; every other item takes the else branch.
            if (StringUtils.getString(R.string.string_y)== billOrderList[position].GroupDishFlag) {
                //显示
                iv_compose_arrow.visibility = View.VISIBLE
                iv_compose_arrow.setImageResource(R.drawable.icon_arrow_down_red)
                tv_combine_food_content.visibility = View.VISIBLE
                // Each tap reads the current visibility of the component text. The row is bound
                // expanded with a down arrow, so the first tap hides the list and shows the up
                // arrow, and the next tap restores it.
                ll_food_name.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val itemView=viewHolder.itemView
                        if (itemView.tv_combine_food_content.visibility==View.VISIBLE){
                            itemView.iv_compose_arrow.setImageResource(R.drawable.icon_arrow_up_red)
                            itemView.tv_combine_food_content.visibility=View.GONE
                        }else{
                            itemView.iv_compose_arrow.setImageResource(R.drawable.icon_arrow_down_red)
                            itemView.tv_combine_food_content.visibility=View.VISIBLE
                        }
                    }
                })
                // Components are joined as name*quantity followed by two spaces, so A×1 and B×2
                // become "A*1  B*2  ", which keeps a trailing gap.
                val sb = StringBuffer()
                for (dish in billOrderList[position].ComposeDishLst) {
                    sb.append(dish.DishName + "*" + dish.DishQuantity + "  ")
                }
                tv_combine_food_content.text=sb.toString()
            }else{
                // Rows are recycled, so a row that last showed a group dish must hide its arrow
                // and list and drop the toggle listener here, or it would keep them.
                iv_compose_arrow.visibility = View.GONE
                tv_combine_food_content.visibility = View.GONE
                ll_food_name.setOnClickListener(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.bill_mess_item,parent,false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
