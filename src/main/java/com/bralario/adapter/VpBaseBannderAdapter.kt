package com.bralario.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bralario.util.ImageViewUtils
import com.lanlavo.tudali.R

/**
 * @explain：图片轮播，每页显示一个图片地址
 */
class VpBaseBannderAdapter(var imageUrls: List<String>) : PagerAdapter() {
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getCount(): Int {
        return imageUrls.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = View.inflate(container.context, R.layout.item_layout_home_banner, null)
        ImageViewUtils.showImage(container.context, view.findViewById<ImageView>(R.id.ivBannerItem), imageUrls[position], R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        container.addView(view)
        return view
    }
}
