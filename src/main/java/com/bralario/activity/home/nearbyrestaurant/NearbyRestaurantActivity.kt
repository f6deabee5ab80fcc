/*
 * Hosts the nearby restaurant screen: a toolbar whose back icon finishes the activity, a title,
 * and a NoScrollViewPager holding a list fragment and a map fragment with a TabLayout as its tab
 * strip. The order in which the fragments are added sets the page order, so the list is page 0 and
 * the map is page 1.
 */
package com.bralario.activity.home.nearbyrestaurant

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.bralario.adapter.VpNearByRestaurantAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.StringUtils
import com.bralario.view.NoScrollViewPager
import com.lanlavo.tudali.R

import java.util.ArrayList

class NearbyRestaurantActivity : KotlinBaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby_restaurant)

        findViewById<Toolbar>(R.id.index_toolbar)
            .setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText(StringUtils.getString(R.string.restaurant_title))

        val mFragments = ArrayList<Fragment>()
        val fragment1=NearbyRestaurantListFragment()
        val fragment2=NearbyRestaurantMapFragment()
        mFragments.add(fragment1)
        mFragments.add(fragment2)

        // The adapter is set before setupWithViewPager so the TabLayout can build its tabs from
        // the adapter's pages.
        findViewById<NoScrollViewPager>(R.id.vp_nearby).setAdapter(
           VpNearByRestaurantAdapter(
               supportFragmentManager,
               mFragments
           )
        )
        //tablayout绑定viewpager
        findViewById<NoScrollViewPager>(R.id.vp_nearby).addOnPageChangeListener(
           TabLayout.TabLayoutOnPageChangeListener(
               findViewById<TabLayout>(R.id.tab_nearby)
           )
        )
        findViewById<TabLayout>(R.id.tab_nearby).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.vp_nearby))
    }

}
