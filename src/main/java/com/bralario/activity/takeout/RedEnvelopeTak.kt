/*
 * Shows a titled screen with two swipeable tabbed pages, each a DeliverRedEnvelopeFragment given
 * an IS_DELIVERY_RED_ENVELOPE_VALID argument of true or false. The fragments are created and given
 * their arguments, then added to the list before the ViewPager adapter is built from it. The
 * TabLayout is then linked to that pager so its tabs follow the adapter's pages. The toolbar's
 * navigation button simply finishes the screen.
 */
package com.bralario.activity.takeout

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.bralario.adapter.VpDeliverRedEnvelopeAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.fragment.DeliverRedEnvelopeFragment
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RedEnvelopeTak : KotlinBaseActivity() {
    internal var redEnvelopeFragments :ArrayList<Fragment> = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.red_envelope)
        findViewById<TextView>(R.id.tv_title).text= StringUtils.getString(R.string.string_my_red_envelope)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The first page receives IS_DELIVERY_RED_ENVELOPE_VALID true and the second false; their
        // order in the list sets the page order.
        var deliverRedEnvelopeFragment1=DeliverRedEnvelopeFragment()
        var args1=Bundle()
        args1.putBoolean("IS_DELIVERY_RED_ENVELOPE_VALID",true)
        deliverRedEnvelopeFragment1.arguments = args1

        var deliverRedEnvelopeFragment2=DeliverRedEnvelopeFragment()
        var args2=Bundle()
        args2.putBoolean("IS_DELIVERY_RED_ENVELOPE_VALID",false)
        deliverRedEnvelopeFragment2.arguments = args2
        redEnvelopeFragments.add(deliverRedEnvelopeFragment1)
        redEnvelopeFragments.add(deliverRedEnvelopeFragment2)
        findViewById<ViewPager>(R.id.vp_red_envelope).adapter= VpDeliverRedEnvelopeAdapter(supportFragmentManager,redEnvelopeFragments)
        // setupWithViewPager builds the tabs from the page titles of the pager's adapter, so the
        // adapter is set on the line before.
        findViewById<TabLayout>(R.id.tablayout_red_envelope).setupWithViewPager(findViewById<ViewPager>(R.id.vp_red_envelope))
    }
}
