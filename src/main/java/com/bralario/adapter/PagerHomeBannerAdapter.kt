/*
 * Feeds banner pages to a ViewPager from a list of ActivityList items. Each page inflates the
 * banner layout and loads the item's AdImageUrl with a placeholder drawable. Tapping a page opens
 * either the web or the native activity display screen, with the item passed as a serializable
 * extra.
 */
package com.bralario.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bralario.activity.home.ActivitiesDisplay
import com.bralario.activity.home.ActivityDisplayForWeb
import com.bralario.activity.home.bean.ActivityList
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import java.io.Serializable
import java.util.ArrayList

/**
 * @explain：轮播图适配
 */
class PagerHomeBannerAdapter(mInformationList: List<ActivityList>) : PagerAdapter() {
    var mInfoList: ArrayList<ActivityList>? = mInformationList as ArrayList<ActivityList>
    /**
     * The key object for each page is the inflated view that instantiateItem returns, so comparing
     * the two finds the page's view.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getCount(): Int {
        // A null list gives zero pages.
        return mInfoList?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = View.inflate(container.context, R.layout.item_layout_home_banner, null)
        // A null item or a null image URL is passed on as an empty string.
        ImageViewUtils.showImage(container.context, view.findViewById<ImageView>(R.id.ivBannerItem), mInfoList?.get(position)?.AdImageUrl
                ?: "", R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        container.addView(view)
        view.setOnClickListener {
            // The item is looked up again at click time, using the position captured when the page
            // was built.
            mInfoList?.get(position)?.let {
                showActivityPage(container.context, it)
            }
        }
        return view
    }

    /**
     * 跳转Activity页面
     */
    private fun showActivityPage(context: Context, item: Any?) {
        // An IsWeb equal to the string_y resource picks ActivityDisplayForWeb, and any other value
        // picks ActivitiesDisplay. In both cases the item travels under the TRANS_ACTIVITY_LIST
        // extra key.
        context.startActivity(Intent(context, if (StringUtils.getString(R.string.string_y) == (item as ActivityList).IsWeb) ActivityDisplayForWeb::class.java else ActivitiesDisplay::class.java).putExtra("TRANS_ACTIVITY_LIST", item as Serializable))
    }
}
