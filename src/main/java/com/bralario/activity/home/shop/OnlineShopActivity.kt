/*
 * Shows an online shop screen with four parts: a list of goods categories loaded through a view
 * model, a dropdown popup of category tags, a cart badge read from a local database, and an
 * optional notice dialog. onCreate inflates the layout, caches the cart icon and DAO, then calls
 * processLogic, which builds both view models, subscribes observers to their LiveData, requests
 * goods and the notice flag, and wires clicks. The category list delivered by the goods observer
 * is shared by the adapter, the popup tags and the tag-name lookup, so those only have content
 * once data has arrived. triangleIsUp records whether the popup is closed, and it is reset by
 * clicks, by tag selection and by message 0 on the handler handed to the popup.
 */
package com.bralario.activity.home.shop

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.bralario.activity.home.shop.bean.IsShowNoticeBean
import com.bralario.activity.home.shop.bean.OnlineShopBean
import com.bralario.activity.home.shop.bean.ShopShowClassBean
import com.bralario.activity.home.shop.widget.Tag
import com.bralario.activity.home.shop.widget.TagListView
import com.bralario.activity.home.shop.widget.TagView
import com.bralario.adapter.RvOnlineShopAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.ShopDao
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.SelfDialog
import com.bralario.viewmodel.GetOnlineShopGoodsViewModel
import com.bralario.viewmodel.IsShowNoticeViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.online_shop_activity.*

import java.io.Serializable

/**
 * 商城
 */
class OnlineShopActivity : KotlinBaseActivity(),View.OnClickListener{

    //视图模型
    lateinit var getOnlineShopGoodsViewModel: GetOnlineShopGoodsViewModel
    //视图模型
    lateinit var isShowNoticeViewModel:IsShowNoticeViewModel

    /**
     * Assigned in onCreate; onResume and onDestroy read it, both of which run after onCreate.
     */
    lateinit var shopDao:ShopDao

    var onTagClickListener: TagListView.OnTagClickListener? = null

    var  showHotClassWindow: ShowHotClassPopupWindow? = null

    /**
     * Holds the activity itself and is used as the Intent context for launching other screens.
     */
    internal var mContext: Context = this
    internal var rvOnlineShopAdapter:RvOnlineShopAdapter ?= null
    /**
     * Starts empty and is replaced by each goods result; it may become null if the result has no
     * category list, in which case the popup gets no tags.
     */
    internal var shopShowClassBeanList : List<ShopShowClassBean> ? = ArrayList()
    /**
     * In practice true means the popup is closed and the next hot-class click opens it; false
     * means it is open.
     */
    internal var triangleIsUp = true //true三角朝下，false朝上

    private var selfDialog:SelfDialog ?= null

    //布局中购物车图标的原始图片
    private var shopCarDrawable: Drawable? = null

    /**
     * Created during construction without a Looper argument, so it binds to the thread building
     * the activity; only what == 0 is handled, restoring the down arrow and marking the popup
     * closed.
     */
    private val handler =  object :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when(msg.what){
                0 -> {
                    imageView_triangle!!.setImageResource(R.drawable.fenleinext)
                    triangleIsUp = true
                }
            }
        }
    }

    /**
     * 背景弹出框
     */
    private fun initDialog(imgurl:String) {

        // Each call builds a new dialog and overwrites the previous reference.
        selfDialog = SelfDialog(this,imgurl)
        //弹出框
        selfDialog?.setYesOnclickListener (
            null,
            object : SelfDialog.onYesOnclickListener {
                // Confirming does nothing; only the no button dismisses the dialog.
                override fun onYesClick() {

                }
            }
        )

        selfDialog?.setNoOnclickListener(
            null,
            object : SelfDialog.onNoOnclickListener {
                override fun onNoClick() {
                    selfDialog?.dismiss()
                }
            }
        )
        // Shown immediately, so a notice appears as soon as the notice observer finds a matching
        // entry.
        selfDialog?.show()
    }

    /**
     * 请求服务器在线商城商品列表
     */
    //获取在线商城数据
    private fun getData(){
        // Always requests with an empty string argument; results come back through the LiveData
        // observed in processLogic.
        getOnlineShopGoodsViewModel.getOnlineShopGoods("")
    }

    /**
     * 弹出选择分类后窗口
     */
    private fun popupHotClassWindow(){
        /**
         * 为标签设置点击监听回调
         */
        onTagClickListener = object : TagListView.OnTagClickListener {
            override fun onTagClick(view: TagView?, tag: Tag?) {
                // Forwards the tag title, and a null tag throws here; the title is matched against
                // category names to find the bean.
                intoOnClassGoods(tag!!.title)
            }
        }

        //构建分类标签
        val tags = ArrayList<Tag>()
        // indices is non-null whenever the list is non-null, so this only guards against a null
        // list.
        if (shopShowClassBeanList?.indices != null){
            for (i in shopShowClassBeanList!!.indices){
                val tag = Tag()
                tag.id = i
                // Every tag is marked checked, and its id is the category's position in the list.
                tag.isChecked = true
                tag.title = shopShowClassBeanList?.get(i)?.CategoryName
                tags.add(tag)
            }
        }

        // The listener was just assigned, so let always runs and the popup receives the handler to
        // report its own closing.
        showHotClassWindow = onTagClickListener?.let { ShowHotClassPopupWindow(this,tags, it,handler) }
        showHotClassWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Anchored below RelativeLayout2 in the activity layout.
        showHotClassWindow?.showAsDropDown(findViewById(R.id.RelativeLayout2))
    }

    /**
     * 点击分类标签后，跳转点击对应分类的活动
     */
    private fun intoOnClassGoods(classNmae:String){

        if (shopShowClassBeanList != null && shopShowClassBeanList?.indices != null){
            for (i in shopShowClassBeanList!!.indices){
                // Matches by category name, so two categories with the same name would start one
                // activity per match, dismissing the popup and resetting the arrow each time.
                if (shopShowClassBeanList?.get(i)?.CategoryName == classNmae){
                    val bundleToOneClassOfGoodsActivity = Intent(mContext, OneClassOfGoodsActivity::class.java)
                    bundleToOneClassOfGoodsActivity.putExtra("ShopShowClass", shopShowClassBeanList?.get(i) as Serializable?)
                    showHotClassWindow?.dismiss() //关闭窗体
                    imageView_triangle.setImageResource(R.drawable.fenleinext)
                    triangleIsUp = true
                    startActivity(bundleToOneClassOfGoodsActivity)
                }
            }
        }
    }

    /**
     * 查询是否有购物车
     */
    private fun isShopHaveGoods(){
        // A count of 0 hides the badge and shows the white cart icon. Any other count restores the
        // cached original drawable and shows the number, which means the DAO is queried twice.
        if (shopDao.getAllShopNums() == 0){
            RelativeLayout_shopcar_num.visibility = View.GONE
            imageView_shopcar.setImageResource(R.drawable.onlineshopwhitecar)
        }else{
            RelativeLayout_shopcar_num.visibility = View.VISIBLE
            imageView_shopcar.setImageDrawable(shopCarDrawable)
            textView_shoppingcarNum.text = shopDao.getAllShopNums().toString()
        }
    }

    //点击事件
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.LinearLayout_hotClass->{

                // Toggles between opening the popup with an up arrow and dismissing it with a down
                // arrow.
                if(triangleIsUp){
                    imageView_triangle.setImageResource(R.drawable.upnext)
                    popupHotClassWindow()
                    triangleIsUp = false
                }else{
                    imageView_triangle.setImageResource(R.drawable.fenleinext)
                    showHotClassWindow?.dismiss() //关闭窗体
                    triangleIsUp = true
                }
            }

            R.id.iv_back->{
                finish()
            }
            R.id.imageView_shopcar->{
                startActivity(Intent(mContext,OnlineShopCar::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.online_shop_activity)
        // Cached before isShopHaveGoods can swap the icon, so the original image can be restored
        // when the cart has goods.
        shopCarDrawable = imageView_shopcar.drawable
        shopDao = AppDataBase.getDatabase(this).shopDao()

        //设置正在加载中视图
        setGloadView(rv_shop_item)
        //初始化状态栏
        ImmerBarUtils.initImmerBar(this,R.color.gray_white)
        // The adapter is attached later by the goods observer; only the layout manager is set up
        // front.
        rv_shop_item.layoutManager = LinearLayoutManager(this)

        //实现业务逻辑
        processLogic()
    }

    /**
     * 实现业务逻辑
     */
    protected fun processLogic() {

        //实例化视图模型
        getOnlineShopGoodsViewModel = ViewModelProviders.of(this).get(GetOnlineShopGoodsViewModel::class.java)
        // Both view models are scoped to this activity, so they keep their data across
        // configuration changes.
        isShowNoticeViewModel = ViewModelProviders.of(this).get(IsShowNoticeViewModel::class.java)
        //将视图模型实例传递给生命周期
        lifecycle.addObserver(getOnlineShopGoodsViewModel)
        lifecycle.addObserver(isShowNoticeViewModel)
        //创建观察者订阅观察在线商城数据有无更新
        val onlineShopGoodsObserver = Observer<OnlineShopBean> { onlineShopBean ->
            shopShowClassBeanList = onlineShopBean?.GoodsCategorylist
            rvOnlineShopAdapter = shopShowClassBeanList?.let { RvOnlineShopAdapter(it) }
            rv_shop_item.adapter = rvOnlineShopAdapter
            rvOnlineShopAdapter?.setOnItemClickListener(object :OnRvItemClickListener{
                override fun onItemClick(position: Int) {
                    // The position indexes the same list the current adapter was built from, so
                    // the bean matches the clicked row.
                    val bean = shopShowClassBeanList?.get(position)
                    val bundleToOneClassOfGoodsActivity = Intent(mContext,OneClassOfGoodsActivity::class.java)
                    bundleToOneClassOfGoodsActivity.putExtra("ShopShowClass",bean as Serializable?)
                    startActivity(bundleToOneClassOfGoodsActivity)
                }
            })
        }

        //初始化 创建一个观察者订阅观察弹出框是否需要弹出的变量
        val isShowNoticeObserve = Observer<IsShowNoticeBean>{isShowNoticeBean->
            if (isShowNoticeBean?.Result == true){
                // Only entries named shoppingMall whose isShow equals "true" in any letter case
                // open the dialog with their url; a null url is skipped, and several matches open
                // several dialogs.
                isShowNoticeBean?.NoticeDetails?.forEach {
                    if ("shoppingMall" == it.name){
                        if("true".toUpperCase() == it.isShow.toUpperCase()){
                            it.url?.let { it1 -> initDialog(it1) }
                        }
                    }
                }
            }
        }

        //创建查询状态观察者订阅观察在线商城中查询状态的变化
        val onlineShopQueryState = Observer<String> { statue ->
            LogUtils.d(TAG, "onChanged: onlineShopoing---$statue")
            // Unrecognised statuses are ignored, and the cart container is shown only on success.
            when(statue){
                "QUERYSTATUSSUCCESS" ->{
                    showHolderLoadSuccess()
                    rl_shop_car.visibility = View.VISIBLE
                }
                "QUERYSTATUSLOADING" ->{
                    showHolderLoading()
                    rl_shop_car.visibility = View.GONE
                }
                "QUERYSTATUSFAILED" ->{
                    showHolderLoadFailed()
                    rl_shop_car.visibility = View.GONE
                }
                "QUERYSTATUSEMPTY" ->{
                    showHolderEmpty()
                    rl_shop_car.visibility = View.GONE
                }
            }
        }

        //订阅观察视图模型中的数据
        getOnlineShopGoodsViewModel.onlineShopGoodsResult.observe(this,onlineShopGoodsObserver)
        getOnlineShopGoodsViewModel.queryStatusLiveData.observe(this,onlineShopQueryState)
        getOnlineShopGoodsViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        isShowNoticeViewModel.isShowNoticeLiveData.observe(this, isShowNoticeObserve)
        // The notice view model's status and errors go to observers not defined in this class, so
        // notice loading never toggles rl_shop_car.
        isShowNoticeViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        isShowNoticeViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        //请求商城数据
        getData()
        // Click listeners are attached after the goods request is issued.
        LinearLayout_hotClass.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        imageView_shopcar.setOnClickListener(this)

        // The notice request runs independently of the goods request.
        isShowDialog()
    }

    /**
     * [OnLoadRetry]的retry方法执行的操作
     */
    override fun onLoadRetry() {
        // A retry re-requests only the goods, not the notice flag.
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume updates the badge after the user returns from the cart or a
        // category screen.
        isShopHaveGoods()
    }

    /**
     * 查询是否弹出dialog
     */
    private fun isShowDialog(){
        isShowNoticeViewModel?.getIsShowNotice()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the stored online-shop order goods each time the activity is destroyed.
        shopDao.deleteAllOnlineShopOrderGoodsListBean()
    }
    companion object {
        /**
         * Used as the log tag for status messages in the query-state observer.
         */
        private const val TAG = "OnlineShopActivity"
    }
}
