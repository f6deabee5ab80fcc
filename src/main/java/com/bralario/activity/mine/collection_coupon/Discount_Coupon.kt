/*
 * Shows coupons in tabs, one MineCouponFragment per entry in the status_types array. Each fragment
 * gets the value at the same index in status_types_params as its COUPON_TYPES_TRANS argument.
 * VpBaseWithTitlesAdapter uses status_types as the tab titles, and the TabLayout is linked to the
 * ViewPager.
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
import com.bralario.fragment.MineCouponFragment
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

import java.util.ArrayList

class Discount_Coupon: KotlinBaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discount_coupon_layout)
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_coupon_title)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener { finish() }
        val arrayList = ArrayList<Fragment>()
        val stringResult = resources.getStringArray(R.array.status_types)
        val stringResultParms = resources.getStringArray(R.array.status_types_params)
        for(index in (0 until stringResult.size)){
            val mineCouponFragment = MineCouponFragment()
            val bundle = Bundle()
            // The display label and the value passed to the fragment are kept apart. Only the
            // value from the params array reaches the fragment.
            bundle.putString("COUPON_TYPES_TRANS", stringResultParms[index])

            mineCouponFragment.arguments = bundle
            arrayList.add(mineCouponFragment)
        }
        // Fragments and titles share the loop's indexes, so page i shows stringResult[i].
        var vpBaseAdapter = VpBaseWithTitlesAdapter(supportFragmentManager,arrayList,stringResult)
        findViewById<ViewPager>(R.id.vp_coupon).adapter = vpBaseAdapter
        // Tabs are generated from the adapter, which is why this line comes after the adapter is
        // assigned.
        findViewById<TabLayout>(R.id.tablayout_coupon).setupWithViewPager(findViewById<ViewPager>(R.id.vp_coupon))
    }
}
