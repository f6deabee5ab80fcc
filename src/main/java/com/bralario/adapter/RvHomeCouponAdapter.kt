/*
 * Renders coupons as image cards and opens a detail screen when a card is tapped. A tap first
 * notifies the optional onRvItemClickListener. It then starts CouponInfoActivity with the whole
 * coupon, its large image and its ID as extras, through TransAnimActivityUtil with the card image
 * passed under the name "ivCoupon". Binding also sets the card margins, giving the first card
 * extra top space, and loads the small image into the card.
 */
package com.bralario.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.coupon.CouponInfoActivity
import com.bralario.activity.home.coupon.bean.CouponListInfo
import com.bralario.util.DensityUtils
import com.bralario.util.ImageViewUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.TransAnimActivityUtil
import com.lanlavo.tudali.R

import java.io.Serializable

class RvHomeCouponAdapter(var mInformationList: List<CouponListInfo>) :
        RecyclerView.Adapter<RvHomeCouponAdapter.ViewHolder>() {
    /**
     * Optional; called with the position before the detail screen is launched.
     */
    var onRvItemClickListener: OnRvItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.coupon_grid_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mInformationList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Set again on every bind, so the click always refers to the current item.
        viewHolder.itemView.setOnClickListener {
            onRvItemClickListener?.onItemClick(position)
            val intent = Intent(viewHolder.itemView.context,CouponInfoActivity::class.java)
            // The cast throws ClassCastException unless CouponListInfo implements Serializable.
            intent.putExtra("CouponListInfo", mInformationList[position] as Serializable)
            intent.putExtra("TRANS_COUPON_IMG",mInformationList[position].AppBigImg)//传自己特有信息到详情界面
            // Extra keys are plain strings that the receiving activity has to read back under the
            // same names.
            intent.putExtra("TRANS_COUPON_ID",mInformationList[position].CouponID)
            // Casting the context to Activity fails if the list is hosted in a non-Activity
            // context; the card ImageView and the name "ivCoupon" go to the transition helper.
            TransAnimActivityUtil.transAnimObject(viewHolder.itemView.context as Activity, intent,
                    viewHolder.itemView.findViewById<ImageView>(R.id.iv_coupon), "ivCoupon")
        }

        // This cast holds only if rl_root is the inflated row's root, whose params the
        // RecyclerView supplies.
        var params: RecyclerView.LayoutParams = viewHolder.itemView.findViewById<RelativeLayout>(R.id.rl_root).layoutParams as RecyclerView.LayoutParams
        // First card: 10dp sides and 7dp top; other cards: 10dp sides and no top, set every bind
        // so recycled views reset.
        if (position == 0)
            params.setMargins(DensityUtils.dp2px(viewHolder.itemView.context,10f), DensityUtils.dp2px(viewHolder.itemView.context,7f), DensityUtils.dp2px(viewHolder.itemView.context,10f), 0);
       else
            params.setMargins(DensityUtils.dp2px(viewHolder.itemView.context,10f), 0, DensityUtils.dp2px(viewHolder.itemView.context,10f), 0);
        viewHolder.itemView.findViewById<RelativeLayout>(R.id.rl_root).layoutParams = params

        // The list shows AppSmallImg, while the click handler passes AppBigImg to the detail
        // screen.
        ImageViewUtils.showImage(viewHolder.itemView.context,viewHolder.itemView.findViewById<ImageView>(R.id.iv_coupon),mInformationList[position].AppSmallImg,R.drawable.icon_placeholder,R.drawable.icon_placeholder)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
