/*
 * Serves a fixed list of coupon fragments to a ViewPager through FragmentPagerAdapter, one page
 * per list entry, and looks up each tab title by the same position in
 * AppConstants.FOODCOUPONTITLES.
 */
package com.bralario.activity.mine.collection_coupon.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bralario.activity.MyApp
import com.bralario.util.AppConstants
import com.bralario.util.StringUtil

class FoodCouponVpAdapter(fm: FragmentManager, var foodCouponFragmentList: ArrayList<Fragment>)
    : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = foodCouponFragmentList[position]

    override fun getCount(): Int = foodCouponFragmentList.size

    /**
     * The title array must have at least as many entries as the fragment list, or the index lookup
     * throws.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        val foodCouponTitle = StringUtil.getRString(MyApp.instance, AppConstants.FOODCOUPONTITLES[position])
        return foodCouponTitle
    }

}
