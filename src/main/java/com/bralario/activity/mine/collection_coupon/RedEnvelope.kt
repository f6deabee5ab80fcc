/*
 * Hosts two MineEnvelopeFragment pages in a ViewPager, with a TabLayout linked to it. The first
 * page is flagged as the valid list and the second is not. Both pages get the caller's
 * TRANS_IS_REDCOUPON_CHECKED flag.
 */
package com.bralario.activity.mine.collection_coupon

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.bralario.adapter.VpDeliverRedEnvelopeAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.fragment.MineEnvelopeFragment
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RedEnvelope : KotlinBaseActivity() {
    var isNeedCheck = false
    private val fragmentArrayList =
        ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.red_envelope_mine)

        // Defaults to false when the caller leaves out the extra.
        isNeedCheck = intent.getBooleanExtra("TRANS_IS_REDCOUPON_CHECKED", false)

        findViewById<Toolbar>(R.id.index_toolbar).run {
            setNavigationOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv_title).run {
            text = StringUtils.getString(R.string.string_my_red_envelope)
        }

        // Index 0 gives IS_DELIVERY_RED_ENVELOPE_VALID true and index 1 gives false. The list
        // order is the page order.
        for (index in 0..1) {
            val envelopeFragment = MineEnvelopeFragment()
            var bundle = Bundle()
            bundle.putBoolean("IS_DELIVERY_RED_ENVELOPE_VALID", index == 0)
            bundle.putBoolean("TRANS_IS_REDCOUPON_CHECKED", isNeedCheck)
            envelopeFragment.arguments = bundle
            fragmentArrayList.add(envelopeFragment)
        }
        findViewById<ViewPager>(R.id.vp_red_envelope).run {
            adapter =
                VpDeliverRedEnvelopeAdapter(
                    supportFragmentManager,
                    fragmentArrayList
                )
        }

        findViewById<TabLayout>(R.id.tablayout_red_envelope).run {
            // Links the tabs to the pager, so tab labels come from the adapter's page titles and
            // selection stays in sync both ways.
            setupWithViewPager(this@RedEnvelope.findViewById(R.id.vp_red_envelope))
        }
    }
}
