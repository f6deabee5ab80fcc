package com.bralario.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bralario.util.AppConstants
import com.bralario.util.StringUtils

/**
 * Two red-envelope pages, the valid list first and the invalid list second; the tabs are titled
 * with the same valid/invalid titles as the food coupon pages.
 */
class VpDeliverRedEnvelopeAdapter(fragmentManager: FragmentManager, var fragmentList: ArrayList<Fragment>) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence? =
        StringUtils.getString(AppConstants.FOODCOUPONTITLES[position])
}
