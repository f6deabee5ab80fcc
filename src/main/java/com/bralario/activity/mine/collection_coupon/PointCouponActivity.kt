/*
 * Shows point coupons as tabbed pages, one PointCouponFragment for each entry in
 * AppConstants.FOODCOUPONTITLES. initView sets up the toolbar back button. initData then builds
 * the fragments, gives each a Boolean argument, and binds them to the ViewPager through
 * FoodCouponVpAdapter. Page order follows the title array.
 */
package com.bralario.activity.mine.collection_coupon

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.bralario.activity.mine.collection_coupon.adapter.FoodCouponVpAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.AppConstants
import com.lanlavo.tudali.R

class PointCouponActivity:KotlinBaseActivity() {
    /**
     * Filled once in initData in title order, which becomes the page order.
     */
    var pointCouponFragmentList=ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_point_coupon)
        initView()
        initData()
    }

    private fun initView() {
        // 工具栏
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

    }

    private fun initData() {
        for (i in 0 until AppConstants.FOODCOUPONTITLES.size){
            val pointCouponFragment =PointCouponFragment()

            val bundle = Bundle()
            // True only for the index whose title entry equals
            // R.string.string_effective_food_coupon; every other page gets false.
            bundle.putBoolean("ISSNAPUPCOUPONEFFECTIVE",R.string.string_effective_food_coupon == AppConstants.FOODCOUPONTITLES[i] )
            pointCouponFragment.arguments = bundle
            pointCouponFragmentList.add(pointCouponFragment)
        }

        // The adapter gets the list, so the page count equals the number of titles.
        val foodCouponVpAdapter = FoodCouponVpAdapter(supportFragmentManager, pointCouponFragmentList)
        findViewById<ViewPager>(R.id.vp_point_coupon).adapter = foodCouponVpAdapter
        // setupWithViewPager builds one tab per adapter page, using the adapter's page titles.
        findViewById<TabLayout>(R.id.tablayout_point_coupon).setupWithViewPager(findViewById(R.id.vp_point_coupon))


    }
}
