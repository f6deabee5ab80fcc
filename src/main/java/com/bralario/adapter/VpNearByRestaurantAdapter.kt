package com.bralario.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the nearby-restaurant screen: the list first, then the map. TabLayout.setupWithViewPager
 * builds its tabs from getPageTitle, so the titles follow the same order as the fragments.
 */
class VpNearByRestaurantAdapter(fragmentManager: FragmentManager, private val fragmentList: ArrayList<Fragment>) :
    FragmentPagerAdapter(fragmentManager) {

    private val titles = arrayOf("列表", "地图")

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position < titles.size) titles[position] else null
    }
}
