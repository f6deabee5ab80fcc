/*
 * Shows coupons for a province in a list and reloads them when the region changes. onCreate sets
 * up the toolbar, its region menu item and the list, then processLogic registers the broadcast
 * receiver, creates both view models and observes their LiveData before starting location. A
 * location result stores the province, shows it on the menu item and requests coupons; each coupon
 * result replaces the list's adapter. Broadcasts switch to another region or add one like to a
 * row, so the view models must exist before any broadcast or request arrives.
 */
package com.bralario.activity.home.coupon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.bralario.activity.home.ActivityInLocation
import com.bralario.activity.home.coupon.bean.CouponBean
import com.bralario.activity.home.coupon.bean.CouponListInfo
import com.bralario.adapter.RvHomeCouponAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetCouponViewModel
import com.bralario.viewmodel.LocationViewModel
import com.lanlavo.tudali.R

class CouponActivity : KotlinBaseActivity() {

    /**
     * Holds the list the current adapter was built from; the like broadcast indexes into it by
     * adapter position, so both must stay the same list.
     */
    private var mInformationList: List<CouponListInfo>? = null
    /**
     * Stays empty until the first location arrives; choosing the current-region entry reloads with
     * this value.
     */
    var currentProvince: String = ""
    private var itemCoupon: MenuItem?=null
    /**
     * Assigned in processLogic; calling getData before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getCouponViewModel: GetCouponViewModel
    lateinit var locationViewModel: LocationViewModel
/**接收区域选择和点赞广播**/
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == null) return
            when (action) {
                "selectLocation.broadcast.action" ->//当选择其他区域时，请求其他区域优惠券数据
                {
                    val bundle = intent.extras
                    val mCurrentProviceName = bundle?.getString("mCurrentProviceName")
                    // The current-region label is not a province name, so choosing it goes back to
                    // the located province instead; a missing name is ignored.
                    if (mCurrentProviceName == StringUtils.getString(R.string.string_now_region)) {
                        itemCoupon?.title = currentProvince
                        getDataFromServer(currentProvince)
                    } else if (mCurrentProviceName != null) {
                        itemCoupon?.title = mCurrentProviceName
                        getDataFromServer(mCurrentProviceName)
                    }
                }
                "coupon.add.zan" -> {
                    // getOrNull returns null for a bad index, such as the default -1 or position 5
                    // in a 3-item list, so such a broadcast changes nothing.
                    val position = intent.getIntExtra("position", -1)
                    val info = mInformationList?.getOrNull(position)
                    if (info != null) {
                        val zan = info.Zan
                        // The like count is stored as text, so "12" becomes "13". The adapter is
                        // then notified so the shown row refreshes.
                        val i = StringUtils.parseInt(zan) + 1
                        info.Zan = i.toString()
                        findViewById<RecyclerView>(R.id.rv_coupon).adapter?.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    fun getData() {
        getDataFromServer(currentProvince)
    }

    //优惠券主页面获取数据
    private fun getDataFromServer(strProvince: String?) {
        // A null province returns without a request; an empty one is still sent.
        if (null == strProvince) return
        getCouponViewModel.getCoupons(strProvince)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call made from onCreate through processLogic.
        unregisterReceiver(broadcastReceiver)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        val rvCoupon=findViewById<RecyclerView>(R.id.rv_coupon)
        setGloadView(rvCoupon)
        val tvTitle=findViewById<TextView>(R.id.tv_title)
        tvTitle.text=StringUtils.getString(R.string.string_coupon)
        val toolbarCoupon=findViewById<Toolbar>(R.id.index_toolbar)
        toolbarCoupon.setNavigationOnClickListener {
            finish()
        }
        toolbarCoupon.inflateMenu(R.menu.menu_home_coupon)

        // Read after inflateMenu, so the toolbar menu already holds the inflated items; index 0 is
        // its first item.
        itemCoupon=findViewById<Toolbar>(R.id.index_toolbar).menu.getItem(0)
        itemCoupon?.setOnMenuItemClickListener {
            startActivity(Intent(this@CouponActivity, ActivityInLocation::class.java))
            // Returning false leaves the click unconsumed, so normal menu handling still runs
            // after the activity starts.
            false
        }

        val rv_Coupon=findViewById<RecyclerView>(R.id.rv_coupon)
        rv_Coupon.layoutManager=LinearLayoutManager(this)

        processLogic()
    }

    protected fun processLogic(){
        val intentFilter = IntentFilter()
        intentFilter.addAction("selectLocation.broadcast.action")
        intentFilter.addAction("coupon.add.zan")
        registerReceiver(broadcastReceiver, intentFilter)
        // ViewModelProviders.of(this) scopes both view models to this activity, so they outlive
        // configuration changes.
        getCouponViewModel = ViewModelProviders.of(this).get(GetCouponViewModel::class.java)
        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
        lifecycle.addObserver(getCouponViewModel)
        lifecycle.addObserver(locationViewModel)

        val couponBeanObserver = Observer<CouponBean> {
            // When the result has no coupon list the adapter stays null, which empties the shown
            // list.
            var adapter:RvHomeCouponAdapter?=null
            mInformationList = it?.couponlist
            if (null != mInformationList) {
                adapter = RvHomeCouponAdapter(mInformationList!!)
            }
            findViewById<RecyclerView>(R.id.rv_coupon).adapter=adapter
            LogUtils.d("couponbean", "beans:" + Gson().toJson(mInformationList))
        }

        val locationObserver = Observer<AMapLocation> {
            // A null location gives an empty province, and coupons are still requested with it.
            currentProvince = it?.province ?: ""
            itemCoupon?.title = currentProvince
            getData()
        }

        getCouponViewModel.couponBeanLiveData.observe(this, couponBeanObserver)
        getCouponViewModel.queryStatusLiveData.observe(this, this.getGLoadingQueryStatusObserver())
        getCouponViewModel.errorMsgLiveData.observe(this, this.errorMsgObserver)

        locationViewModel.locationLiveData.observe(this, locationObserver)
        locationViewModel.queryStatusLiveData.observe(this, this.queryStatusObserver)
        locationViewModel.errorMsg.observe(this, this.errorMsgObserver)

        // Starting location is what leads to the first coupon request, through locationObserver.
        locationViewModel.startLocation()
    }

    override fun onLoadRetry() {
        // Retrying runs location again, which in turn reloads the coupons.
        locationViewModel.startLocation()
    }
}
