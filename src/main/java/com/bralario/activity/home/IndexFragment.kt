/*
 * Runs the home screen: four ViewModels (location, login, activity list, add-money) publish
 * LiveData, and the observers set up in onViewCreated turn that data into the header, banner,
 * activity list and member-card notice. Startup order is initView, then the observers, then
 * processLogic. processLogic either logs in with saved credentials or fetches activities right
 * away. The first location fix fetches the list again with the province. A broadcast receiver
 * registered in initView and removed in onDestroy handles likes, payment results and login
 * changes. A payment result can lead to the add-money request and then the comment popup.
 */
package com.bralario.activity.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.gyf.immersionbar.components.ImmersionOwner
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tmall.ultraviewpager.UltraViewPager
import com.bralario.activity.app.LoginActivity
import com.bralario.activity.app.bean.LoginBean
import com.bralario.activity.home.bean.AccountAndPass
import com.bralario.activity.home.bean.ActivityList
import com.bralario.activity.home.bean.IndexActivityInfoBean
import com.bralario.activity.home.bean.ZWXRedBean
import com.bralario.activity.home.buyonline.BuyOnlineActivity
import com.bralario.activity.home.coupon.CouponActivity
import com.bralario.activity.home.gift.GiftActivity
import com.bralario.activity.home.mealself.MealSelfActivity
import com.bralario.activity.home.membership.MemberShipActivity
import com.bralario.activity.home.nearbyrestaurant.NearbyRestaurantActivity
import com.bralario.activity.home.recharge.RechargeActivity
import com.bralario.activity.home.selfcheckout.PaySuccessPopupWindow
import com.bralario.activity.home.selfcheckout.SelfBalanceActivity
import com.bralario.activity.home.shop.OnlineShopActivity
import com.bralario.activity.mine.change_card.MemberChangeCard
import com.bralario.activity.mine.integraldraw.IntegralDrawForWeb
import com.bralario.activity.mine.message_center.MessageCenter
import com.bralario.adapter.PagerHomeBannerAdapter
import com.bralario.adapter.RvIndexAdapter
import com.bralario.base.BaseFragment
import com.bralario.bean.JpushTagDaoBean
import com.bralario.dao.AppDataBase
import com.bralario.dao.JpushTagDao
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.SaveFileService
import com.bralario.sys.utils.Utils
import com.bralario.util.AppConstants
import com.bralario.util.CookieUtils
import com.bralario.util.ImageViewUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.ActivityListViewModel
import com.bralario.viewmodel.GetAddMoneyViewModel
import com.bralario.viewmodel.LocationViewModel
import com.bralario.viewmodel.LoginViewModel
import com.lanlavo.tudali.R
import com.lanlavo.tudali.adapter.RvHomeHeaderMiddleAdapter

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Serves as the click listener for several header and top-bar views, and handleClick in onClick
 * picks the action by view id.
 */
class IndexFragment : BaseFragment(),AdapterView.OnItemClickListener,
    View.OnClickListener,ImmersionOwner {
    //定位
    internal var isFirstLoc = true
    /**
     * Stays as its initial value until the first location fix, so activity requests sent before
     * that fix pass it unchanged to getActivityList.
     */
    var currentProvince: String = ""
    lateinit var locationViewModel: LocationViewModel
    //登录刷新JPUSH标签
    lateinit var loginViewModel: LoginViewModel
    /**
     * Set in onViewCreated; each insertJpushTag call stores one tag string.
     */
    lateinit var jpushTagDao: JpushTagDao
    lateinit var activityListViewModel:ActivityListViewModel
    lateinit var getAddMoneyViewModel:GetAddMoneyViewModel
    var headerView:View?=null
    var llOrder: LinearLayout?=null
    var llPay:LinearLayout?=null
    var llExpire:LinearLayout?=null
    var ivArrowExpire:ImageView?=null
    var tvExpire:TextView?=null
    var rvMiddleContent:RecyclerView?=null
    /**
     * The same instance is handed to rvIndexAdapter through setInfoLists, so the observers clear
     * and refill it in place rather than replacing it.
     */
    var mInformationList = ArrayList<ActivityList>()
    /**
     * Keeps its last parsed value between calls to setMemberCardVisibility, so a missing or
     * unparsable ExpireDate leaves the previous date in use.
     */
    var mumberExpire: Date? = null
    var rvIndexAdapter:RvIndexAdapter?=null
    var rvHomeHeaderMiddleAdapter:RvHomeHeaderMiddleAdapter?=null
    /**
     * Filled from the pay_success_pop broadcast and read only when showCommentPopupWindow builds
     * the popup.
     */
    var shopId = ""
    var commentOrderId = ""
    var paySuccessPopupWindow: PaySuccessPopupWindow?=null

    /**
     * The latest activity-list response; the lucky-draw click passes it on, and it is null until
     * the first response arrives.
     */
    var indexActivityInfoBean:IndexActivityInfoBean?=null

    //是否是下拉刷新
    var isPulltoRefresh = false

    /**
     * initView must run first: it needs the view, registers the receiver and creates the header
     * adapters. processLogic runs only after every observer is attached, so each request it starts
     * has a consumer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        locationViewModel = ViewModelProviders.of(this).get(LocationViewModel::class.java)
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        activityListViewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)
        getAddMoneyViewModel = ViewModelProviders.of(this).get(GetAddMoneyViewModel::class.java)
        jpushTagDao = AppDataBase.getDatabase(view.context).jpushTagDao()
        // Adding each ViewModel as a lifecycle observer lets it react to the fragment's lifecycle
        // events.
        lifecycle.addObserver(locationViewModel)
        lifecycle.addObserver(loginViewModel)
        lifecycle.addObserver(activityListViewModel)
        lifecycle.addObserver(getAddMoneyViewModel)
        // Only the first fix stores the province, inserts the province and city tags, and
        // refetches the list; every later fix only updates the city label.
        val locationObserver = Observer<AMapLocation> { aMapLocation ->
            if (isFirstLoc) {
                isFirstLoc = false
                currentProvince = aMapLocation?.province ?: ""
                //省和市插入JPUSH标签
                jpushTagDao.insertJpushTag(JpushTagDaoBean(aMapLocation?.province.toString()))
                jpushTagDao.insertJpushTag(JpushTagDaoBean(aMapLocation?.city.toString()))
                getData(false)
            }
            aMapLocation?.city?.let { city ->
                setLocationStatus(city)
            }
        }
        // The bean is saved before the following lines, because they read MemberCardNo and
        // NReadMessageNum back from CookieUtils. A null bean keeps the stored one but still marks
        // the user as logged in.
        val loginObserver = Observer<LoginBean> { loginBean ->
            if(loginBean!=null){
                CookieUtils.setLoginBean(loginBean)
            }
            CookieUtils.setIsLogin(true)
            context?.let { StringUtils.setUmengAlias(it,CookieUtils.getLoginBean()?.MemberCardNo?:"") }
            //会员卡登录刷新JPUSH标签
            jpushTagDao.insertJpushTag(JpushTagDaoBean(CookieUtils.getLoginBean()?.MemberCardNo?:""))
            setMemberCardVisibility()
            // Sends the unread-message count to whoever listens for ACTION_MAIN_INDEX; a null
            // NReadMessageNum is sent as 0, and "3" is sent as 3.
            val sendIntent = Intent("ACTION_MAIN_INDEX")
            sendIntent.putExtra(
                "EXTRA_MAIN_INDEX",
                Integer.valueOf(CookieUtils.getLoginBean()?.NReadMessageNum ?: "0")
            )
            mContext.sendBroadcast(sendIntent)
            getData(false)
        }
        // Rebuilds the header icons, list, banner and lucky image from one response.
        val activityListObserver = Observer<IndexActivityInfoBean> { bean ->
            indexActivityInfoBean = bean
            // Always holds eight icon URLs, IcoImage1 through IcoImage8 in that order, the same
            // count as the targets in toArrayList.
            val getOtherImageServerLists = java.util.ArrayList<String>()
            LogUtils.d("imagersdrewr--",Gson().toJson(bean.AppIco).toString())
            getOtherImageServerLists.add(bean.AppIco.IcoImage1)
            getOtherImageServerLists.add(bean.AppIco.IcoImage2)
            getOtherImageServerLists.add(bean.AppIco.IcoImage3)
            getOtherImageServerLists.add(bean.AppIco.IcoImage4)
            getOtherImageServerLists.add(bean.AppIco.IcoImage5)
            getOtherImageServerLists.add(bean.AppIco.IcoImage6)
            getOtherImageServerLists.add(bean.AppIco.IcoImage7)
            getOtherImageServerLists.add(bean.AppIco.IcoImage8)
            rvHomeHeaderMiddleAdapter?.updateImageServers(getOtherImageServerLists)
            // Refilled in place because rvIndexAdapter holds this exact list instance.
            mInformationList.clear()
            mInformationList.addAll(bean.ActivityList);
            rvIndexAdapter?.notifyDataSetChanged()
            // The refresh header is closed only when a pull started the request.
            if (isPulltoRefresh) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_index)?.finishRefresh()
            }
            // An empty list leaves the banner and lucky icon as they were.
            if (mInformationList != null && mInformationList.size != 0) {
                // Only activities with a non-empty AdImageUrl go into the banner. For example,
                // with three activities of which two have images, actBanner has two entries, so
                // the banner loops and auto-scrolls every 4000 ms. With one entry it does not
                // loop.
                val actBanner: ArrayList<ActivityList> = ArrayList<ActivityList>()
                for (act in mInformationList) {
                    if (!TextUtils.isEmpty(act.AdImageUrl)) {
                        actBanner.add(act)
                    }
                }
                if (requireView().findViewById<UltraViewPager>(R.id.ulBanner) != null) {
                    requireView().findViewById<UltraViewPager>(R.id.ulBanner)?.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
                    if (actBanner.size > 1) {
                        requireView().findViewById<UltraViewPager>(R.id.ulBanner)
                            ?.setInfiniteLoop(true)
                        requireView().findViewById<UltraViewPager>(R.id.ulBanner)?.setAutoScroll(4000)
                    } else {
                        requireView().findViewById<UltraViewPager>(R.id.ulBanner)
                            ?.setInfiniteLoop(false)
                    }
                    requireView().findViewById<UltraViewPager>(R.id.ulBanner)
                        ?.setAdapter(PagerHomeBannerAdapter(actBanner))
                }
                // ShowLucky alone decides the lucky image's visibility; when shown, its picture is
                // loaded from bean.Image with a placeholder.
                if (bean.ShowLucky!!) {
                    requireView().findViewById<ImageView>(R.id.imageView_ShowLucky)?.setVisibility(View.VISIBLE)
                    context?.let {
                        requireView().findViewById<ImageView>(R.id.imageView_ShowLucky)?.run {
                            ImageViewUtils.showImage(it,this,bean.Image,R.drawable.icon_placeholder,R.drawable.icon_placeholder)
                        }
                    }
                } else {
                    requireView().findViewById<ImageView>(R.id.imageView_ShowLucky)?.setVisibility(View.GONE)
                }
            }
        }
        // Stores the returned money when present. The popup is then tried whether the request
        // succeeds here or fails in addMoneyErrorObserver, and the error path clears the stored
        // coupon money instead.
        val addMoneyObserver = Observer<ZWXRedBean> { zwxRedBean ->
            zwxRedBean?.let {
                it.money?.let {
                    CookieUtils.setCouponMoney(it)
                }
            }
            showCommentPopupWindow()
        }
        val addMoneyErrorObserver = Observer<String> { error ->
            CookieUtils.setCouponMoney("")
            showCommentPopupWindow()
        }
        // Shared by the location, login and activity-list ViewModels. The location-failed message
        // hides the location bar, and any other message shows a generic network-error toast.
        val errorMsgObserver = Observer<String> { errorMsg ->
            if (StringUtils.getString(R.string.string_location_failed)== errorMsg) {
                setLocationStatus("")
            } else {
                activity?.let {
                    T.showShort(it,StringUtils.getString(R.string.string_normal_net_error))
                }
            }
        }
        locationViewModel.locationLiveData.observe(this,locationObserver)
        locationViewModel.queryStatusLiveData.observe(this,getQueryStatusObserver())
        locationViewModel.errorMsg.observe(this,errorMsgObserver)
        loginViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
        loginViewModel.queryStatusLiveData.observe(this,getQueryStatusObserver())
        loginViewModel.loginBeanLiveData.observe(this,loginObserver)
        activityListViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
        activityListViewModel.activityListLiveData.observe(this,activityListObserver)
        getAddMoneyViewModel.errorMsgLiveData.observe(this,addMoneyErrorObserver)
        getAddMoneyViewModel.addMoneyLiveData.observe(this,addMoneyObserver)
        //处理逻辑
        processLogic()
        //会员卡状态及过期判断
        setMemberCardVisibility()
    }

    /**
     * The inflated layout is returned inside the wrapper from initLoadingStatusView, so the
     * loading-status views surround the content.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_index, container, false)
        return initLoadingStatusView(view).wrapper
    }
    /**
     * Shows the popup only when an ACTION_IS_PAY_SUCCESS broadcast has set isPaySuccess. The flag
     * is then reset, so each payment shows at most one popup. The stored pay id is cleared in
     * every case.
     */
    fun showCommentPopupWindow() {
        if (isPaySuccess) {
            paySuccessPopupWindow = PaySuccessPopupWindow(mContext, shopId, commentOrderId)
            paySuccessPopupWindow?.let { pay ->
                pay.showAtLocation(rvMiddleContent,Gravity.CENTER,0,0)
            }
            isPaySuccess = false
        }
        CookieUtils.setPayId("")
    }

    /**
     * Set only by the ACTION_IS_PAY_SUCCESS broadcast and reset after a popup is shown.
     */
    var isPaySuccess=false
    /**
     * Checks in this order. Logged out hides the notice. Less than ONE_DAY_MILL_SECONDS left,
     * including a date already passed, shows the overdue text and links to card change. An invalid
     * or deleted MemberStatus shows the status error with a call action. Less than
     * THIRTY_DAY_MILL_SECONDS left shows the expiring text without an arrow. Otherwise the notice
     * is hidden.
     */
    fun setMemberCardVisibility() {
        if (!CookieUtils.getIsLogin()) {
            llExpire?.visibility=View.GONE
            return
        }
        if (CookieUtils.getLoginBean()?.ExpireDate != null) {
            val expireFormat = SimpleDateFormat("yyyy-MM-dd")
            try {
                // A date that does not match the yyyy-MM-dd pattern throws ParseException, is only
                // logged, and leaves mumberExpire unchanged.
                mumberExpire = expireFormat.parse(CookieUtils.getLoginBean()?.ExpireDate ?: "")
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        // With no date, Long.MIN_VALUE minus the current time wraps around to a large positive
        // number, so this test is false and missing dates never show the overdue text.
        if ((mumberExpire?.time ?: Long.MIN_VALUE) - sysTime < AppConstants.ONE_DAY_MILL_SECONDS) {
            llExpire?.visibility = View.VISIBLE
            ivArrowExpire?.visibility = View.VISIBLE
            tvExpire?.text = StringUtils.getString(R.string.string_membercard_overdue_warning)
            // 会员卡已过期 ，点击去换卡页面
            llExpire?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(Intent(mContext, MemberChangeCard::class.java))
                }
            })
        } else if ((StringUtils.getString(R.string.string_invalid) == (CookieUtils.getLoginBean()?.MemberStatus
                ?: ""))
            or (StringUtils.getString(R.string.string_already_delete) == (CookieUtils.getLoginBean()?.MemberStatus ?: ""))
            or ((mumberExpire?.time ?: Long.MAX_VALUE) - sysTime < AppConstants.THIRTY_DAY_MILL_SECONDS)
        ) {
            // Status is checked again here so that an invalid or deleted card takes priority over
            // the thirty-day warning when both apply.
            if ((StringUtils.getString(R.string.string_invalid) == (CookieUtils.getLoginBean()?.MemberStatus
                    ?: ""))
                or (StringUtils.getString(R.string.string_already_delete) == (CookieUtils.getLoginBean()?.MemberStatus ?: ""))
            ) {
                llExpire?.visibility = View.VISIBLE
                ivArrowExpire?.visibility = View.VISIBLE
                tvExpire?.text =StringUtils.getString(R.string.string_membercard_status_error_warning)
                llExpire?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val phone = "4001234567"
                        Utils.callPhone(context, phone)
                    }
                })
            } else if ((mumberExpire?.time ?: Long.MAX_VALUE) - sysTime < AppConstants.THIRTY_DAY_MILL_SECONDS) {
                llExpire?.visibility = View.VISIBLE
                ivArrowExpire?.visibility = View.GONE
                tvExpire?.text = StringUtils.getString(R.string.string_membercard_will_outofdate_warning)
            } else {
                llExpire?.visibility = View.GONE
            }
        } else {
            llExpire?.visibility = View.GONE
        }
    }

    /**
     * Applies the theme_red status-bar color through ImmerBarUtils.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmerBarUtils.initImmerBar(this,R.color.theme_red)
    }

    /**
     * The stored pay id is encrypted with RSAUtils before the request. The answer reaches
     * addMoneyObserver or addMoneyErrorObserver, and each of them then tries the comment popup.
     */
    private fun getRed() {
        if (getAddMoneyViewModel != null) {
            if (getAddMoneyViewModel != null) {
                val randomString = RSAUtils.getStringToRSAString(CookieUtils.getPayId())
                getAddMoneyViewModel.getAddMoneyResult(randomString)
            }
        }
    }

    /**
     * Refetches only when nothing has loaded yet, so a retry does not reload a list that is
     * already showing.
     */
    override fun onLoadRetry() {
        if (mInformationList.size==0) {
            getData(false)
        }
    }

    /**
     * 获取活动列表
     */
    fun getData(isPull: Boolean) {
        // A normal load attaches the query-status observer so the loading view follows the
        // request. A pull asks to detach it so that only the refresh header shows progress.
        if (!isPull) {
            activityListViewModel.queryStatusLiveData.observe(this,getQueryStatusObserver())
        } else {
            activityListViewModel.queryStatusLiveData.removeObserver(getQueryStatusObserver())
        }
        if (activityListViewModel != null) {
            // Sends the current province, which stays at its initial value until the first
            // location fix.
            activityListViewModel.getActivityList(currentProvince)
        }
    }

    /**
     * Expects the adapter item to be an ActivityList, because showActivityPage casts it.
     */
    override fun onItemClick(parent: AdapterView<*>, v: View, position: Int, id: Long) {
        val obj = parent.adapter.getItem(position)
        showActivityPage(obj)
    }

    /**
     * When IsWeb equals the string_y resource, the web display screen opens; any other value opens
     * the native one. In both cases the activity is passed as a Serializable extra.
     */
    private fun showActivityPage(obj: Any) {
        val clazz = if(StringUtils.getString(R.string.string_y) == (obj as ActivityList).IsWeb ) ActivityDisplayForWeb::class.java else ActivitiesDisplay::class.java
        val intent = Intent(mContext, clazz)
        intent.putExtra("TRANS_ACTIVITY_LIST", obj as Serializable)
        startActivity(intent)
    }

    /**
     * Logs in again with the saved account. The password is MD5-hashed and then RSA-encrypted
     * before startLogin, and a success reaches loginObserver, which refreshes the card notice and
     * the list.
     */
    private fun loginBeanIsEqual() {
        if (SaveFileService.returnIsLogin()) {
            val loginEntity: AccountAndPass = SaveFileService.returnLoginInfo()
            if (loginViewModel != null) {
                val randomString = loginEntity.strLoginInfo
                val strPassword = RSAUtils.getStringToRSAString(RSAUtils.MD5String(loginEntity.strPassword))
                loginViewModel.startLogin(randomString,strPassword)
            }
        }
    }

    /**
     * Handles the actions registered in initView.
     */
    internal var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                "activity.add.zan" -> {
                    // Adds one to Zan on every activity whose ActivityID matches the extra; for
                    // example, "5" becomes "6".
                    val activityListSize = mInformationList.size
                    for (i in 0 until activityListSize) {
                        if (mInformationList[i].ActivityID == intent.getStringExtra("ActivityID")) {
                            mInformationList[i].Zan =
                                StringUtils.parseInt(mInformationList[i].Zan).plus(1).toString()
                        }
                    }
                }
                "pay_success_pop" -> {
                    // Saves the shop and order ids for the popup. When a pay id is stored, the
                    // add-money request runs first and its result triggers the popup; otherwise
                    // the popup is tried at once.
                    shopId = intent.getStringExtra("TRANS_SHOP_ID") ?: ""
                    commentOrderId = intent.getStringExtra(
                        "TRANS_COMMENT_ORDER_ID"
                    ).toString()
                    if (CookieUtils.getPayId() != null && ""!=CookieUtils.getPayId()) {
                        getRed()
                    } else {
                        showCommentPopupWindow()
                    }
                }
                "ACTION_IS_PAY_SUCCESS" -> isPaySuccess =intent.getBooleanExtra("ACTION_IS_PAY_SUCCESS_DATA", false)
                "BROADCAST_ACTION_LOGIN_SUCCESS"->{
                    setMemberCardVisibility()
                }
                "Index" -> Utils.showUserDefinedDialog(mContext, intent.getStringExtra("ErrorInfo")?:"")
                "BROADCAST_ACTION_UPDATE_LOGIN_STATUS"->{
                    loginBeanIsEqual()
                }
                "BROADCAST_ACTION_LOGIN_OUT"->{
                    setMemberCardVisibility()
                }
            }
        }
    }

    /**
     * Handling continues only when isFastDoubleClick(1000) returns true.
     */
    override fun onClick(v: View) {
        if (!isFastDoubleClick(1000)) {
            return
        }
        when (v.id) {
            // A logged-in user goes to self checkout. Otherwise the login screen opens with the
            // pay and tourist flags set.
            R.id.ll_pay -> if (CookieUtils.getIsLogin()) {
                startActivity(Intent(mContext, SelfBalanceActivity::class.java))
            } else {
                val intent = Intent(mContext, LoginActivity::class.java)
                intent.putExtra("TRANS_IS_TO_PAY", true)
                intent.putExtra("IS_TOURIST_ENABLE", true)
                startActivity(intent)
            }
            R.id.iv_message->{
                if(CookieUtils.getIsLogin()){
                    startActivity(Intent(mContext, MessageCenter::class.java))
                }else{
                    startActivity(Intent(mContext,LoginActivity::class.java))
                }
            }
            //活动领取抽奖活动
            R.id.imageView_ShowLucky->{
                // The lucky draw needs a login, and it passes the latest activity info, which may
                // still be null.
                if(CookieUtils.getIsLogin()){
                    val intent=Intent(mContext,IntegralDrawForWeb::class.java)
                    intent.putExtra("TRANS_ACTIVITY_INFO_BEAN",indexActivityInfoBean)
                    startActivity(intent)
                }else{
                    startActivity(Intent(mContext,LoginActivity::class.java))
                }
            }
            // Opens ordering without a login check, with invite shop selection set to false.
            R.id.ll_order -> {
                val intent = Intent(mContext, MealSelfActivity::class.java)
                intent.putExtra("TRANS_IS_INVITE_SELECT_SHOP", false)
                startActivity(intent)
            }
            R.id.ll_coupon->{
                startActivity(Intent(mContext,CouponActivity::class.java))
            }
        }
    }


    /**
     * Click targets for the header grid, indexed by grid position: position 0 is
     * MemberShipActivity and position 7 is MoreActivities.
     */
    internal var toArrayList = java.util.ArrayList<Class<*>>()
    /**
     * Registers the receiver, sets up pull-to-refresh and the list with its header, and binds the
     * click handlers.
     */
    protected fun initView() {
        val intentFilter = IntentFilter("activity.add.zan")
        intentFilter.addAction("activity.add.zan")
        intentFilter.addAction("pay_success_pop")
        intentFilter.addAction("Index")
        intentFilter.addAction("ACTION_IS_PAY_SUCCESS")
        intentFilter.addAction("BROADCAST_ACTION_LOGIN_SUCCESS")
        intentFilter.addAction("BROADCAST_ACTION_LOGIN_OUT")
        intentFilter.addAction("BROADCAST_ACTION_UPDATE_LOGIN_STATUS")
        context?.let {
            // On SDK 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so other
            // apps cannot deliver these actions to it.
            if (Build.VERSION.SDK_INT >= 33) it.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED) else it.registerReceiver(mBroadcastReceiver, intentFilter)
        }
        // A new list is created before setRvIndexAdapter, which hands this instance to the
        // adapter.
        mInformationList = java.util.ArrayList()
        // Only pull-to-refresh is enabled; a pull sets isPulltoRefresh and reloads through
        // getData(true).
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_index)?.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_index)?.setOnRefreshListener(object:
                OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                isPulltoRefresh=true
                getData(true)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_index)?.layoutManager=LinearLayoutManager(mContext)
        setRvIndexAdapter()
        requireView().findViewById<ImageView>(R.id.imageView_ShowLucky)?.setOnClickListener(this)
        // llPay and llOrder are already set here, because setRvIndexAdapter found them in the
        // header just above.
        llPay?.setOnClickListener(this)
        llOrder?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_message)?.setOnClickListener(this)

        toArrayList.add(MemberShipActivity::class.java)
        toArrayList.add(GiftActivity::class.java)
        toArrayList.add(NearbyRestaurantActivity::class.java)
        toArrayList.add(CouponActivity::class.java)
        toArrayList.add(BuyOnlineActivity::class.java)
        toArrayList.add(OnlineShopActivity::class.java)
        toArrayList.add(RechargeActivity::class.java)
        toArrayList.add(MoreActivities::class.java)
        // Positions 0 (MemberShipActivity) and 6 (RechargeActivity) need a saved login and
        // otherwise open the login screen. All other positions open their target directly.
        rvHomeHeaderMiddleAdapter?.setOnItemClick(object:OnRvItemClickListener{
            override fun onItemClick(position: Int) {
                if(position==0||position==6){
                    if (SaveFileService.returnIsLogin()) {
                        val intent = Intent(mContext, toArrayList[position])
                        startActivity(intent)
                    }else {
                        startActivity(Intent(mContext, LoginActivity::class.java))
                    }
                }else{
                    startActivity(Intent(mContext,toArrayList[position]))
                }
            }

        })
    }


    /**
     * With a saved login, the list is fetched from loginObserver after login succeeds; without
     * one, it is fetched now. Location starts in both cases, and its first fix fetches the list
     * once more.
     */
    protected fun processLogic() {
        if (SaveFileService.returnIsLogin()) {
            loginBeanIsEqual()
        } else {
            getData(false)
        }
        //进行定位
        locationViewModel.startLocation()
    }

    /**
     * Inflates the header with no parent and finds the header views that initView and
     * setMemberCardVisibility use later. It also sets up the four-column icon grid.
     */
    private fun setRvIndexAdapter() {
        val headerView = layoutInflater.inflate(R.layout.item_rv_home_header_layout, null)
        this.headerView = headerView
        llOrder = headerView.findViewById(R.id.ll_order)
        llPay=headerView.findViewById(R.id.ll_pay)
        rvMiddleContent=headerView.findViewById(R.id.rvMiddleContent)
        llExpire=headerView.findViewById(R.id.LinearLayout_expire)
        tvExpire=headerView.findViewById(R.id.textView_expire)
        ivArrowExpire=headerView.findViewById(R.id.iv_arrow_expire)
        rvMiddleContent?.layoutManager=GridLayoutManager(mContext,4)
        this.rvHomeHeaderMiddleAdapter= RvHomeHeaderMiddleAdapter(mContext)
        rvMiddleContent?.adapter=rvHomeHeaderMiddleAdapter
        // The adapter is created only once and is reused when the view is created again.
        if(rvIndexAdapter==null){
            rvIndexAdapter= RvIndexAdapter()
        }
        // A recreated view gets the adapter, the new list and the new header again.
        rvIndexAdapter!!.setInfoLists(mInformationList)
        requireView().findViewById<RecyclerView>(R.id.rv_index)?.adapter=rvIndexAdapter
        headerView?.let { rvIndexAdapter!!.setHeadView(it) }
        // Positions map straight into mInformationList, the same list the adapter was given.
        rvIndexAdapter!!.setOnRvItemClickListener(object : OnRvItemClickListener {
            override fun onItemClick(position: Int) {
                val obj: Any = mInformationList[position]
                showActivityPage(obj)
            }
        })
    }

    /**
     * Removes the receiver that initView registered.
     */
    override fun onDestroy() {
        mContext.unregisterReceiver(mBroadcastReceiver)
        super.onDestroy()
    }

    /**
     * An empty city hides the location bar, but the text is still set.
     */
    private fun setLocationStatus(city:String) {
        requireView().findViewById<LinearLayout>(R.id.ll_location)?.setVisibility(if(TextUtils.isEmpty(city)) View.GONE else View.VISIBLE)
        requireView().findViewById<TextView>(R.id.tv_location).setText(city)
        }

    /**
     * Reads the current wall-clock time in milliseconds afresh on each access.
     */
    private val sysTime: Long
        get() {
            return Date().time
        }
}
