/*
 * Shows a notice page in a WebView. onCreate sets up the toolbar, title and web settings, then
 * processLogic gets the view model, links it to the activity lifecycle, attaches handlers for
 * result, status and error, and only then asks for the notice. A successful result is loaded as
 * inline HTML with a viewport tag in front of it.
 */
package com.bralario.activity.mine.member_association

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.activity.mine.member_law_terms.NoticeRuleBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetNoticeViewModel
import com.lanlavo.tudali.R

class MemberAssociation : KotlinBaseActivity() {
    private var webSettings: WebSettings? = null

    /**
     * This tag goes before the fetched HTML so the page lays out at device width with zoom fixed
     * at 1.0.
     */
    private val loadHead: String = "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0\"/>"

    lateinit var getNoticeViewModel: GetNoticeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_member_association)
        val toolbar = findViewById<View>(R.id.index_toolbar) as Toolbar
        toolbar.setNavigationOnClickListener { finish() }
        val titles = findViewById<View>(R.id.tv_title) as TextView
        titles.text = StringUtils.getString(R.string.mine_member_association_title)
        val webView = findViewById<View>(R.id.webView_activityContent) as WebView
        webSettings = webView.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN//适应内容大小
        // Cached resources are used when present, even if stale, and the network is used only when
        // nothing is cached.
        webSettings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        processLogic()
    }

    protected fun processLogic() {

        //获取公告内容
        getNoticeViewModel = ViewModelProviders.of(this).get(GetNoticeViewModel::class.java)

        // The view model is a lifecycle observer, so registering it here gives it this activity's
        // lifecycle events before any request is made.
        lifecycle.addObserver(getNoticeViewModel)

        //公告内容回调
        val getNoticeObserver = Observer<NoticeRuleBean> { it ->
            if (it?.Result ?: false) {
                findViewById<WebView>(R.id.webView_activityContent).loadDataWithBaseURL("", loadHead + it?.content, "text/html", "UTF-8", "")
            } else {
                T.showShort(this@MemberAssociation, "请求失败")
            }

        }
        getNoticeViewModel.baseResultLiveData.observe(this, getNoticeObserver)

        getNoticeViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())

        getNoticeViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        // The request is sent last, after all three LiveData handlers are attached, so the result,
        // status and error it posts reach the handlers above.
        getNoticeViewModel.getNoticeModel(StringUtils.getString(R.string.params_get_notice))
    }
}
