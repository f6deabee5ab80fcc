/*
 * Fills the home header's row of titled icons, taking the item count and titles from a
 * string-array resource of the activity and the local icons from a parallel drawable-array
 * resource. Server image URLs passed to updateImageServers replace the local icons only when their
 * count equals the title count, and the local drawable is then given to ImageViewUtils.showImage
 * as its fallback images. Clicks report the bound position to the listener set through
 * setOnItemClick. Without an activity, the adapter reports zero items and binds nothing.
 */
package com.lanlavo.tudali.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bralario.util.ImageViewUtils
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

class RvHomeHeaderMiddleAdapter : RecyclerView.Adapter<RvHomeHeaderMiddleAdapter.ViewHolder>{

    var mOnItemClickListener: OnRvItemClickListener? = null
    var imageServerIcons = ArrayList<String>()
    var activity: Activity? = null

    fun setOnItemClick(mListener : OnRvItemClickListener) {
        this.mOnItemClickListener = mListener
    }

    /**
     * Copies into the adapter's own list, so later edits to the caller's list are not shown until
     * the next call; every item is then redrawn.
     */
    fun updateImageServers(imageServerIcons : ArrayList<String>){
        this.imageServerIcons.clear()
        this.imageServerIcons.addAll(imageServerIcons)
        LogUtils.d("imagersdrewr",Gson().toJson(this.imageServerIcons).toString())
        notifyDataSetChanged()
    }


    constructor() : super()
    constructor(activity: Activity?) : this() {
        this.activity = activity
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Inflating with a null parent means the item root's layout params are not resolved
         * against the RecyclerView.
         */
        val view = View.inflate(parent.context, R.layout.item_rv_home_header_middle_rv_itemlayout, null)

        val viewHolder = ViewHolder(view)
        return viewHolder

    }

    override fun getItemCount(): Int {
        return activity?.resources?.getStringArray(R.array.string_home_middle_rv_titles)?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tvTabItem = holder.itemView.findViewById<TextView>(R.id.tvTabItem)
        val string_home_middle_rv_title = activity?.resources?.getStringArray(R.array.string_home_middle_rv_titles)?.get(position)
        tvTabItem.text = string_home_middle_rv_title

        // Gives icon_placeholder when the drawable array has no resource at this position, for
        // example when it is shorter than the titles array.
        val icons = activity?.resources?.obtainTypedArray(R.array.int_home_middle_rv_images)
                ?.getResourceId(position,R.drawable.icon_placeholder)


        // Server icons are used only when there is one for every title; otherwise fall back to local drawables
        if (imageServerIcons.size ==(activity?.resources?.getStringArray(R.array.string_home_middle_rv_titles)?.size?:0)) {
            if (icons != null) {
                activity?.let {
                    ImageViewUtils
                            .showImage(
                                    it,
                                    holder.itemView.findViewById(R.id.ivTabItem),
                                    imageServerIcons[position],
                                    icons, icons)
                }
            }
        }else{
            if (icons != null) {
                holder.itemView.findViewById<ImageView>(R.id.ivTabItem).setImageResource(icons)
            }

        }
        // Reports the position captured at bind time.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                mOnItemClickListener?.onItemClick(position)
            }
        })

    }
}
