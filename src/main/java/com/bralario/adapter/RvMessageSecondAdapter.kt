/*
 * Binds each MessageDataBean to a row, copying title, time and text straight from the bean. The
 * red mark follows ReadFlag, and the image view shows only for a non-empty ImageUrl. Taps report
 * the row's current adapter position to the listener set through setOnRvItemClickListener.
 */
package com.bralario.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.message_center.bean.MessageDataBean
import com.bralario.util.ImageViewUtils
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

/**
 * The messages of one type (typeId is that type's MessageTypeID): title, time, text and, when the
 * message has one, its image. Unread messages (ReadFlag "N") show the red mark on the title bar.
 */
class RvMessageSecondAdapter(var messageDataBeans: ArrayList<MessageDataBean>, val typeId: String) :
    RecyclerView.Adapter<RvMessageSecondAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var onRvItemClickListener: OnRvItemClickListener? = null

    fun setOnRvItemClickListener(listener: OnRvItemClickListener) {
        onRvItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mine_messagecdata_vip_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = messageDataBeans.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val bean = messageDataBeans[position]
        val itemView = viewHolder.itemView
        itemView.findViewById<TextView>(R.id.message_title).text = bean.Title
        itemView.findViewById<TextView>(R.id.message_time).text = bean.AddTime
        itemView.findViewById<TextView>(R.id.message_content).text = bean.MessageContent
        itemView.findViewById<TextView>(R.id.message_title_bg).visibility =
            if (bean.ReadFlag == "N") View.VISIBLE else View.INVISIBLE
        val images = itemView.findViewById<ImageView>(R.id.images)
        // Both branches set visibility, so a recycled row that showed an image hides it again when
        // the new message has none. TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(bean.ImageUrl)) {
            images.visibility = View.GONE
        } else {
            images.visibility = View.VISIBLE
            ImageViewUtils.showImage(itemView.context, images, bean.ImageUrl, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        }
        itemView.setOnClickListener {
            onRvItemClickListener?.onItemClick(viewHolder.adapterPosition)
        }
    }
}
