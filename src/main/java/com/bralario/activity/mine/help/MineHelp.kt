/*
 * Shows an announcement as HTML in a WebView. onCreate reads the announcement type from the
 * launching intent and uses it both as the toolbar title and as the query key. It configures the
 * WebView and registers observers on GetNoticeViewModel before calling getNoticeModel. The notice
 * result is rendered by loading its content with a viewport meta tag prepended, while query status
 * and error messages go to the observers returned by getQueryStatusObserver and
 * getErrorMsgObserver.
 */
package com.bralario.activity.mine.help

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.activity.mine.member_law_terms.NoticeRuleBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.viewmodel.GetNoticeViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.mine_help.*

class MineHelp : KotlinBaseActivity() {
    lateinit var webSettings: WebSettings
    var announceType: String = ""
    lateinit var getNoticeViewModel: GetNoticeViewModel
    // Prepended to every notice body so the HTML fragment lays out at device width, with scale
    // fixed at 1.0 so it cannot be zoomed.
    val loadHead = "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0\"/>"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_help)

        announceType = intent.getStringExtra("TRANS_ANNOUNCEMENT_TYPE")

        // 设置按钮
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        tv_title.text = announceType
        webSettings = webView_activityContent.getSettings()
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm =  WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Cached resources are used when present and the network only otherwise, so a reopened
        // notice can show stored content.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        getNoticeViewModel = ViewModelProviders.of(this).get(GetNoticeViewModel::class.java!!)
        lifecycle.addObserver(getNoticeViewModel)

        // 公告观察者
        val noticeObserver = Observer<NoticeRuleBean> {
            webView_activityContent.loadDataWithBaseURL("", loadHead+it?.content, "text/html", "UTF-8", "")
        }

        getNoticeViewModel.baseResultLiveData.observe(this, noticeObserver)

        getNoticeViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())

        // 错误信息返回
        getNoticeViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        getNoticeViewModel.getNoticeModel(announceType)
    }
}
