/*
 * Shows a catalogue of gifts in a two-column grid and a badge with the number of gifts held in the
 * local GiftDao table. Gifts are requested through GiftDataViewModel with a point range and a sort
 * string. Each result arrives in giftBeanObserver, is filtered in setCategoryTrim by the category
 * picked in the right-hand drawer, and is shown by setRvGiftAdapter. The fields low, high and
 * onSelectPosition carry the current range and category into later requests. On open it also
 * checks a notice flag and may show an image dialog.
 */
package com.bralario.activity.home.gift

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.bralario.activity.home.gift.adapter.RvCategoryScreeningAdapter
import com.bralario.activity.home.gift.bean.GiftBean
import com.bralario.activity.home.gift.bean.GiftCategory
import com.bralario.activity.home.gift.bean.GiftListInfo
import com.bralario.activity.home.shop.SelectSortPopupWindow
import com.bralario.activity.home.shop.bean.IsShowNoticeBean
import com.bralario.adapter.RvGiftAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.GiftDao
import com.bralario.util.ImmerBarUtils
import com.bralario.util.KeyBoardUtil
import com.bralario.util.SelfDialog
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetGiftCategoryViewModel
import com.bralario.viewmodel.GiftDataViewModel
import com.bralario.viewmodel.IsShowNoticeViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_gift.*

class GiftActivity : KotlinBaseActivity() ,View.OnClickListener{

    // Kept so onDestroy can cancel the notice dialog if it is still showing.
    private var selfDialog: SelfDialog? = null
    var selectSortPopupWindow: SelectSortPopupWindow?=null

    lateinit var giftDao: GiftDao
    // Last applied point range as strings; empty means no bound. Sort choices 1 to 3 reuse it,
    // while choice 4 and allGift clear it.
    private var low: String = ""
    private var high: String = ""

    // Empty until the category request answers, so a tap on the category row first fetches the
    // categories instead of opening the drawer.
    var giftCategorys = ArrayList<GiftCategory.Category>()
    internal var giftBean : GiftBean? = null
    private var rv_giftAdapter : RvGiftAdapter? = null
    // This same list instance is handed to RvGiftAdapter, so it is cleared and refilled rather
    // than replaced, and notifyDataSetChanged then shows the new contents.
    internal var realInfomationList = mutableListOf<GiftListInfo>()
    var rvGiftCategoryAdapter: RvCategoryScreeningAdapter? = null
    private val tempGiftInfos = ArrayList<GiftListInfo>()
    // Index into giftCategorys of the chosen category; -1 means no category filter. It survives
    // new requests, so each new result is filtered again.
    var onSelectPosition=-1

    lateinit var getGiftCategoryViewModel: GetGiftCategoryViewModel
    lateinit var giftDataViewModel : GiftDataViewModel
    lateinit var isShowNoticeViewModel : IsShowNoticeViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift)
        ImmerBarUtils.initImmerBar(this,R.color.gray_white)
        setGloadView(rv_gift)
        rv_gift.layoutManager = GridLayoutManager(this@GiftActivity,2)
        rv_category.layoutManager = GridLayoutManager(this@GiftActivity,3)
        // Must be assigned before getAllSumNumbers, which reads the table.
        giftDao = AppDataBase.getDatabase(this@GiftActivity).giftDao()
        getAllSumNumbers()
        iv_back.setOnClickListener(this@GiftActivity)
        tv_sort.setOnClickListener(this@GiftActivity)
        ll_select_category.setOnClickListener(this@GiftActivity)
        iv_shopcart.setOnClickListener(this@GiftActivity)
        tv_cancel.setOnClickListener(this@GiftActivity)
        tv_sure.setOnClickListener(this@GiftActivity)

        giftDataViewModel = ViewModelProviders.of(this@GiftActivity).get(GiftDataViewModel::class.java)
        getGiftCategoryViewModel = ViewModelProviders.of(this@GiftActivity).get(GetGiftCategoryViewModel::class.java)
        isShowNoticeViewModel = ViewModelProviders.of(this@GiftActivity).get(IsShowNoticeViewModel::class.java)
        lifecycle.addObserver(giftDataViewModel)
        lifecycle.addObserver(getGiftCategoryViewModel)
        lifecycle.addObserver(isShowNoticeViewModel)
        // Every new gift result goes through the category filter before display.
        val giftBeanObserver = Observer<GiftBean> {
            //渲染礼品数据
            giftBean = it
            setCategoryTrim()
        }
        // A null response or a missing list keeps the earlier categories, but the drawer is still
        // opened.
        val giftCategoryObserver = Observer<GiftCategory> {
            //设置礼品分类的筛选观察者
            if (it != null) {
                val giftCategory = it.GiftCategory
                if (giftCategory != null) {
                    giftCategorys = giftCategory
                }
            }


            setCategoryViewContent()
        }
        // A dialog opens only when Result is true and an entry named giftExchange has isShow equal
        // to "true" in any letter case and a non-null url. Each such entry opens its own dialog.
        val isShowNoticeObserver = Observer<IsShowNoticeBean> {
            if (it != null) {
                if (it.Result) {
                    val noticeDetails = it.NoticeDetails
                    if (noticeDetails != null) {
                        for (noticeDetail in noticeDetails) {
                            if ("giftExchange" == noticeDetail.name) {
                                if ("true".toUpperCase() == noticeDetail.isShow.toUpperCase()) {

                                    val url = noticeDetail.url
                                    if (url != null) {
                                        initDialog(url)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        getGiftCategoryViewModel.giftCategoryLiveData.observe(this@GiftActivity,giftCategoryObserver)
        getGiftCategoryViewModel.getQueryStatusLiveData().observe(this@GiftActivity,getQueryStatusObserver())
        getGiftCategoryViewModel.getErrorMsgLiveData().observe(this@GiftActivity,getErrorMsgObserver())
        giftDataViewModel.giftBeanLiveData.observe(this@GiftActivity,giftBeanObserver)
        giftDataViewModel.getQueryStatusLiveData().observe(this@GiftActivity,getQueryStatusObserver())
        giftDataViewModel.getErrorMsgLiveData().observe(this@GiftActivity,getErrorMsgObserver())
        isShowNoticeViewModel.isShowNoticeLiveData.observe(this@GiftActivity,isShowNoticeObserver)
        // Unlike the other two view models, the notice request reports its status through the
        // loading status observer.
        isShowNoticeViewModel.getQueryStatusLiveData().observe(this@GiftActivity,getGLoadingQueryStatusObserver())
        isShowNoticeViewModel.getErrorMsgLiveData().observe(this@GiftActivity,getErrorMsgObserver())

        // First load: the notice check, then all gifts with no range and an empty sort string.
        isShowDialog()
        getData("","","")
    }

    fun getData(strIntegralMin: String?, strIntegralMax: String?, strSort: String) {
        // Null bounds are sent as empty strings, so callers may pass null for no bound.
        giftDataViewModel.getGiftData(strIntegralMin?:"",strIntegralMax?:"",strSort)
    }

    fun getAllSumNumbers() {
        // A count of 0 hides both the number and its red dot; otherwise the count is read again
        // for the text.
        if (giftDao.getAllGiftNums() == 0){
            tv_shopcart_num.visibility = View.GONE
            iv_shopcart_redpoint_bg.visibility = View.GONE
        }else{
            tv_shopcart_num.visibility = View.VISIBLE
            iv_shopcart_redpoint_bg.visibility = View.VISIBLE
            tv_shopcart_num.text = giftDao.getAllGiftNums().toString()
        }
    }

    fun openDrawer(){
        // 5 is Gravity.RIGHT, so this targets the drawer on the right edge; the same value is used
        // for every drawer check below.
        drawer.openDrawer(5)
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and leaves the screen only on a second press.
        if (drawer.isDrawerOpen(5)){
            drawer.closeDrawer(5)
        }else{
            super.onBackPressed()
        }
    }

    fun setCategoryViewContent() {
        // The adapter and its listener are built only once; later calls just open the drawer.
        if (rvGiftCategoryAdapter == null) {
            rvGiftCategoryAdapter = RvCategoryScreeningAdapter(giftCategorys)
            rv_category.adapter = rvGiftCategoryAdapter
            rvGiftCategoryAdapter?.onSelectCategory = object : RvCategoryScreeningAdapter.OnSelectCategory {
                override fun selectCategoryPosition(position: Int) {
                    // Only the position is stored here. The request that follows asks for sale
                    // order with no range, and the filter is applied when the new data arrives.
                    onSelectPosition = position
                    //筛选分类
                    getData("","",StringUtils.getString(R.string.string_sort_sale))
                }

            }
        }
        openDrawer()

    }

    override fun onClick(v: View?) {
        // A click goes on only when isFastDoubleClick(1000) returns true; otherwise the tap is
        // dropped.
        if (!isFastDoubleClick(1000)) {
            return
        }
        when (v?.id) {
            R.id.iv_back ->
                finish()
            R.id.tv_sort ->
                showSortPopupWindow()
            R.id.ll_select_category -> {
                if (giftCategorys.size == 0) {
                    getGiftCategoryViewModel.getGiftCategory()
                } else {
                    setCategoryViewContent()
                }

            }
            R.id.iv_shopcart -> {
                startActivity(Intent(this@GiftActivity, ShoppingCar::class.java))
            }
            R.id.tv_cancel -> {
                if (drawer.isDrawerOpen(5)){
                    drawer.closeDrawer(5)
                }
            }
            R.id.tv_sure -> {
                // Empty fields become open bounds: min "0" and max Int.MAX_VALUE as text.
                var min_point = et_min_point?.text.toString().trim()
                var max_point = et_max_point?.text.toString().trim()
                if (TextUtils.isEmpty(min_point)) {
                    min_point = "0"
                }
                if (TextUtils.isEmpty(max_point)) {
                    max_point = Int.MAX_VALUE.toString()
                }
                // Reversed bounds are swapped in both the fields and the request. For example, min
                // 500 and max 100 become fields 100 and 500 and a request for 100 to 500.
                if (StringUtils.parseInt(min_point) > StringUtils.parseInt(max_point)) {
                    et_min_point.setText(max_point)
                    et_max_point.setText(min_point)
                    val temp = min_point
                    min_point = max_point
                    max_point = temp
                }
                // Stored so that a later sort choice keeps this range.
                low = min_point
                high = max_point
                getData(min_point, max_point, StringUtils.getString(R.string.string_sort_sale))
                KeyBoardUtil.closeKeybord(et_max_point, this@GiftActivity)
                if (drawer.isDrawerOpen(5)){
                    drawer.closeDrawer(5)
                }
            }
        }
    }

    /**
     * 根据分类处理list
     */
    fun setCategoryTrim() {
        // The scratch list is rebuilt from the full result on every call, so an earlier filter
        // never narrows a later one.
        tempGiftInfos.clear()

        if (onSelectPosition == -1){
            if (giftBean?.Gift != null){
                tempGiftInfos.addAll(giftBean?.Gift!!)
            }
        } else {
            if (giftBean?.Gift != null){
                // For example, with onSelectPosition 2, only gifts whose CategoryID equals the
                // string form of giftCategorys[2].ID are kept.
                tempGiftInfos.addAll(giftBean?.Gift!!.filter({information -> information?.CategoryID == giftCategorys[onSelectPosition]?.ID.toString()}))
            }
        }
        setRvGiftAdapter(tempGiftInfos)

    }

    private fun setRvGiftAdapter(mInformationList: List<GiftListInfo>) {
        if (realInfomationList.size > 0) {
            realInfomationList.clear()
        }
        // An empty list shows the empty state, including when the category filter removed every
        // gift.
        if (mInformationList.size > 0) {
            mHolder?.showLoadSuccess()
        } else {
            mHolder?.showEmpty()
        }
        // The first call creates the adapter over realInfomationList; later calls only refresh it,
        // because the list was already refilled above.
        realInfomationList.addAll(mInformationList)

        if (rv_giftAdapter == null) {
            rv_giftAdapter = RvGiftAdapter(realInfomationList)
            rv_gift.adapter = rv_giftAdapter
        } else {
            rv_giftAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * 显示排序弹出框
     */
    private fun showSortPopupWindow() {
        if (selectSortPopupWindow == null) {
            // The popup is built once, but the listener below is attached again on every show.
            selectSortPopupWindow = SelectSortPopupWindow(this, false)
        }
        selectSortPopupWindow?.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        selectSortPopupWindow?.onSelectOrderTypeListener = object : SelectSortPopupWindow.OnSelectOrderTypeListener {
            override fun selectOrderType(orderType: Int) {
                // Choices 1 to 3 keep the stored range and change only the sort string and the
                // label. Choice 4 clears the range and requests with an empty sort.
                when (orderType) {
                    1 -> {
                        getData(low, high, StringUtils.getString(R.string.string_sort_sale))
                        tv_sort.text = StringUtils.getString(R.string.string_popular_gifts)
                    }
                    2 -> {
                        getData(low, high, StringUtils.getString(R.string.string_asc))
                        tv_sort.text = StringUtils.getString(R.string.string_gift_ascending)
                    }
                    3 -> {
                        getData(low, high, StringUtils.getString(R.string.string_decend))
                        tv_sort.text = StringUtils.getString(R.string.string_gift_descending)
                    }
                    4 -> {
                        low = ""
                        high = ""
                        getData("","","")
                        tv_sort.text = StringUtils.getString(R.string.string_default_order)
                    }
                }
            }
        }
        if (selectSortPopupWindow!=null){
            selectSortPopupWindow!!.showAsDropDown(tv_sort)
        }

        // The mask covers the list while the popup is open and is hidden again by the dismiss
        // listener.
        view_gift_mask.visibility = View.VISIBLE
        selectSortPopupWindow?.setOnDismissListener(PopupWindow.OnDismissListener { view_gift_mask.visibility = View.GONE })

    }

    /** Clears the point range and the category filter and requests every gift (SizerDialog reset). */
    fun allGift() {
        low = ""
        high = ""
        onSelectPosition = -1
        getData("", "", "")
    }

    /** Requests the gifts between the two point values (SizerDialog finish). */
    fun settrim(lowest: Int, highest: Int) {
        // Whole numbers are stored as text for later sort choices, and this request always uses
        // sale order.
        low = lowest.toString()
        high = highest.toString()
        getData(low, high, StringUtils.getString(R.string.string_sort_sale))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps the dialog from outliving the activity.
        selfDialog?.cancel()
        // Every row of the gift table is deleted when the screen is destroyed, so the badge counts
        // only gifts added while this screen was alive.
        giftDao.deleteAllGiftTableBean()
    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes the badge after returning, for example from ShoppingCar. onResume does the
        // same, so a restart counts twice.
        getAllSumNumbers()
    }

    override fun onResume() {
        getAllSumNumbers()
        super.onResume()
    }

    private fun isShowDialog() {
        if (isShowNoticeViewModel != null) {
            isShowNoticeViewModel.getIsShowNotice()
        }
    }

    /* 加载dialog*/
    private fun initDialog(imgurl: String) {
        // Each call replaces the stored reference, so onDestroy can cancel only the most recent
        // dialog.
        selfDialog = SelfDialog(this@GiftActivity, imgurl)
        // The no button only dismisses the dialog and does nothing else.
        selfDialog?.setNoOnclickListener(null, object : SelfDialog.onNoOnclickListener {
            override fun onNoClick() {
                selfDialog?.dismiss()
            }
        })

        selfDialog?.show()
    }


}
