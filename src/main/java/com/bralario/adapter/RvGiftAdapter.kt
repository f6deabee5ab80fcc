/*
 * Displays gift entries, each with a small image, a name and a points value. The points text comes
 * from RSAUtils.getRSAStringToString applied to GiftIntegral, followed by the string_points
 * resource. A tap first notifies the optional OnRvItemClickListener, then starts GiftInfoActivity
 * with the tapped entry as an extra. The launch goes through TransAnimActivityUtil together with
 * the row's image view.
 */
package com.bralario.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.gift.GiftInfoActivity
import com.bralario.activity.home.gift.bean.GiftListInfo
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.ImageViewUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.util.TransAnimActivityUtil
import com.bralario.util.ViewUtils
import com.lanlavo.tudali.R

import java.io.Serializable

class RvGiftAdapter(var mInformationList: List<GiftListInfo>) : RecyclerView.Adapter<RvGiftAdapter.ViewHolder>() {
    var onItemClickListener: OnRvItemClickListener? = null
    /**
     * Does the same as assigning onItemClickListener directly.
     */
    fun setOnRvItemClickListener(onItemClickListener: OnRvItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    //ViewHolder不管是对ItemView还是对单个子视图的封装
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // 在这个方法当中去绑定子类的ViewHolder，生成ItemView对象，提高代码的复用性
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        //绑定自定义的布局，作为ItemView
        val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.rv_gift_item, viewGroup, false)
        //返回生成的ItemView对象
        return ViewHolder(inflate)
    }

    //获取到所要渲染列表的数量
    override fun getItemCount(): Int {
        return mInformationList.size
    }

    //RecyclerView会在这个方法当中对所有的ItemView进行相应的绑定操作
    override fun onBindViewHolder(viewholder: ViewHolder, position: Int) {
        // Loads AppImgSmall into iv_gift, with icon_placeholder passed for both drawable
        // arguments.
        ImageViewUtils.showImage(viewholder.itemView.context, viewholder.itemView.findViewById(R.id.iv_gift), mInformationList[position].AppImgSmall, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
         // 1. Gift name
        viewholder.itemView.findViewById<TextView>(R.id.tv_food_name).text = mInformationList[position].GiftName
// 2. Points;
        viewholder.itemView.findViewById<TextView>(R.id.tv_point).text = RSAUtils.getRSAStringToString(mInformationList[position].GiftIntegral).toString() + StringUtils.getString(R.string.string_points)
        // Only the first margin argument depends on parity. Position 0 gets (10,10,10,0), position
        // 1 gets (0,10,10,0), and position 2 gets (10,10,10,0) again.
        if (position % 2 == 0) {
            ViewUtils.setViewMargin(viewholder.itemView, 10,10,10, 0)
        } else {
            ViewUtils.setViewMargin(viewholder.itemView, 0,10,10, 0)
        }
        viewholder.itemView.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View) {
                // The listener runs before the activity is started and receives the position
                // captured at bind time.
                onItemClickListener?.onItemClick(position)
               val intent = Intent(v.context, GiftInfoActivity::class.java)
                // The as-cast throws ClassCastException at tap time if GiftListInfo does not
                // implement Serializable.
                intent.putExtra("TRANS_GIFT_INFO", mInformationList[position] as Serializable)
                // The row's context must be an Activity, or this cast throws. The image view and
                // the name "shareimg" are handed to TransAnimActivityUtil for the transition.
                TransAnimActivityUtil.transAnimObject(v.context as Activity, intent, viewholder.itemView.findViewById(R.id.iv_gift), "shareimg")

            }
        })
    }
}
