/*
 * Shows restaurant images in a ViewPager, one banner-layout page per URL in the list. The same
 * placeholder drawable is passed for both image fallbacks, and the pages have no click handling.
 */
package com.bralario.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bralario.util.ImageViewUtils
import com.lanlavo.tudali.R
import java.util.ArrayList

/**
 * @explain：餐厅轮播
 */
class PagerReataruantAdapter(mImageList: List<String>) : PagerAdapter() {
    var mInfoList = mImageList as ArrayList<String>
    /**
     * Each inflated view is its own page key, so it matches the object that instantiateItem
     * returns.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getCount(): Int {
        return mInfoList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = View.inflate(container.context, R.layout.item_layout_home_banner, null)
        ImageViewUtils.showImage(container.context, view.findViewById<ImageView>(R.id.ivBannerItem), mInfoList[position], R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        // The view must be attached to the container here, because the pager only keeps the
        // returned object and does not add it itself.
        container.addView(view)
        return view
    }
}
