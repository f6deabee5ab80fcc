/*
 * Lays out a combo set meal as an optional first row of fixed dishes followed by one row per
 * compose group. Each group row has a title, a progress label and a nested dish list.
 * getItemCount, getItemViewType and getRealComposeTitlePosition must agree: a fixed row exists
 * only when FixedDishInfo is non-empty, and it then shifts every group index by one. Every bind
 * builds new child adapters. A taste click from a child is passed upward with the other argument
 * null. A count change from a child is reported through onChangeSelectFoodListener, and it also
 * rewrites that group's progress label.
 */
package com.bralario.activity.home.mealself.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.bean.CombineSetMealBean
import com.bralario.activity.home.bean.FixedDishInfo
import com.bralario.activity.home.bean.GroupComposeDishInfo
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvCombineSetMealFoodAdapter(var combineSetmealBean: CombineSetMealBean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnChangeSelectFoodListener {
        fun onChangeSelectFood()
    }

    var onChangeSelectFoodListener : OnChangeSelectFoodListener? = null
    /**
     * These two constants are compared only inside this adapter, so the only requirement is that
     * they differ.
     */
    var VIEW_TYPE_FIXED = 0x00000001
    var VIEW_TYPE_COMBINE = 0x00000002

    interface OnClickTasteListener {
        fun onClickTaste(fixedDishInfo: FixedDishInfo?, combinefood: GroupComposeDishInfo?)
    }

    var onClickTasteListener: OnClickTasteListener? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than VIEW_TYPE_FIXED gets the compose group layout.
        if (viewType == VIEW_TYPE_FIXED) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_rv_fixed_food_title, parent, false)
            return FixedFoodViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_rv_combine_food_title, parent, false)
            return CombineFoodViewHolder(view)
        }
    }


    override fun getItemCount(): Int {
        // With 3 fixed dishes and 2 groups this gives 1 + 2 = 3 rows; with no fixed dishes and 2
        // groups it gives 2.
        return (if (combineSetmealBean.FixedDishInfo.isNullOrEmpty()) 0 else 1) + combineSetmealBean.ComposeDishInfo.size
    }

    /**
     * Position 0 is the fixed row only when fixed dishes exist; every other position is a compose
     * group.
     */
    override fun getItemViewType(position: Int): Int {
        if (!combineSetmealBean.FixedDishInfo.isNullOrEmpty()) {
            //有固定菜
            if (position == 0) return VIEW_TYPE_FIXED
            return VIEW_TYPE_COMBINE
        }
        return VIEW_TYPE_COMBINE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch follows the holder class, which onCreateViewHolder chose from the view type.
        if (holder is FixedFoodViewHolder) {
            holder.itemView.findViewById<RecyclerView>(R.id.rv_fixed_food).layoutManager =
                LinearLayoutManager(holder.itemView.context)
            val fixedDishInfo = combineSetmealBean.FixedDishInfo
            // A new nested adapter is created on each bind, with the fixed list handed over as is.
            val adapter = RvCombineSetMealFixedFoodAdapter(fixedDishInfo)
            holder.itemView.findViewById<RecyclerView>(R.id.rv_fixed_food).adapter = adapter
            adapter.onClickTasteListener = object : RvCombineSetMealFixedFoodAdapter.OnClickTasteListener{
                override fun onClickTaste(fixedDishInfo: FixedDishInfo) {
                    // Fixed dish taste clicks are forwarded with null in place of a group dish.
                    onClickTasteListener?.onClickTaste(fixedDishInfo,null)
                }
            }
        } else if (holder is CombineFoodViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv_combine_food_title).text =
                combineSetmealBean.ComposeDishInfo[this.getRealComposeTitlePosition(position)].ComposeName
            holder.itemView.findViewById<RecyclerView>(R.id.rv_combine_food).layoutManager =
                LinearLayoutManager(holder.itemView.context)
            // A fresh child adapter is created for the group that this position maps to.
            var rvCombineSetMealCombineFoodAdapter: RvCombineSetMealCombineFoodAdapter? = null
            rvCombineSetMealCombineFoodAdapter = RvCombineSetMealCombineFoodAdapter(
                combineSetmealBean.ComposeDishInfo[this.getRealComposeTitlePosition(position)],
            )
            holder.itemView.findViewById<RecyclerView>(R.id.rv_combine_food).adapter =
                rvCombineSetMealCombineFoodAdapter
            rvCombineSetMealCombineFoodAdapter.onChangeCombineFoodNumberListener = object :
                RvCombineSetMealCombineFoodAdapter.OnChangeCombineFoodNumberListener {
                override fun onChangeCombineNumber(distanceNum: Int, alreadySelectNum: Int) {
                    // The parent listener is notified before the label changes. Because the
                    // initial call below also runs this code, the listener fires on every bind as
                    // well as on user changes.
                    onChangeSelectFoodListener?.onChangeSelectFood()
                    // A full group shows the finished text, and this check takes precedence over
                    // the count checks below.
                    if (rvCombineSetMealCombineFoodAdapter.getComposeDishTotalNumsIsEnough()) {

                        holder.itemView.findViewById<TextView>(R.id.tv_combine_food_title_is_enough).text =
                            StringUtils.getString(R.string.string_select_finish)
                        return
                    }
                    // With nothing selected, the title shows the full composeNum.
                    if (alreadySelectNum == 0) {
                        // This case shows the group's ComposeNum rather than distanceNum. The
                        // qualified this is needed because the code runs inside the listener
                        // object.
                        holder.itemView.findViewById<TextView>(R.id.tv_combine_food_title_is_enough).text =
                            "(" + StringUtils.getString(R.string.string_still_require) + combineSetmealBean.ComposeDishInfo[this@RvCombineSetMealFoodAdapter.getRealComposeTitlePosition(
                                position
                            )].ComposeNum + StringUtils.getString(R.string.string_normal_unit) + ")"
                        return
                    }
                    // For 1 selected and 2 remaining, the label reads "(", already_select, "1",
                    // the unit, ",", still_require, "2", the unit, ")".
                    holder.itemView.findViewById<TextView>(R.id.tv_combine_food_title_is_enough).text =
                        "(" + StringUtils.getString(R.string.string_already_select) + alreadySelectNum + StringUtils.getString(
                            R.string.string_normal_unit
                        ) + "," + StringUtils.getString(R.string.string_still_require) + distanceNum + StringUtils.getString(
                            R.string.string_normal_unit
                        ) + ")"
                }

            }
            // The title is set here from the group's current selections, so a rebound row shows
            // them as after the last change.
            rvCombineSetMealCombineFoodAdapter.onChangeCombineFoodNumberListener?.onChangeCombineNumber(
                rvCombineSetMealCombineFoodAdapter.getComposeDistanceTotalNum(), rvCombineSetMealCombineFoodAdapter.getComposeDishTotalNums())
            // Group dish taste clicks are forwarded with null in place of a fixed dish.
            rvCombineSetMealCombineFoodAdapter?.onClickTasteListener = object : RvCombineSetMealCombineFoodAdapter.OnClickTasteListener{
                override fun onClickTaste(combinefood: GroupComposeDishInfo) {
                    onClickTasteListener?.onClickTaste(null,combinefood)
                }

            }
        }
    }

    /**
     * With fixed dishes, adapter position 1 maps to group 0; without them, position 0 maps to
     * group 0.
     */
    fun getRealComposeTitlePosition(positionInAdapter: Int): Int =
        if (combineSetmealBean.FixedDishInfo.isNullOrEmpty()) positionInAdapter else positionInAdapter - 1

    /**
     * Neither holder keeps view fields; each class only marks which kind of row it holds.
     */
    class FixedFoodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class CombineFoodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
