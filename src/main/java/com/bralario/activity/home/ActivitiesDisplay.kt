/*
 * Shows one activity passed in through the intent extra "TRANS_ACTIVITY_LIST": its big photo loads
 * in one web view, its HTML details in another, and its name, date and like count fill text views.
 * Tapping the like area asks StartLikeVieModel to like the activity. The view model's LiveData
 * then report back: on success the count is updated, "activity.add.zan" is broadcast with the ID,
 * and further likes are blocked for this screen. The toolbar menu shares the activity's name and
 * photo URLs through OnekeyShare.
 */
package com.bralario.activity.home

import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.sharesdk.onekeyshare.OnekeyShare

import com.mob.MobSDK
import com.bralario.activity.home.bean.ActivityList
import com.bralario.activity.home.bean.ZanResultMsg
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.StartLikeVieModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activities_display.*

class ActivitiesDisplay : KotlinBaseActivity() {
    private var activityBean: ActivityList? = null
    // Filled from the bean in onCreate; if the extra is missing, toString on the null ID yields
    // the text "null".
    var activityID = ""
    lateinit var startLikeVieModel: StartLikeVieModel
    // Set only after a successful like, so later taps show the already-liked message instead of
    // calling startLike again; being a plain field, it starts false again when the activity is
    // recreated.
    var hasClickGood = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activities_display)
        tv_title.text = StringUtils.getString(R.string.string_activity_show_title)
        index_toolbar.setNavigationIcon(R.drawable.icon_back_white)
        index_toolbar.setNavigationOnClickListener { this@ActivitiesDisplay.finish() }
        index_toolbar.inflateMenu(R.menu.menu_share)
        wv_content.settings.useWideViewPort = true
        wv_content.settings.loadWithOverviewMode = true
        webView_activityContent.settings?.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        // The nullable cast accepts a missing extra; every later read goes through ?. so views
        // receive null rather than crashing.
        activityBean = intent.getSerializableExtra("TRANS_ACTIVITY_LIST") as ActivityList?
        activityID = activityBean?.ActivityID.toString()
        wv_content.loadUrl(activityBean?.ActivityBigPhoto)
        textView_activityTitle?.let {
            it.text = activityBean?.ActivityName
        }
        textView_activityDate?.let {
            it.text = activityBean?.Operatetime
        }
        tv_good_num.text = activityBean?.Zan.toString()
        // The viewport meta tag is prepended so the details fit the device width with zoom fixed
        // at 1.0.
        webView_activityContent.loadDataWithBaseURL("", "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0\"/>" +
                activityBean?.ActivityDetails, "text/html", "UTF-8", "")
        startLikeVieModel = ViewModelProviders.of(this).get(StartLikeVieModel::class.java)
        // Registering the view model as a lifecycle observer lets it follow this screen's
        // lifecycle events.
        lifecycle.addObserver(startLikeVieModel)
        //点赞成功的回调
        val zanResultObserver = Observer<ZanResultMsg> {
            it?.let {
                // The shown count is taken from the reply's Error field, not incremented locally.
                tv_good_num.text = it.Error
                val intent = Intent("activity.add.zan").apply {
                    putExtra("ActivityID", activityID)
                }
                sendBroadcast(intent)
                hasClickGood = true
                T.showShort(this@ActivitiesDisplay, StringUtils.getString(R.string.add_like_success))
            }
        }

        //点赞详情发生错误
        val errorMsgObserver = Observer<String> { T.showShort(this@ActivitiesDisplay, StringUtils.getString(R.string.string_add_like_info_wrong)) }
        // Both observers are bound to this activity, so their callbacks stop once it is destroyed.
        startLikeVieModel.zanResultMsgLiveData.observe(this, zanResultObserver)
        startLikeVieModel.errorMsgLiveData.observe(this, errorMsgObserver)
        ll_add_good.setOnClickListener {
            if (!hasClickGood) {
                startLikeVieModel.startLike(activityID)
            } else {
                T.showShort(this@ActivitiesDisplay, StringUtils.getString(R.string.string_already_add_like))
            }
        }

        /**
         * 消除长按事件
         **/
        webView_activityContent.setOnLongClickListener { true }
        // Returning true marks every menu click as handled, including ids other than menu_share.
        index_toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_share -> {
                    val oks = OnekeyShare()
                    oks.setTitle(activityBean?.ActivityName)
                    oks.setTitleUrl(activityBean?.ActivityBigPhoto)
                    oks.setText(activityBean?.ActivityName)
                    oks.setImageUrl(activityBean?.ActivityMiddlePhoto)
                    oks.setUrl(activityBean?.ActivityBigPhoto)
                    // The share sheet is shown with MobSDK's context, not this activity.
                    oks.show(MobSDK.getContext())
                }
            }
            true
        }
    }
}
