/*
 * Builds a tabbed screen that holds one BalanceFragment per entry in the balance_types string
 * array. The array supplies both the page count and the tab titles. VpBaseWithTitlesAdapter pairs
 * the fragments with those titles, and the TabLayout mirrors the ViewPager.
 */
package com.bralario.activity.mine.collection_coupon

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.bralario.adapter.VpBaseWithTitlesAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.fragment.BalanceFragment
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

import java.util.ArrayList

class BalanceAvtivity: KotlinBaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.balance_activity)
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.sring_orders)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener { finish() }

        // Filled in the same order as stringResult, so fragment i matches title i.
        val arrayList = ArrayList<Fragment>()
        val stringResult = resources.getStringArray(R.array.balance_types)
        for(index in (0 until stringResult.size)){
            val balanceFragment = BalanceFragment()
            val bundle = Bundle()
            // The first tab lists payments
            bundle.putBoolean("IS_BALANCE_TYPE_PAY",index == 0)
            balanceFragment.arguments = bundle

            arrayList.add(balanceFragment)
        }

        // Both lists come from the same loop bound, so their sizes always match.
        var vpBaseAdapter = VpBaseWithTitlesAdapter(supportFragmentManager,arrayList,stringResult)
        findViewById<ViewPager>(R.id.vp_balance).adapter = vpBaseAdapter
        findViewById<TabLayout>(R.id.tablayout_balance).setupWithViewPager(findViewById<ViewPager>(R.id.vp_balance))
    }
}
