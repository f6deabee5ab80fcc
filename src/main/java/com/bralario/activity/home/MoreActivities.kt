/*
 * Shows a list of activities for one province and opens a detail screen when an item is tapped.
 * Setup starts location lookup, and the province it reports becomes selectLocation, which drives
 * the server fetch through activityListViewModel. The fetched list is filtered and bound to the
 * RecyclerView by an observer that also sets the menu title. Two broadcast receivers are
 * registered in processLogic and unregistered in onDestroy. One reloads when the user picks a
 * region, and the other bumps an item's like count in place.
 */
package com.bralario.activity.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.bralario.activity.home.bean.ActivityList
import com.bralario.activity.home.bean.IndexActivityInfoBean
import com.bralario.adapter.RvMoreActivitysAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.viewmodel.ActivityListViewModel
import com.bralario.viewmodel.LocationViewModel
import com.lanlavo.tudali.R

/**
 * <pre>
 *      desc   : 更多活动页
 * </pre>
 */
class MoreActivities : KotlinBaseActivity() {

    private val mContext = this

    lateinit var activityListViewModel: ActivityListViewModel
    lateinit var locationViewModel : LocationViewModel
    /**
     * Holds the province last reported by location or picked by broadcast. A null value here makes
     * getDataFromServer skip the request.
     */
    var selectLocation: String? = ""  //选择的地区

    /**
     * Holds the filtered list that the adapter and both click and like handling index into, so
     * positions match what is on screen.
     */
    private var mInformationList: MutableList<ActivityList>? = null
    private var menuItemLocation: MenuItem? = null

    /**
     * Relies on processLogic having initialised activityListViewModel, since a retry before that
     * would hit an uninitialised lateinit property.
     */
    override fun onLoadRetry() {
        getData()
    }

    /**
     * 获取数据
     */
    fun getData() {
        getDataFromServer(selectLocation)
    }

    private fun dosomething(item: Any?) {
        // Smart-casts the item to ActivityList and throws ClassCastException for any other type.
        item as ActivityList
        val intent = Intent(mContext, ActivitiesDisplay::class.java)
        intent.putExtra("TRANS_ACTIVITY_LIST", item)
        startActivity(intent)

    }

    /**
     * 从服务器获取数据
     */
    private fun getDataFromServer(ProvinceName: String?) {
        if (ProvinceName != null ) {
            activityListViewModel.getActivityList(ProvinceName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_activities)
        val rvMoreActivities = findViewById<RecyclerView>(R.id.rv_more_activities)
        this.setGloadView(rvMoreActivities)

        this.findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_white)
        this.findViewById<Toolbar>(R.id.index_toolbar).inflateMenu(R.menu.menu_activitys)
        this.findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.home_title_activities)
        this.findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener { finish() }
        // Menu item 0 is taken to be the region picker. Its listener returns false, so the click
        // is not marked as consumed.
        this.findViewById<Toolbar>(R.id.index_toolbar).menu.getItem(0)?.let {
            menuItemLocation = it
            menuItemLocation?.setOnMenuItemClickListener {
                val intent = Intent(mContext, ActivityInLocation::class.java)
                startActivity(intent) //选择地区
                false
            }
        }
        //更多活动
        val rvMoreActivitys = findViewById<RecyclerView>(R.id.rv_more_activities)
        rvMoreActivitys.layoutManager = LinearLayoutManager(this)

        // Runs after setContentView because the observers it installs look up rv_more_activities
        // and use menuItemLocation.
        processLogic()

    }

    protected fun processLogic() {
        activityListViewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)
        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
        lifecycle.addObserver(activityListViewModel)
        lifecycle.addObserver(locationViewModel)

        /**
         * 获取活动列表LiveData
         */
        val observer: Observer<IndexActivityInfoBean> = object : Observer<IndexActivityInfoBean> {
            private var rvMoreActivitysAdapter: RvMoreActivitysAdapter? = null
            override fun onChanged(indexActivityInfoBean: IndexActivityInfoBean?) {
                mInformationList = indexActivityInfoBean?.ActivityList
                // Drops entries whose IsWeb is "Y" while walking the list. After a removal i is
                // stepped back, so the element that slid into slot i is checked next. For [A(Y),
                // B(N)], A is removed at i=0, i goes to -1 and then 0, and B is kept. The bound
                // size is re-read each pass.
                var i = 0
                while (i < (if(mInformationList != null) mInformationList?.size!! else 0)) {
                    val isWeb = if(mInformationList == null || mInformationList!![i] == null) "" else mInformationList!![i].IsWeb ?: ""
                    if ("Y" == isWeb) {
                        if (null != mInformationList) {
                            mInformationList!!.removeAt(i)
                        }
                        i--
                    }
                    i++
                }
                // Builds a new adapter on every emission. A null list leaves the RecyclerView with
                // no adapter.
                rvMoreActivitysAdapter = if(mInformationList != null) RvMoreActivitysAdapter(mInformationList!!) else null
                val rv = findViewById<RecyclerView>(R.id.rv_more_activities)
                rv.adapter = rvMoreActivitysAdapter
                rvMoreActivitysAdapter?.setOnItemClickListener(object : OnRvItemClickListener{
                    override fun onItemClick(position: Int) {
                        mInformationList?.get(position)?.run {
                            dosomething(this)
                        }
                    }
                })
                menuItemLocation?.run {
                    // Sets the title to selectLocation, which reflects the latest location or
                    // broadcast choice.
                    title = selectLocation
                }
            }
        }
        // Each location update relabels the menu item, records the province, and triggers a fetch
        // for it.
        val obs = Observer<AMapLocation> {
            menuItemLocation?.run {
                title = it?.province
            }
            selectLocation = it?.province
            getData()
        }
        //订阅
        activityListViewModel.activityListLiveData.observe(this, observer)
        activityListViewModel.getQueryStatusLiveData().observe(this, getGLoadingQueryStatusObserver())
        activityListViewModel.getErrorMsgLiveData().observe(this, getErrorMsgObserver())

        locationViewModel.locationLiveData.observe(this, obs)
        locationViewModel.errorMsg.observe(this, getErrorMsgObserver())

        // Location results arrive through obs, which triggers the first getData. Nothing is
        // fetched before then.
        locationViewModel.startLocation() //开始定位

        val flt = IntentFilter("selectLocation.broadcast.action") //更新地区
        // From API 33 a receiver for non-system broadcasts must declare its export flag. Here it
        // is registered as not exported.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(broadcastReceiver, flt, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(broadcastReceiver, flt)

        val fltZan = IntentFilter("activity.add.zan") //点赞
        registerReceiver(addZanBroadcast, fltZan)
    }

    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without this extra gives null, so nothing is reloaded.
            val mCurrentProviceName = intent.getStringExtra("mCurrentProviceName")
            // The "当前地区" choice keeps the current selection and just reloads it. Any other
            // non-null name replaces selectLocation first.
            if(mCurrentProviceName == "当前地区"){
                getDataFromServer(selectLocation)
            }else {
                mCurrentProviceName?.let{
                    selectLocation = it
                    getDataFromServer(it)
                }
            }
        }
    }

    internal var addZanBroadcast:BroadcastReceiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val activityID = intent.getStringExtra("ActivityID")
            // Adds one to Zan for every entry whose ActivityID matches, and refreshes only those
            // rows. Zan must be a decimal integer string, or parseInt throws
            // NumberFormatException.
            if(null!=mInformationList&&mInformationList!!.size>0){
                for (i in 0 until mInformationList!!.size) {
                    if(mInformationList?.get(i)?.ActivityID == activityID){
                        val zan = Integer.parseInt(mInformationList?.get(i)?.Zan)+1
                        mInformationList?.get(i)?.Zan = zan.toString()
                        findViewById<RecyclerView>(R.id.rv_more_activities).adapter?.notifyItemChanged(i)
                    }
                }
            }
        }

    }


    /**
     * Unregisters both receivers registered in processLogic, so they stop firing once the activity
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
        unregisterReceiver(addZanBroadcast)
    }


}
