/*
 * Shows dishes in a RecyclerView as images, with a fixed header image at adapter position 0 and
 * one row for each FoodInfo after it. getRealPosition turns an adapter position into a dishList
 * index. A tap on a dish image passes its FoodInfo to onClickFoodListener. A long press starts
 * FoodInfoActivity. The header row ignores both gestures, and item IDs are simply the adapter
 * positions.
 */
package com.bralario.activity.food.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.food.FoodInfoActivity
import com.bralario.activity.food.bean.FoodInfo
import com.bralario.util.ImageViewUtils
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

class RvFoodRankAdapter(
    var foodRankActivity: Activity,
    var dishList: List<FoodInfo>
) : RecyclerView.Adapter<RvFoodRankAdapter.ViewHolder>() {

    /**
     * This listener is optional: while it is null, taps on dish images do nothing.
     */
    var onClickFoodListener: OnclickFoodListener? = null

    init {
        // Stable IDs have to be enabled before the adapter is attached. getItemId supplies them by
        // returning the position.
        this.setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_rv_food_rank,
                parent,
                false
            )
        )

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.iv_food_item).setOnClickListener {
            // The header row has no dish behind it. For example, position 3 maps to dishList[2].
            if (position != 0) {
                onClickFoodListener?.onClickFoodListener(dishList[getRealPosition(position)])
            }
        }
        // A long press opens the dish's detail page, the image carried over as the shared element.
        holder.itemView.findViewById<ImageView>(R.id.iv_food_item).setOnLongClickListener { v ->
            if (position != 0) {
                val intent = Intent(foodRankActivity, FoodInfoActivity::class.java)
                intent.putExtra("trans_food_info", dishList[getRealPosition(position)])
                // This extra carries the dishList index, not the adapter position, so it is one
                // less.
                intent.putExtra("position", getRealPosition(position))
                foodRankActivity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(foodRankActivity, v, "trans_food_image").toBundle())
            }
            // Returning true consumes the long press for dish rows only. On the header it returns
            // false, so the press is not consumed.
            position != 0
        }
        if (position == 0) {
            holder.itemView.findViewById<ImageView>(R.id.iv_food_item)
                .setImageResource(R.drawable.icon_food_rank_item_head)
        } else {
            // This branch runs only for position 1 and above, so the index is never negative.
            val dishInfo = dishList[getRealPosition(position)]
            ImageViewUtils.showImage(
                holder.itemView.context,
                holder.itemView.findViewById<ImageView>(R.id.iv_food_item),
                dishInfo.AppSmallPhoto,
                R.drawable.icon_placeholder,
                R.drawable.icon_placeholder
            )

        }

    }

    override fun getItemCount(): Int {
        // The extra 1 is the header, so an empty dishList still shows one row.
        return dishList.size + 1
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    interface OnclickFoodListener {
        fun onClickFoodListener(foodId: FoodInfo)
    }

    /**
     * This is lateinit, so reading it before setOnItemClickListener has been called throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onRvItemClickListener: OnRvItemClickListener
    fun setOnItemClickListener(onItemClickListener: OnRvItemClickListener) {
        this.onRvItemClickListener = onItemClickListener
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    //第0项是头部布局，其余位置减一得到数据下标
    fun getRealPosition(position: Int): Int {
        return if (position == 0) 0 else position - 1
    }
}
