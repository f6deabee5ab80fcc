/*
 * Binds each MessageTypeBean to a row. The icon is loaded through ImageViewUtils with the
 * placeholder for both loading and failure, and the last-message line reads the first entry of the
 * type's message list. The listener is read when the row is tapped, so it may be set after
 * binding.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.message_center.bean.MessageTypeBean
import com.bralario.util.ImageViewUtils
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

/**
 * Message centre: one row per message type, with its icon, its name, the title of its latest
 * message and the number of its unread messages (ReadFlag "N").
 */
class RvMessageAdapter(var messageTypeBeans: ArrayList<MessageTypeBean>) :
    RecyclerView.Adapter<RvMessageAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var onRvItemClickListener: OnRvItemClickListener? = null

    fun setOnRvItemClickListener(listener: OnRvItemClickListener) {
        onRvItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_message_type, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = messageTypeBeans.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val bean = messageTypeBeans[position]
        val itemView = viewHolder.itemView
        ImageViewUtils.showImage(itemView.context, itemView.findViewById<ImageView>(R.id.iv_message_type_icon),
            bean.ImageUrl, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        itemView.findViewById<TextView>(R.id.tv_message_type_name).text = bean.MessageTypeName
        // An empty message list shows a blank line instead of reading element 0.
        itemView.findViewById<TextView>(R.id.tv_message_type_last).text =
            if (bean.message.isEmpty()) "" else bean.message[0].Title
        val unread = bean.message.count { it.ReadFlag == "N" }
        itemView.findViewById<TextView>(R.id.tv_message_unread).run {
            text = unread.toString()
            // The badge is hidden at zero, so a type with no unread messages shows no "0".
            visibility = if (unread > 0) View.VISIBLE else View.GONE
        }
        itemView.setOnClickListener {
            // adapterPosition is read at tap time, so it follows later inserts and removals; it
            // can be -1 (NO_POSITION) for a row being removed.
            onRvItemClickListener?.onItemClick(viewHolder.adapterPosition)
        }
    }
}
