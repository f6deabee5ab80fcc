/*
 * Feeds MessageDataBean items into rows of the mine_messagecdata_vip_list layout, each showing
 * title, time and content under a red title background. getView inflates a row only when the
 * ListView offers no recycled one, and keeps the row's views in a ListViewHolder stored in the
 * view tag. It then passes that holder, possibly null, to setContentView, which writes the item at
 * that position into it. A null list behaves as an empty one.
 */
package com.bralario.activity.mine.message_center.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bralario.activity.mine.message_center.bean.MessageDataBean
import com.lanlavo.tudali.R

/**
 * Name  :消息中心列表适配器(VIP专享)
 */
class MessageRedPackageAdapter (context: Context,private val mMessageDatas:List<MessageDataBean>?):BaseAdapter() {
    private var mContext: Context? = null
    private var mLayoutInflater: LayoutInflater? = null

    /**
     * The inflater is fetched once and shared by every row inflated afterwards.
     */
    init {
        mContext = context

        if (mLayoutInflater == null) {
            mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

    }

    override fun getCount(): Int {
        // Zero rows for a null list means getView is never called with a position into it.
        return mMessageDatas?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        // Gives null for a null list; a position out of range throws from List.get.
        return mMessageDatas?.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Uses the position as the id, so ids are not tied to particular items.
        return  position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var vh: ListViewHolder? = null
        var convertView1 = convertView
        // A holder is created only here. A reused row gets its holder back by casting its tag, so
        // rows from any other source would fail that cast.
        if (convertView1 == null) {
            convertView1 = mLayoutInflater?.inflate(R.layout.mine_messagecdata_vip_list, null)

            if (convertView1 != null) {
                vh = getListViewHolder(convertView1)
            }
            convertView1?.tag = vh
        } else {
            vh =  convertView1.tag as ListViewHolder
        }

        // The holder is passed even when null; setContentView uses safe calls throughout, so a
        // null holder leaves the row unfilled instead of throwing.
        setContentView(vh, position)
        return convertView1!!
    }


    /**
     * 设置消息内容(各个布局)
     */
    private fun setContentView(vh: ListViewHolder?, position: Int) {
        // Stops on a null or empty list before indexing into it.
        if (mMessageDatas==null || mMessageDatas.size<=0)return

        var mdb = mMessageDatas.get(position)

        vh?.Title?.setText(mdb.Title)
        vh?.AddTime?.setText(mdb.AddTime)
        vh?.MessageContent?.setText(mdb.MessageContent)
        // The red background is applied on every bind, so a recycled row always shows it whatever
        // it held before.
        vh?.titleBg?.setBackgroundResource(R.drawable.message_center_item_top_red)
    }


    /**
     * 消息样式
     */
    inner class ListViewHolder {

        var titleBg: TextView? = null
        /**
         * 消息标题
         */
        var Title: TextView? = null

        /**
         * 创建时间
         */
        var AddTime: TextView?= null

        /**
         * 消息内容
         */
        var MessageContent: TextView? = null
        /**
         * 消息图片
         */
        var images: ImageView? = null
    }

    /**
     * 赋值到控件上
     */
    private fun getListViewHolder(convertView: View): ListViewHolder {
        // Every findViewById result is cast to a non-null widget, so a layout missing
        // message_title_bg or any other of these ids throws here.
        val vh = ListViewHolder()

        vh.titleBg=(convertView.findViewById(R.id.message_title_bg)) as TextView
        vh.Title=(convertView.findViewById(R.id.message_title)) as TextView
        vh.AddTime=(convertView.findViewById(R.id.message_time)) as TextView
        vh.MessageContent=(convertView.findViewById(R.id.message_content)) as TextView
        vh.images=(convertView.findViewById(R.id.images)) as ImageView

        return vh
    }

}
