/*
 * Builds a tabbed coupon screen with one SnapUpCouponFragment for each entry in
 * AppConstants.FOODCOUPONTITLES. Each fragment gets its effective flag before the pager adapter is
 * created, and the tabs are then built from that pager.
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

class MineCouponsActivity : KotlinBaseActivity() {
    var snapUpCouponFragmentList:ArrayList<Fragment> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_coupons)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        for (i in 0 until AppConstants.FOODCOUPONTITLES.size){
            val snapUpCouponFragment = SnapUpCouponFragment()
            val bundle = Bundle()
            // The entry is compared with the resource id itself, not with its text, so it yields
            // true only when the entry holds that id.
            bundle.putBoolean("ISSNAPUPCOUPONEFFECTIVE",R.string.string_effective_food_coupon == AppConstants.FOODCOUPONTITLES[i])
            snapUpCouponFragment.arguments = bundle
            snapUpCouponFragmentList.add(snapUpCouponFragment)
        }
        findViewById<ViewPager>(R.id.vp_mine_coupon).adapter = FoodCouponVpAdapter(supportFragmentManager,snapUpCouponFragmentList)
        // setupWithViewPager creates the tabs from the pager's adapter, so the adapter must be set
        // first.
        findViewById<TabLayout>(R.id.tablayout_mine_coupon).setupWithViewPager(findViewById<ViewPager>(R.id.vp_mine_coupon))
    }
}
