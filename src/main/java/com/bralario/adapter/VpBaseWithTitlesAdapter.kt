package com.bralario.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager of fragments with one tab title per page: page i is titled titles[i], so titles needs at
 * least as many entries as fragmentList.
 */
class VpBaseWithTitlesAdapter(
    fragmentManager: FragmentManager,
    var fragmentList: ArrayList<Fragment>,
    var titles: Array<String>
) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
