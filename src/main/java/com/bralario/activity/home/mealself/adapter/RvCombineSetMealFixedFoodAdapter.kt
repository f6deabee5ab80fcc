/*
 * Shows a flat list of fixed dishes, one row per FixedDishInfo, with its name, its small image (a
 * square placeholder is used while loading and on error) and its quantity. Rows are inflated in
 * onCreateViewHolder and filled by position in onBindViewHolder, reading fixedDishInfos directly
 * at bind time.
 */
package com.bralario.activity.home.mealself.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.bean.FixedDishInfo
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvCombineSetMealFixedFoodAdapter(
    var fixedDishInfos: List<FixedDishInfo>
) : RecyclerView.Adapter<RvCombineSetMealFixedFoodAdapter.ViewHolder>() {

    interface OnClickTasteListener {
        fun onClickTaste(fixedDishInfo: FixedDishInfo)
    }

    var onClickTasteListener: OnClickTasteListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_combine_setmeal_fixed_food_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count follows the list size, so an empty list shows no rows.
        return fixedDishInfos.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The ViewHolder keeps no view references, so each bind looks its views up by id again.
        holder.itemView.findViewById<TextView>(R.id.tv_food_name).text =
            fixedDishInfos[position].DishName
        ImageViewUtils.showImage(
            holder.itemView.context,
            holder.itemView.findViewById<ImageView>(R.id.iv_food_img),
            fixedDishInfos[position].SmallImg,
            R.drawable.icon_placeholder_square,
            R.drawable.icon_placeholder_square,
        )
        // The text is the string_x resource followed by the quantity as text; a quantity of 2
        // gives that resource text followed by "2".
        holder.itemView.findViewById<TextView>(R.id.tv_food_num).text =
            StringUtils.getString(R.string.string_x) + fixedDishInfos[position].DishQuantity
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
