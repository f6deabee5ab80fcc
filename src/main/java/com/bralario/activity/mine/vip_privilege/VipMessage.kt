/*
 * Shows a static membership rank rules page whose toolbar back button closes it. VIPPrivilege
 * opens it from the wenhao button.
 */
package com.bralario.activity.mine.vip_privilege

import android.os.Bundle

import com.bralario.base.KotlinBaseActivity
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

import kotlinx.android.synthetic.main.vip_message.*

class VipMessage: KotlinBaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vip_message)
        index_toolbar.setNavigationOnClickListener {
            finish()
        }
        // Only the title is set in code.
        tv_title.text = StringUtils.getString(R.string.string_member_rank_rules)
    }
}
