/*
 * Shows the dishes of one combo group as rows with add and remove buttons, and keeps each dish's
 * count in the shared groupComposeInfo. The total of all counts is capped at ComposeNum. Each tap
 * changes one dish's uploadDishNumber and reports the portions left and the total selected through
 * onChangeCombineFoodNumberListener. It then rebinds every row so the add icon and the remove
 * button match the new totals. The three counting methods read the same list, so they agree with
 * what the rows show.
 */
package com.bralario.activity.home.mealself.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.bean.ComposeDishInfo
import com.bralario.activity.home.bean.GroupComposeDishInfo
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 *  组合菜品列表适配器（搭配组合）
 */
class RvCombineSetMealCombineFoodAdapter(var groupComposeInfo : ComposeDishInfo) : RecyclerView.Adapter<RvCombineSetMealCombineFoodAdapter.ViewHolder>() {

    var onClickTasteListener: OnClickTasteListener? = null
    /**
     * Called after every accepted add or remove with the portions still open and the total
     * selected; when it is null the change still happens but nobody is told.
     */
    var onChangeCombineFoodNumberListener: OnChangeCombineFoodNumberListener? = null

    /**
     *  点击口味的回调接口
     */
    interface OnClickTasteListener {
        fun onClickTaste(combinefood: GroupComposeDishInfo)
    }

    /**
     *  选择组合菜品模块的加减回调接口
     */
    interface OnChangeCombineFoodNumberListener{
        // 更改之后，更新数量
        fun onChangeCombineNumber(combineDistance : Int, alreadySelectNum : Int)
    }


    /**
     * Holds no cached views; onBindViewHolder looks each child up by id on every bind.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v : View?  = LayoutInflater.from(parent.context).inflate(R.layout.layout_combine_setmeal_combine_food_item, parent, false)

        return ViewHolder(v!!)
    }

    override fun getItemCount(): Int {
        // One row per dish in the group; an empty list shows no rows.
        return groupComposeInfo.GroupComposeDishInfo.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tvFoodName : TextView = holder.itemView.findViewById(R.id.tv_food_name)
        tvFoodName.text = groupComposeInfo.GroupComposeDishInfo[position].DishName

        val tvNumber : TextView = holder.itemView.findViewById(R.id.tv_count)
        tvNumber.text = groupComposeInfo.GroupComposeDishInfo[position].uploadDishNumber.toString()

        // 当前数量与减少图标的显示条件
        if (groupComposeInfo.GroupComposeDishInfo[position].uploadDishNumber == 0){
            holder.itemView.findViewById<ImageView>(R.id.iv_reduction).visibility = View.INVISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_count).visibility = View.INVISIBLE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_reduction).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
        }
        
        ImageViewUtils.showImage(holder.itemView.context,holder.itemView.findViewById<ImageView>(R.id.iv_food_small)!!,groupComposeInfo.GroupComposeDishInfo[position].SmallImg,R.drawable.icon_placeholder_square,R.drawable.icon_placeholder_square)


        // Once the group is full, every row shows the disabled add icon; the add click handler
        // below enforces the same cap on its own.
        if (getComposeDishTotalNumsIsEnough()){
            holder.itemView.findViewById<ImageView>(R.id.iv_add).setImageResource(R.drawable.icon_add_disable)
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_add).setImageResource(R.drawable.add_yuan)
        }


        // 点击减少
        holder.itemView.findViewById<ImageView>(R.id.iv_reduction).setOnClickListener(View.OnClickListener {
            // Ignores taps while the button is hidden, which is whenever this dish's count is
            // zero.
            if(holder.itemView.findViewById<ImageView>(R.id.iv_reduction).visibility != View.VISIBLE){
                return@OnClickListener
            }else{
                // Keeps the count from going below zero.
                if(groupComposeInfo.GroupComposeDishInfo[position].uploadDishNumber > 0){
                    groupComposeInfo.GroupComposeDishInfo[position].uploadDishNumber -= 1
                }

                // 更改数量,组合剩余份数与以选菜品数量
                onChangeCombineFoodNumberListener?.onChangeCombineNumber(getComposeDistanceTotalNum(),getComposeDishTotalNums())

                // Refreshes all rows rather than one, because reaching or leaving the cap changes
                // the add icon on every row.
                notifyDataSetChanged()
            }

        })

        // 点击增加
        holder.itemView.findViewById<ImageView>(R.id.iv_add).setOnClickListener(View.OnClickListener {


           // 如果达到选择个数的上限，则不予处理
            if(getComposeDishTotalNumsIsEnough()){
               return@OnClickListener
            }else{
                // Uses the position captured at bind time; the full refresh after each change
                // rebinds all rows, so the captured positions are renewed.
                groupComposeInfo.GroupComposeDishInfo[position].uploadDishNumber +=1

                // 更改数量,组合剩余份数与以选菜品数量
                onChangeCombineFoodNumberListener?.onChangeCombineNumber(getComposeDistanceTotalNum(),getComposeDishTotalNums())

                notifyDataSetChanged()
            }


        })

        // 是否显示最后一行底线
        if(position == groupComposeInfo.GroupComposeDishInfo.size - 1){
            holder.itemView.findViewById<View>(R.id.view_bottom_line).visibility = View.GONE
        }else{
            holder.itemView.findViewById<View>(R.id.view_bottom_line).visibility = View.VISIBLE
        }

    }

    /**
     * 获得组合还剩多少份
     */
    fun getComposeDistanceTotalNum() : Int{
        // Example: ComposeNum "3" with dish counts 1 and 1 gives 3 - 2 = 1 portion left.
        return StringUtils.parseInt(groupComposeInfo.ComposeNum) - getComposeDishTotalNums()
        // 减去已选的组合菜品数量
    }

    /**
     * 判断是否已经达到选择个数的上限
     */
    fun getComposeDishTotalNumsIsEnough()  : Boolean{
        // Uses >= so a total at or above the limit counts as full; with ComposeNum "2" and a total
        // of 2, further adds are blocked.
        if(getComposeDishTotalNums() >= StringUtils.parseInt(groupComposeInfo.ComposeNum)){
            return true
        }else{
            return false
        }
    }

    /**
     * 获取同一个折扣下的组合菜品，已经选了多少份
     */
    fun getComposeDishTotalNums() : Int{
        // Sums uploadDishNumber over every dish in the group; counts 2, 0 and 1 give 3.
        var allFoodNumbers = 0
        for (food in groupComposeInfo.GroupComposeDishInfo){
            allFoodNumbers += food.uploadDishNumber
        }
        return allFoodNumbers
    }
}
