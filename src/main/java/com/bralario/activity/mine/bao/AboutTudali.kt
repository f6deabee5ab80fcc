/*
 * Shows an about screen with the installed version, a row of links, and an on-demand update check.
 * onCreate reads the installed version code and calls processLogic, which subscribes to the
 * version view model, before any row gets a click listener. Tapping the version row calls
 * Change_update, which asks the view model for the latest version. The answer reaches the
 * observer, which either logs the user out and closes the screen, offers an update dialog, or
 * shows a toast. The other rows open help or feedback screens, dial support, or clear Glide's disk
 * cache.
 */
package com.bralario.activity.mine.bao

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bralario.activity.mine.help.MineHelp
import com.bralario.activity.mine.member_feedback.MemberFeedback
import com.bralario.base.KotlinBaseActivity
import com.bralario.dialog.AppVersionDialog
import com.bralario.sys.updata.SelectVersionben
import com.bralario.sys.utils.SaveFileService
import com.bralario.sys.utils.StringUtil
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetAppVersionViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.about_tudali.*

class AboutTudali : KotlinBaseActivity(), View.OnClickListener {

    // Installed version code held as a Double so the observer can compare it directly with the
    // parsed server AppVersion.
    internal var vercode: Double = 0.toDouble()
    internal var context: Context = this

    // Replaced each time a newer version is reported; stays null when no dialog could be built.
    internal var appVersionDialog: AppVersionDialog? = null

    // Assigned in processLogic; using it before that throws, which the call order in onCreate
    // avoids.
    lateinit var getAppVersionViewModel: GetAppVersionViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_tudali)

        vercode = Utils.getVersionCode(this).toDouble()

        index_toolbar.setNavigationOnClickListener { finish() }

        tv_title.text = StringUtils.getString(R.string.string_about_tudali)

        // Must run before the listeners below, so that the version row cannot reach Change_update
        // while getAppVersionViewModel is still uninitialized.
        processLogic()
        // Each row is looked up as nullable, so a layout missing a row just skips its listener
        // instead of crashing.
        val mine_member_association = findViewById(R.id.mine_line_member_association) as LinearLayout?
        mine_member_association?.setOnClickListener(this)
        val mine_line_member_law_terms = findViewById(R.id.mine_line_member_law_terms) as LinearLayout?
        mine_line_member_law_terms?.setOnClickListener(this)
        val mine_line_member_privacy_clause = findViewById(R.id.mine_line_member_privacy_clause) as LinearLayout?
        mine_line_member_privacy_clause?.setOnClickListener(this)
        val mine_line_help = findViewById(R.id.mine_line_help) as LinearLayout?
        mine_line_help?.setOnClickListener(this)
        val mine_line_version = findViewById(R.id.mine_line_version) as LinearLayout?
        mine_line_version?.setOnClickListener(this)
        val mine_line_reception = findViewById(R.id.mine_line_reception) as LinearLayout?
        mine_line_reception?.setOnClickListener(this)
        val member_feedback = findViewById(R.id.mine_line_member_feedback) as LinearLayout?
        member_feedback?.setOnClickListener(this)
        val mine_line_huancun = findViewById(R.id.mine_line_huancun) as LinearLayout?
        mine_line_huancun?.setOnClickListener(this)
    }

    protected fun processLogic() {
        textView_versionCode.text = StringUtils.getString(R.string.string_current_version) + Utils.getVersionName(context)

        getAppVersionViewModel = ViewModelProviders.of(this).get(GetAppVersionViewModel::class.java)
        lifecycle.addObserver(getAppVersionViewModel)
        // A null result or a null SameDevice falls back to false, so it takes the logout branch
        // below.
        val appVersionBenObserver = Observer<SelectVersionben> { selectVersionben ->
            val sameDevice = selectVersionben?.SameDevice?:false
            //判断是否在同一设备登录
            if (!sameDevice) {
                //清除以前的登录信息
                CookieUtils.setIsLogin(false)
                // Login state is cleared in both the cookie store and the saved-file store before
                // the screen closes.
                SaveFileService.setIsLogin(this@AboutTudali, false)
                T.showShort(this@AboutTudali, selectVersionben?.ErrorInfo)
                this@AboutTudali.finish()

            } else if (selectVersionben?.Result.equals("true")) {

                // Example: server AppVersion "2.0" against vercode 1.0 opens the dialog, while an
                // equal value shows the already-latest toast.
                if (StringUtils.parseDouble(selectVersionben?.AppVersion) > vercode) {
                    // Yields null when either the result or the activity found by scanForActivity
                    // is null, and the safe call on show then does nothing.
                    appVersionDialog = selectVersionben?.let { versionben ->
                        StringUtils.scanForActivity(this@AboutTudali)?.let { activity ->
                            AppVersionDialog(activity, false, versionben)
                        }
                    }
                    appVersionDialog?.show()

                } else {
                    T.showShort(this@AboutTudali, StringUtils.getString(R.string.string_already_latest_version))
                }
            } else {
                T.showShort(this@AboutTudali, selectVersionben?.ErrorInfo)
            }
        }
        // Observed with this activity as owner, so results are delivered only while it is active.
        getAppVersionViewModel.baseResultLiveData.observe(this, appVersionBenObserver)

    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.mine_line_member_association -> {//   获取公告
                skipToAnnounceMent(StringUtils.getString(R.string.params_get_notice))
            }
            R.id.mine_line_member_law_terms -> {//    法律条款
                skipToAnnounceMent(StringUtils.getString(R.string.params_announce_laws))
            }
            R.id.mine_line_member_privacy_clause -> {//    隐私条款
                skipToAnnounceMent(StringUtils.getString(R.string.params_announce_privacy))
            }
            R.id.mine_line_help -> {//   帮助
                skipToAnnounceMent(StringUtils.getString(R.string.string_announce_type_help))
            }
            R.id.mine_line_version -> {// 版本更新
                Change_update()
            }
            R.id.mine_line_reception -> {//  客服接待
                // Dashes are stripped from the displayed support number before dialing, e.g.
                // "400-123-4567" becomes "4001234567".
                Utils.callPhone(this, StringUtil.replace(kefu_dianhua.text.toString(), "-", ""))
            }
            R.id.mine_line_member_feedback -> {//意见反馈
                startActivity(Intent(this@AboutTudali, MemberFeedback::class.java))

            }
            R.id.mine_line_huancun -> {
                // Glide's disk cache must be cleared off the main thread, so it runs on a new
                // thread. The success toast below appears without waiting for it to finish.
                val thread = Thread(Runnable { Glide.get(context).clearDiskCache() })
                thread.start()
                T.showShort(context, StringUtils.getString(R.string.string_clear_success))
            }
        }
    }

    private fun skipToAnnounceMent(type: String) {
        val intent = Intent(this@AboutTudali, MineHelp::class.java)
        // Each announcement row reuses MineHelp and differs only in the type string passed under
        // this key.
        intent.putExtra("TRANS_ANNOUNCEMENT_TYPE", type)
        this@AboutTudali.startActivity(intent)
    }

    private fun Change_update() {
        // Nothing is returned here; the response arrives asynchronously in the observer set up in
        // processLogic.
        getAppVersionViewModel.getAppVersion(StringUtils.getString(R.string.url_params_platform_android))
    }


}
