/*
 * Hosts the app's main screen: a non-swipeable pager with four fragment pages, driven by a bottom
 * tab bar built from custom tab views. After the runtime permission request is answered (or at
 * once below Android M), it asks one view model to report the app count and another to fetch the
 * latest version. LiveData observers react to the results by showing an update dialog, storing a
 * flag in MMKV, or toasting error text. A broadcast receiver, registered in onResume and
 * unregistered in onDestroy, toggles a red point on the last tab, and the back key needs a second
 * press within two seconds to exit.
 */
package com.bralario.activity.app

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.tabs.TabLayout
import com.tencent.mmkv.MMKV
import com.bralario.DefaultRationale
import com.bralario.PermissionSetting
import com.bralario.activity.food.FoodRankFragment
import com.bralario.activity.home.IndexFragment
import com.bralario.activity.mine.MineFragment
import com.bralario.activity.takeout.TakeOutFragment
import com.bralario.adapter.VpBaseAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dialog.AppVersionDialog
import com.bralario.sys.updata.SelectVersionben
import com.bralario.sys.utils.SaveFileService
import com.bralario.sys.utils.Utils
import com.bralario.util.ActivityUtil
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.view.NoScrollViewPager
import com.bralario.viewmodel.GetAppVersionViewModel
import com.bralario.viewmodel.UpdateAppCountViewModel
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONObject

class MainActivity : KotlinBaseActivity(){

    var appVersionDialog: AppVersionDialog? = null
    /**
     * Installed version code, held as a Double so it can be compared directly with the parsed
     * server version.
     */
    private var vercode: Double = 0.toDouble()
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private var exitTime: Long = 0
    lateinit var getAppVersionViewModel: GetAppVersionViewModel
    lateinit var updateAppCountViewModel: UpdateAppCountViewModel

    /**
     * Set as soon as the version LiveData delivers anything, so a later permission re-check from
     * onRestart does not request the version again.
     */
    var hasAlreadyCheckUpdate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        vercode = Utils.getVersionCode(this).toDouble()
        initView()

        getAppVersionViewModel = ViewModelProviders.of(this).get(GetAppVersionViewModel::class.java)
        updateAppCountViewModel = ViewModelProviders.of(this).get(UpdateAppCountViewModel::class.java)
        lifecycle.addObserver(getAppVersionViewModel)
        lifecycle.addObserver(updateAppCountViewModel)

        val observer: Observer<SelectVersionben> = Observer { versionben ->
            hasAlreadyCheckUpdate = true
            // The dialog needs Result to be exactly "true" and a strictly newer version: installed
            // 12 with AppVersion "13" shows it, while "12" does not.
            if (versionben != null && "true" == versionben.Result
                    && StringUtils.parseDouble(versionben.AppVersion ?: "") > vercode) {

                val activity = StringUtils.scanForActivity(this)
                appVersionDialog = activity?.let {
                    AppVersionDialog(it,
                            "Y" == (versionben.IsForce ?: ""),
                            versionben)
                }

                appVersionDialog?.show()
            }
        }

        val updateAppCountResultObserver: Observer<JSONObject> = Observer {
            // The emitted JSON is ignored; any successful result stores appCount = true in the
            // default MMKV instance.
            MMKV.defaultMMKV().encode("appCount", true)
        }

        val observer2: Observer<String> = Observer {
            // Null messages are skipped, and the rest are toasted.
            it?.let { T.showShort(this, it) }
        }

        getAppVersionViewModel.appVersionLiveData.observe(this, observer)
        updateAppCountViewModel.upateAppCountResultLiveData.observe(this, updateAppCountResultObserver)
        updateAppCountViewModel.errorMsgLiveData.observe(this, observer2)

        // Runs after all observers are attached, so results from the requests it triggers reach
        // them.
        setPermission()
    }

    private fun initView() {

        /*找出Fragment*/
        val fragmentList = ArrayList<Fragment>()
        // This order must match the tab order added below, because a tab's position is used as the
        // pager index.
        fragmentList.add(IndexFragment())
        fragmentList.add(FoodRankFragment())
        fragmentList.add(TakeOutFragment())
        fragmentList.add(MineFragment())

        vp_main.adapter = VpBaseAdapter(supportFragmentManager, fragmentList)
        // With four pages, a limit of 3 keeps every page alive beside the current one.
        vp_main.offscreenPageLimit = 3
        tablayout_main.addTab(tablayout_main.newTab().setCustomView(getItemView(getString(R.string.string_home), R.drawable.item_tablayout_main_home_icon_selector)))
        tablayout_main.addTab(tablayout_main.newTab().setCustomView(getItemView(getString(R.string.string_food), R.drawable.item_tablayout_main_food_icon_selector)))
        tablayout_main.addTab(tablayout_main.newTab().setCustomView(getItemView(getString(R.string.string_delivery), R.drawable.item_tablayout_main_delivery_icon_selector)))
        tablayout_main.addTab(tablayout_main.newTab().setCustomView(getItemView(getString(R.string.string_mine), R.drawable.item_tablayout_main_mine_icon_selector)))
        // Hides the underline, so only the selector drawables in each custom view mark the
        // selected tab.
        tablayout_main.setSelectedTabIndicatorColor(Color.TRANSPARENT)
        // Pager page changes select the matching tab, and the listener below moves the pager when
        // a tab is chosen.
        vp_main.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tablayout_main))
        tablayout_main.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Updated in onTabUnselected, which fires for the old tab before onTabSelected fires
            // for the new one, so it holds the tab to fall back to.
            lateinit var lastTab: TabLayout.Tab

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The third tab opens only for a logged-in user or a stored tourist phone number.
                // Otherwise LoginActivity opens with tourists allowed, and the previous tab is
                // reselected so the pager stays put.
                if (tab.position == 2) {
                    if (!CookieUtils.getIsLogin() && TextUtils.isEmpty(CookieUtils.getTouristPhoneNumber())) {
                        val loginIntent = Intent(this@MainActivity, LoginActivity::class.java)
                        loginIntent.putExtra("IS_TOURIST_ENABLE",true)
                        startActivity(loginIntent)
                        tablayout_main.getTabAt(lastTab.position)?.select()
                        return
                    }
                    vp_main.currentItem = 2
                } else {
                    vp_main.currentItem = tab.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                lastTab = tab
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * 获取底部按钮cutovertextview
     * @param titleName
     * @param imageViewId
     */
    private fun getItemView(titleName: String, imageViewId: Int): View {
        val view = LayoutInflater.from(this).inflate(R.layout.item_tablayout_main_layout, null)
        val title_tv: TextView = view.findViewById(R.id.tv_item)
        title_tv.text = titleName
        view.findViewById<ImageView>(R.id.iv_tab_item).setImageResource(imageViewId)
        val number_tv: TextView = view.findViewById(R.id.tv_text_number)
        // The count badge starts hidden for every tab.
        number_tv.visibility = View.GONE
        return view
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (event.action == KeyEvent.ACTION_DOWN) {//按下返回键时判断时间间隔
                    // A press at 10000 ms shows the toast and stores the time; a press at 11500 ms
                    // (1500 ms later) exits, while one at 12500 ms would show the toast again.
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        T.showShort(applicationContext, StringUtils.getString(R.string.string_press_another_time_to_exit))
                        exitTime = System.currentTimeMillis()
                    } else {
                        ActivityUtil.exitActivity()
                    }
                    // Only ACTION_DOWN of the back key is consumed; the matching ACTION_UP still
                    // goes to super.
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private val broadcastReceiverNumber =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val number = intent.getIntExtra("EXTRA_MAIN_INDEX", 0)
                    // A count above zero shows the red point on the fourth tab; a missing extra
                    // defaults to 0 and hides it.
                    tablayout_main.getTabAt(3)?.customView?.findViewById<View>(R.id.red_point)?.visibility = if (number > 0) View.VISIBLE else View.GONE
                }
            }

    /**
     * Stops onResume from registering the receiver again on each resume; it stays registered until
     * onDestroy.
     */
    private var receiverRegistered = false

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_MAIN_INDEX")
        if (!receiverRegistered) {
            registerReceiver(broadcastReceiverNumber, intentFilter)
            receiverRegistered = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiverNumber)
        appVersionDialog?.cancel()
    }

    override fun onPause() {
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out)
        super.onPause()
    }

    private fun setPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for location, camera and storage at runtime. Both outcomes mark that a request
            // was made, but only the granted path starts the count and version requests.
            AndPermission
                    .with(this)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(DefaultRationale() as Rationale)
                    .onGranted(Action {
                        mSetting.hidePermissionDialog()
                        getAppCountAndAppVersion()
                        SaveFileService.setHasRequestPermission()
                    })
                    .onDenied(Action {
                        SaveFileService.setHasRequestPermission()
                        mSetting.showSetting(it)
                    })
                    .start()
        } else {
            // Below Android M there is no runtime prompt, so the requests start at once.
            getAppCountAndAppVersion()
        }
    }

    /**
     * Created when the activity object is constructed, and used by the permission callbacks and
     * onRestart.
     */
    internal var mSetting: PermissionSetting = PermissionSetting(this)



    override fun onRestart() {
        super.onRestart()
        // On returning to this activity after a request has been made, the settings dialog is
        // hidden and permissions are checked again.
        if (SaveFileService.hasRequestPermission) {
            mSetting.hidePermissionDialog()
            setPermission()
        }
    }

    private fun getAppCountAndAppVersion() {
        // The count is reported only while readAppCount is false, and the version is fetched only
        // until one result has arrived.
        if (!SaveFileService.readAppCount()) {
            updateAppCountViewModel.updateAppCount(StringUtils.getString(R.string.url_params_platform_android))
        }
        if (!hasAlreadyCheckUpdate) {
            getAppVersionViewModel.getAppVersion(StringUtils.getString(R.string.url_params_platform_android))
        }
    }

}
