/*
 * Shows a grid or list of privileges, pairing an image resource with a name at the same index. A
 * tap on a whole row reports that row's position to an optional listener.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

class RvPrivilegeAdapter(var privilegeNameList: ArrayList<String>, var privilegeImgs: ArrayList<Int>) : RecyclerView.Adapter<RvPrivilegeAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    var onItemClickListener: OnRvItemClickListener? = null
    /**
     * The explicit JVM name keeps this method from clashing with the setter Kotlin generates for
     * the property above.
     */
    @JvmName("setOnItemClickListenerFn") fun setOnItemClickListener(onItemClickListener: OnRvItemClickListener?) { this.onItemClickListener = onItemClickListener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_privilege_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The count comes from the image list, so privilegeNameList must be at least as long, or
     * binding reads past the end of the names.
     */
    override fun getItemCount(): Int = privilegeImgs.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<ImageView>(R.id.iv_img).setImageResource(privilegeImgs[position])
        viewHolder.itemView.findViewById<TextView>(R.id.tv_name).text = privilegeNameList[position]
        // Re-set on each bind so a recycled row reports its new position. Taps are ignored while
        // no listener is set.
        viewHolder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if(onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(position)
                }
            }
        })
    }

}
