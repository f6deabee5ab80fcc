/*
 * Screen that shows a received push message. It reads the title and body strings from the
 * launching intent's extras under AppConstants.PUSH_TITLE and PUSH_CONTENT and puts them into the
 * layout's text views. The toolbar carries a fixed heading from resources.
 */
package com.bralario.sys.jpush

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.AppConstants
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * 显示推送内容。
 */
class ShowPushActivity : KotlinBaseActivity() {
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_push_msg)
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)
        var toolbar = findViewById<Toolbar>(R.id.index_toolbar)
        // The navigation button only finishes this activity, returning to whatever launched it.
        toolbar.setNavigationOnClickListener(View.OnClickListener { finish() })
        val tv_title = findViewById<View>(R.id.tv_title) as TextView
        tv_title.text = StringUtils.getString(R.string.push_msg_title)
        val tv_contentTitle = findViewById<View>(R.id.tv_content_title) as TextView
        // If the extra is absent, getStringExtra returns null and the TextView shows empty text.
        tv_contentTitle.text = intent.getStringExtra(AppConstants.PUSH_TITLE)
        val tv_content = findViewById<View>(R.id.tv_content) as TextView
        tv_content.text = intent.getStringExtra(AppConstants.PUSH_CONTENT)
    }
}
