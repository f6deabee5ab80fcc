/*
 * Shows one restaurant's details and live queue, and lets the user take a queue number. getData
 * reads a RestaurantInfoList from the launching intent, fills the header and image banner, sets
 * isBarbecue from the shop detail text, and then requests queue info from GetLineUpInfoViewModel.
 * The LiveData result passes through processData into mInformationList, which backs the
 * RecyclerView adapter and enables or disables the start button. Tapping start first asks
 * GetLineUpStatusViewModel for the status, and only a non-zero wait opens TakeTheNoPopup, whose
 * commit button checks the input and calls StartLineUpViewModel. The refresh menu, the broadcast
 * receiver and a finished start request all reload the queue info by restaurant name.
 */
package com.bralario.activity.home.buyonline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProviders

import com.tmall.ultraviewpager.UltraViewPager
import com.bralario.activity.app.LoginActivity
import com.bralario.activity.home.buyonline.bean.RestaurantQueueBean
import com.bralario.activity.home.buyonline.bean.SelectLineBean
import com.bralario.activity.home.buyonline.bean.TakeTheNoBean
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.activity.mine.reservation.ReservationRecoupon
import com.bralario.adapter.PagerReataruantAdapter
import com.bralario.adapter.RvWaitLinesNumAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.SaveFileService
import com.bralario.sys.utils.StringUtil
import com.bralario.util.CookieUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetLineUpInfoViewModel
import com.bralario.viewmodel.GetLineUpStatusViewModel
import com.bralario.viewmodel.StartLineUpViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_buyonline_restaurant_info.*

class OrderRestaurantInfo : KotlinBaseActivity() ,View.OnClickListener{

    // Filled from the launching intent in getData and null until then.
    private var restaurantInfoList: RestaurantInfoList? = null
    // Copied from ShopName in getData and used as the key for every queue request; the refresh
    // menu, the receiver and the start flow send nothing while it is null.
    internal var rName:String?= null
    lateinit var  getLineUpInfoViewModel : GetLineUpInfoViewModel
    lateinit var  startLineUpViewModel : StartLineUpViewModel
    // Created again on each popupWindow call that passes the login check; sendQuequeInfo reads its
    // input fields.
    internal  var takeTheNoPopup : TakeTheNoPopup? = null
    // Built on the first processData call around mInformationList itself, so later loads change
    // that same list and only call notify.
    var rvWaitAdapter : RvWaitLinesNumAdapter? = null
    lateinit var  getLineUpStatusViewModel : GetLineUpStatusViewModel
    internal var takeTheNoBean : TakeTheNoBean? = null
    internal var  itemsOnClick: View.OnClickListener? = null
    // Recomputed in getData and passed to the info, status and popup calls.
    internal var isBarbecue = true // 是否是烧烤

    // Holds the latest LineInfo list; its first entry supplies AllWaitNum for the wait checks and
    // OrganizationNo for the start request.
    internal var mInformationList  = ArrayList<RestaurantQueueBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buyonline_restaurant_info)

        index_toolbar.setNavigationOnClickListener({
            finish()
        })

        index_toolbar.inflateMenu(R.menu.menu_lineup_detail)
        index_toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_item_refresh) {
                rName?.let {
                    getQueueInfo(it)
                }
            }
            // Returns false for every item, refresh included, so the menu click is reported as not
            // consumed.
            false
        }

        rv_wait_tables.layoutManager = LinearLayoutManager(this)

        // Must run before the listeners below can fire, because onClick and the receiver use the
        // lateinit view models it assigns; it also starts the first load through getData.
        processLogic()
        iv_phone.setOnClickListener(this)
        tv_start_lineup.setOnClickListener(this)
        rl_restaurant_list.setOnClickListener(this)
        rl_my_lineup.setOnClickListener(this)
        val filter = IntentFilter()
        filter.addAction("LINEUP_STATUS_CHANGE_BROADCAST")
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(innerBroadcastReceiver, filter);
    }

    protected fun processLogic() {
        getLineUpInfoViewModel = ViewModelProviders.of(this).get(GetLineUpInfoViewModel::class.java)
        startLineUpViewModel = ViewModelProviders.of(this).get(StartLineUpViewModel::class.java)
        getLineUpStatusViewModel = ViewModelProviders.of(this).get(GetLineUpStatusViewModel::class.java)
        // Registering the view models as lifecycle observers lets them receive this activity's
        // lifecycle events.
        lifecycle.addObserver(getLineUpInfoViewModel)
        lifecycle.addObserver(startLineUpViewModel)
        lifecycle.addObserver(getLineUpStatusViewModel)

        val selectLineObserver =
                Observer<SelectLineBean> {
                  processData(it)
                }

        // Runs whenever the start request emits a result: it closes the popup, reloads the queue,
        // shows ErrorInfo as a toast and opens ReservationRecoupon.
        val startSubLineObserver =
                Observer<TakeTheNoBean> {
                    takeTheNoPopup?.dismiss()
                    rName?.let {
                        getQueueInfo(it)
                    }
                    T.showShort(this, it?.ErrorInfo)
                    startActivity(Intent(this, ReservationRecoupon::class.java))
                }

        val getLineUpStatusinObserver =
                Observer<SelectLineBean> {
                    processData(it)

                    // Status check result: when the first queue entry reports allWaitNum "0", or the
                    // queue list is empty, there is no wait, so a message is shown instead of the
                    // take-number popup.
                    if ((mInformationList.getOrNull(0)?.AllWaitNum ?: "0") == "0"){
                        T.showShort(this, StringUtils.getString(R.string.string_dont_need_lineup_now))
                    }else {
                        popupWindow()
                    }
                }

        // Shared by the info and status view models; the start view model uses getErrorMsgObserver
        // instead.
        val errorMsgObserver =
                Observer<String> {
                    ll_line_table_title.visibility = View.GONE
                    // Any message hides the table title. A message equal to this fixed text clears
                    // both stored login flags and closes the screen, one equal to
                    // string_empty_error is ignored, and any other non-null message is shown as a
                    // toast.
                    if (it.equals("\u60a8\u7684\u8d26\u53f7\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff0c\u5982\u4e0d\u662f\u672c\u4eba\u767b\u5f55\uff0c\u8bf7\u4fee\u6539\u5bc6\u7801")) {
                        if (it != null) {
                            T.showShort(this,it)
                        }
                        CookieUtils.setIsLogin(false)
                        SaveFileService.setIsLogin(this, false)
                        finish()
                    } else if (StringUtils.getString(R.string.string_empty_error) == it) {
                        // 不处理
                    } else {
                        if (it != null) {
                            T.showShort(this,it)
                        }
                    }

                }

        getLineUpInfoViewModel.selectLineBeanLiveData.observe(this, selectLineObserver)
        startLineUpViewModel.startLineUpResultLiveData.observe(this, startSubLineObserver)
        getLineUpStatusViewModel.lineUpStatusResultLiveData.observe(this,getLineUpStatusinObserver)
        // Each view model reports its query status to a separate observer from
        // getQueryStatusObserver.
        getLineUpInfoViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        startLineUpViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        getLineUpStatusViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())
        getLineUpInfoViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        startLineUpViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        getLineUpStatusViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        getData()
    }

    private fun getData() {
        // The launching intent must carry a RestaurantInfoList under TRANS_RESTAURANTINFOLIST for
        // this cast to succeed.
        restaurantInfoList = intent.getSerializableExtra("TRANS_RESTAURANTINFOLIST") as RestaurantInfoList
        tv_business_hours.text = restaurantInfoList?.OfficeHours
        tv_shop_name.text = restaurantInfoList?.ShopName
        tv_title.text = restaurantInfoList?.ShopName
        tv_shop_address.text = restaurantInfoList?.ShopAddress
        // The phone number is kept in the view's tag and read back as a String in onClick.
        iv_phone.tag = restaurantInfoList?.ShopTele
        // For example, a Distance of 1.2 shows the distance string followed by "1.2km".
        tv_distance.text = StringUtils.getString(R.string.string_distance_to_you) + restaurantInfoList?.Distance + "km"
        rName = restaurantInfoList?.ShopName
        // Collects up to three image URLs in the order AppImg, AppImg2, AppImg3 and skips null
        // ones.
        val urls = ArrayList<String>()
        restaurantInfoList?.AppImg?.let { urls.add(it) }
        restaurantInfoList?.AppImg2?.let { urls.add(it) }
        restaurantInfoList?.AppImg3?.let { urls.add(it) }


        if (ulBanner != null) {
            ulBanner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
            // Looping and 4000 ms auto scroll are turned on only with two or more images; one
            // image or none stays still.
            if (urls.size > 1) {
                ulBanner.setInfiniteLoop(true)
                ulBanner.setAutoScroll(4000)
            } else {
                ulBanner.setInfiniteLoop(false)
            }
            ulBanner.setAdapter(PagerReataruantAdapter(urls))
            ulBanner.initIndicator()
            ulBanner.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(StringUtils.getColor(R.color.theme_red))
                    .setNormalColor(Color.WHITE)
                    .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt())
                    .setMargin(0, 0, 0, 10)
            ulBanner.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
            //构造indicator,绑定到UltraViewPager
            ulBanner.getIndicator().build()
        }
        // A null ShopDetail becomes "", which makes isBarbecue false.
        isBarbecue(restaurantInfoList?.ShopDetail?:"")
        // If ShopName is null, the request is still sent with an empty name.
        getQueueInfo(rName?: "")
    }

    private fun getQueueInfo(rName : String){

        getLineUpInfoViewModel.getLineUpInfo(rName,isBarbecue)
    }


    // When slb or its LineInfo is null, the list keeps its previous contents, and the wait check
    // and adapter refresh below still run on it.
    private fun processData(slb : SelectLineBean?){
        slb?.let{
            it.LineInfo?.let{
                ll_line_table_title.visibility = View.VISIBLE
                mInformationList.clear()
                mInformationList.addAll(it)
            }
        }
        // A first entry with allWaitNum "0", or an empty queue list, disables the start button
        // and shows the no-lineup warning instead of the queue block.
        if ((mInformationList.getOrNull(0)?.AllWaitNum ?: "0") == "0"){
            tv_start_lineup.isEnabled = false
            tv_start_lineup.setBackgroundResource(R.color.Greyred)

            ll_alread_lineup.visibility = View.GONE
            ll_not_lineup_warning.visibility = View.VISIBLE
        }else{
            tv_start_lineup.isEnabled = true
            tv_start_lineup.setBackgroundResource(R.color.red)

            ll_alread_lineup.visibility = View.VISIBLE
            ll_not_lineup_warning.visibility = View.GONE
        }

        // The first call creates the adapter and attaches it; later calls only notify it, since it
        // already shares mInformationList.
        if (rvWaitAdapter == null) {
            rvWaitAdapter = RvWaitLinesNumAdapter(mInformationList)
            rv_wait_tables .adapter = rvWaitAdapter
        } else {
            LogUtils.d("orderrestaurantInfo", "notifidatastachange")
            rvWaitAdapter?.notifyDataSetChanged()
        }
    }

    private fun isBarbecue(rDetail : String){
        // Substring match against the localized string_barbecue text; a detail without that text
        // gives false.
        isBarbecue  = rDetail.contains(StringUtils.getString(R.string.string_barbecue))
    }

    // 查询队伍状态，判断是否可以触发开始排队流程
    private fun judgeTeamState(){
        // The result arrives in getLineUpStatusinObserver, which decides between the no-wait toast
        // and the popup.
        rName?.let {rName ->
            getLineUpStatusViewModel.getLineUpStatus(rName,isBarbecue)
        }

    }

    private fun popupWindow() {
        // A user who is not logged in and has no tourist phone number is sent to LoginActivity
        // instead of seeing the popup.
        if(!CookieUtils.getIsLogin() && TextUtils.isEmpty(CookieUtils.touristPhoneNumber)){
            startActivity(Intent(this, LoginActivity::class.java))
        }else{
            itemsOnClick =  View.OnClickListener() {
                when (it.id) {
                    R.id.bt_commit -> {
                        sendQuequeInfo()
                    }
                }
            }

            itemsOnClick?.let {
                takeTheNoPopup = TakeTheNoPopup(this, it, isBarbecue)
            }
            takeTheNoPopup?.showAtLocation(findViewById<View>(R.id.RelativeLayout_main), Gravity.CENTER_VERTICAL, 0, 0)
            // Dims the window to half opacity; the dismiss listener sets it back to 1.
            backgroundAlpha(0.5f)
            takeTheNoPopup?.setOnDismissListener { backgroundAlpha(1f) }
        }

    }

    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    private fun sendQuequeInfo(){

        // Both fields are looked up inside the popup's view, so the casts need it to contain
        // EditTexts with et_phone and et_people_nums.
        val phone= takeTheNoPopup?.returnPopup()?.findViewById<View>(R.id.et_phone) as EditText
        val num = takeTheNoPopup?.returnPopup()?.findViewById<View>(R.id.et_people_nums) as EditText
        val pNum = StringUtil.trimToEmpty(num.text.toString())
        val phoneNum = phone.text.toString().trim()
        // The phone must be exactly 11 characters after trimming the ends; for example, "138 0013
        // 8000" with inner spaces is 13 characters and is refused.
        if(phoneNum.length != 11){
            T.showShort(this,StringUtils.getString(R.string.string_phone_length_wrong))
            phone.isFocusable = true
            return
        }

        // Refuses a people count of "0", an empty count, or one containing "." or "-", such as
        // "2.5" or "-3"; "03" passes.
        if("0".equals(pNum)
                || "".equals(pNum)
                || pNum.contains(".")
                || pNum.contains("-")) {

            T.showShort(this, StringUtils.getString(R.string.string_input_wrong_people_number))

        } else {
            val phoneNumber = phone.text.toString()
            // Falls back to false when the popup is null.
            val isBBQ : Boolean = takeTheNoPopup?.isBBQ()?:false
            // The organization number is taken from the first queue entry loaded by processData
            // ("" if the list is empty).
            val organizationNo : String = mInformationList.getOrNull(0)?.OrganizationNo ?: ""
            startLineUpViewModel.startLineUp(pNum,phoneNumber,isBBQ,organizationNo,rName ?: "")
        }

    }


    override fun onClick(v: View?) {

        // The click is handled only when isFastDoubleClick(1000) returns true; otherwise it is
        // dropped.
        if (!isFastDoubleClick(1000)) {
            return
        }

        when(v?.id){
            R.id.iv_phone ->{
                // Reads the tag set in getData.
                StringUtils.startCallPhone(this,iv_phone.tag as String)
            }
            R.id.tv_start_lineup ->{
                judgeTeamState()
            }
            R.id.rl_restaurant_list ->{
                finish()
            }
            R.id.rl_my_lineup ->{
                startActivity(Intent(this, ReservationRecoupon::class.java))
            }
        }
    }

    var innerBroadcastReceiver: BroadcastReceiver =object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Reacts only to the action registered in onCreate and reloads the queue for the
            // current rName.
            if (intent?.action?.equals("LINEUP_STATUS_CHANGE_BROADCAST") == true){
               rName?.let {
                   getQueueInfo(it)
               }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(innerBroadcastReceiver)
    }

    // Runs getData again, which re-reads the intent, rebuilds the banner and requests the queue
    // info once more.
    override fun onLoadRetry() {
        getData()
    }
}
