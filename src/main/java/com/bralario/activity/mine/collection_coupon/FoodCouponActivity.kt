/*
 * Shows food coupons in tabs, one FoodCouponListFragment per entry in
 * AppConstants.FOODCOUPONTITLES. It extends AppCompatActivity directly rather than
 * KotlinBaseActivity, so it sets its own navigation icon. Each fragment gets a flag that is true
 * only for the entry equal to R.string.string_effective_food_coupon, and FoodCouponVpAdapter
 * receives the fragment list.
 */
package com.bralario.activity.mine.collection_coupon

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.bralario.activity.mine.collection_coupon.adapter.FoodCouponVpAdapter
import com.bralario.util.AppConstants
import com.lanlavo.tudali.R

import java.util.ArrayList

class FoodCouponActivity : AppCompatActivity() {
    /**
     * Filled once in onCreate. The adapter is given this list, so page order follows
     * FOODCOUPONTITLES.
     */
    var foodCouponFragmentList: ArrayList<Fragment> = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_coupon)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        for (index in 0 until AppConstants.FOODCOUPONTITLES.size) {
            val foodCouponListFragment = FoodCouponListFragment()
            val bundle = Bundle()
            // This compares the resource id with the list element, not the resolved text, so only
            // an element holding that same id gets true.
            bundle.putBoolean("ISFOODCOUNPONEFFECTIVE", R.string.string_effective_food_coupon == AppConstants.FOODCOUPONTITLES.get(index))
            foodCouponListFragment.arguments = bundle
            foodCouponFragmentList.add(foodCouponListFragment)
        }

        findViewById<ViewPager>(R.id.vp_food_coupon).adapter = FoodCouponVpAdapter(supportFragmentManager, foodCouponFragmentList)
        // Linking the tabs after the adapter is assigned lets the TabLayout build its tabs from
        // the adapter.
        findViewById<TabLayout>(R.id.tablayout_food_coupon).setupWithViewPager(findViewById<ViewPager>(R.id.vp_food_coupon))
    }
}
