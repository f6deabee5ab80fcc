/*
 * Lists districts by name from DistrictModel entries, marking the one at selectDistrictPosition
 * with a light background and all others white. A tap reports its index to onRvItemClickListener
 * without changing the mark. The owner then calls updateDistinctPosition with that index, which
 * stores it and rebinds every item.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralario.sys.view.cityselect.model.DistrictModel
import com.bralario.util.DensityUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import java.util.ArrayList

class RvSelectDistrictAdapter(var districtList: ArrayList<DistrictModel>, var selectDistrictPosition: Int): RecyclerView.Adapter<RvSelectDistrictAdapter.ViewHolder>(){

    var onRvItemClickListener: OnRvItemClickListener? = null
    /**
     * Named differently on the JVM because the var already generates setOnRvItemClickListener.
     */
    @JvmName("setOnRvItemClickListenerFn") fun setOnRvItemClickListener(onRvItemClickListener: OnRvItemClickListener?) { this.onRvItemClickListener = onRvItemClickListener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_rv_select_district,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return districtList.size
    }

    override fun onBindViewHolder(viewholder: ViewHolder, position: Int) {

        viewholder.itemView.findViewById<TextView>(R.id.tv_district).setText(districtList[position].name)

        // The index passed is the one this holder was last bound at.
        viewholder.itemView.setOnClickListener {
            if (onRvItemClickListener != null) {
                onRvItemClickListener?.onItemClick(position)
            }
        }

        if (selectDistrictPosition == position) { //选中高亮
            viewholder.itemView.setBackgroundColor(StringUtils.getColor(R.color.alpha_gray_white))
        } else {
            viewholder.itemView.setBackgroundColor(StringUtils.getColor(R.color.white))
        }

        //设置底部间距
        var params = viewholder.itemView.layoutParams as RecyclerView.LayoutParams
        // A 200dp bottom margin goes only on the last entry: with 4 districts, index 3 gets it and
        // indexes 0 to 2 get zero, which also clears it from a reused view.
        if (position == districtList.size - 1) {
            params.setMargins(0, 0, 0, DensityUtils.dp2px(viewholder.itemView.context, 200F)) //底部间距
        } else {
            params.setMargins(0, 0, 0, 0) //底部间距
        }
        // Setting the params back makes the view use the new margins.
        viewholder.itemView.layoutParams = params
    }

    fun updateDistinctPosition(position: Int) {
        this.selectDistrictPosition = position
        // A full rebind is needed because the highlight is only applied in onBindViewHolder.
        this.notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
