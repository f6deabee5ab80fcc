/*
 * Pages over a fixed list of fragments given at construction. The page count is the list size, and
 * each page is the stored fragment at that position.
 */
package com.bralario.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

//通用adapter
class VpBaseAdapter(supportFragmentManager: FragmentManager?, fragmentList: ArrayList<Fragment>) :
    FragmentPagerAdapter(supportFragmentManager!!) {

    lateinit var fragmentList: ArrayList<Fragment>

    init {
        this.fragmentList = fragmentList
    }

    /**
     * Returns the stored instance as it is, without creating a new fragment per call.
     */
    override fun getItem(position: Int): Fragment {
        var fragment=fragmentList.get(position)
        return fragment
    }

    override fun getCount(): Int {
        return fragmentList.size

    }
}
