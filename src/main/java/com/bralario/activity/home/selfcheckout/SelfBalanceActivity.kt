/*
 * Payment screen that shows a scan page and a QR-code page in a NoScrollViewPager, switched
 * through a two-tab TabLayout. Pages and tabs are matched by index: scan is at 0 and QR code at 1.
 * For that reason, the order of fragments.add and addTab must stay the same. Two listeners keep
 * the pager and the tabs in step in both directions. The window is raised to full brightness while
 * the screen is shown.
 */
package com.bralario.activity.home.selfcheckout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.bralario.adapter.VpBaseAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.StringUtils
import com.bralario.view.NoScrollViewPager
import com.lanlavo.tudali.R

class SelfBalanceActivity : KotlinBaseActivity() {
    internal var fragments = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The attributes are changed on a copy and written back through window.attributes, because
        // editing them alone does not apply the new brightness.
        val attributes = this.window.attributes
        attributes.screenBrightness = 1.0f
        this.window.attributes = attributes
        setContentView(R.layout.self_balance_activity)
        // The QR fragment is created first but added second, so index 0 is the scan page.
        val fragmentQrcode = PayQrcodeFragment()
        val fragmentScan = PayScanFragment()
        fragments.add(fragmentScan)
        fragments.add(fragmentQrcode)
        val vpBaseAdapter = VpBaseAdapter(supportFragmentManager, fragments)
        val nsp_pay = findViewById<NoScrollViewPager>(R.id.nsp_pay)
        nsp_pay.adapter = vpBaseAdapter
        val tablayout_pay = findViewById<TabLayout>(R.id.tablayout_pay)
        // Tab 0 (scan) and tab 1 (QR code) line up with the fragment list indices.
        tablayout_pay.addTab(tablayout_pay.newTab().setCustomView(setTablayoutItemView(R.drawable.saomiao_bg, StringUtils.getString(R.string.string_scan))))
        tablayout_pay.addTab(tablayout_pay.newTab().setCustomView(setTablayoutItemView(R.drawable.erweima_bg, StringUtils.getString(R.string.string_qrcode))))
        // Swiping the pager selects the matching tab, and selecting a tab moves the pager. Without
        // both listeners, the tabs and pages could drift apart.
        nsp_pay.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tablayout_pay))
        tablayout_pay.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(nsp_pay))


    }

    /**
     * Builds a custom tab view from an icon resource and a title string, inflated with no parent
     * so the TabLayout decides its sizing.
     */
    private fun setTablayoutItemView(imgResource: Int, tvTitle: String): View {
        val item = LayoutInflater.from(this@SelfBalanceActivity)
            .inflate(R.layout.layout_item_tablayout_pay, null)
        val ivIcon = item.findViewById<ImageView>(R.id.iv_tab_item)
        val tvTabText = item.findViewById<TextView>(R.id.tv_tab_item)
        ivIcon.setImageResource(imgResource)
        tvTabText.text = tvTitle
        return item
    }

}
