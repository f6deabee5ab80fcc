/*
 * Turns a list of ActivityList items into RecyclerView rows inflated from list_item, filling each
 * row with the item's name, summary, Operatetime and an image loaded through ImageViewUtils. The
 * row count comes straight from mInformationList, so when that property is replaced the caller
 * must notify the adapter for rows to change. Row clicks go to the nullable onRvItemClickListener,
 * which can be set at any time, and are ignored while it is null.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.bean.ActivityList
import com.bralario.util.ImageViewUtils
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

class RvMoreActivitysAdapter(var mInformationList: List<ActivityList>) :
    RecyclerView.Adapter<RvMoreActivitysAdapter.ViewHolder>() {
    /**
     * Null until setOnItemClickListener is called. Each click handler reads this field when the
     * click happens, so a listener set after rows are bound still receives their clicks.
     */
    var onRvItemClickListener: OnRvItemClickListener? = null
    fun setOnItemClickListener(onRvItemClickListener: OnRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mInformationList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // ActivityMiddlePhoto is read before the text fields are filled and is handed to
        // ImageViewUtils.showImage further down.
        val activityMiddlePhoto = mInformationList[position].ActivityMiddlePhoto
        val textView =
            viewHolder.itemView.findViewById<TextView>(R.id.tv_title) //列表项里的 标题文本
        textView.text = mInformationList[position].ActivityName
        val textView1 = viewHolder.itemView.findViewById<TextView>(R.id.tv_desc) //列表项里的 描述文本
        textView1.text = mInformationList[position].Summary
        val textView2 = viewHolder.itemView.findViewById<TextView>(R.id.textView_date)
        textView2.text = mInformationList[position].Operatetime

        val context = viewHolder.itemView.context
        val imageView =
            viewHolder.itemView.findViewById<ImageView>(R.id.imageView_Item)
        // icon_placeholder is passed for both drawable arguments.
        ImageViewUtils.showImage(
            context,
            imageView,
            activityMiddlePhoto,
            R.drawable.icon_placeholder,
            R.drawable.icon_placeholder
        )
        // A new handler is set on every bind, so a recycled row reports the position it was most
        // recently bound to.
        viewHolder.itemView.setOnClickListener(View.OnClickListener {
            if (onRvItemClickListener != null) {
                onRvItemClickListener!!.onItemClick(position)
            }
        })
    }
}
