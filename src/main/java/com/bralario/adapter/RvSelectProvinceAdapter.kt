/*
 * Shows a list of province names and gives the row whose index equals selectProvincePosition a
 * grey-white background, with every other row white. A tap does not move the highlight itself. It
 * passes the row index to onRvItemClickListener, and the caller moves the highlight by calling
 * updateProvincePosition, which rebinds every row. provinceList and selectProvincePosition are
 * public mutable properties, and only updateProvincePosition tells the view to refresh.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralario.sys.view.cityselect.model.ProvinceModel
import com.bralario.util.DensityUtils
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.layout_item_rv_select_province.view.*

class RvSelectProvinceAdapter(var provinceList: ArrayList<ProvinceModel>, var selectProvincePosition: Int) : RecyclerView.Adapter<RvSelectProvinceAdapter.ViewHolder>() {
    var onRvItemClickListener: OnRvItemClickListener? = null
    // @JvmName gives this method its own JVM name, so it does not clash with the setter the
    // compiler generates for the public property above.
    @JvmName("setOnRvItemClickListenerFn") fun setOnRvItemClickListener(onRvItemClickListener: OnRvItemClickListener?) { this.onRvItemClickListener = onRvItemClickListener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_rv_select_province, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() =
            provinceList.size

    override fun onBindViewHolder(viewholder: ViewHolder, position: Int) {
        viewholder.itemView.apply {

            tv_province.text = provinceList[position].name
            LogUtils.d("selectprovincePosition", "p$selectProvincePosition--nowPosition$position")
            // Each bind sets the background explicitly, because a recycled row would otherwise
            // keep the highlight from its previous position. A value such as -1 matches no index,
            // so no row is highlighted.
            if (selectProvincePosition == position)
                setBackgroundColor(StringUtils.getColor(R.color.alpha_gray_white))
            else
                setBackgroundColor(StringUtils.getColor(R.color.white))
            // The last item gets extra bottom space
            val layoutParams = layoutParams as RecyclerView.LayoutParams
            // Only the last row gets the 200dp bottom margin. Other rows are reset to zero,
            // because a recycled view may still carry the margin from an earlier last-row bind.
            if (position == provinceList.size - 1)
                layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 200f))
            else
                layoutParams.setMargins(0, 0, 0, 0)
            this.layoutParams = layoutParams

            setOnClickListener {
                onRvItemClickListener?.onItemClick(position)
            }
        }
    }

    // Rebinds all rows instead of only the old and new ones, so both backgrounds change in one
    // call.
    fun updateProvincePosition(position: Int) {
        selectProvincePosition = position
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
