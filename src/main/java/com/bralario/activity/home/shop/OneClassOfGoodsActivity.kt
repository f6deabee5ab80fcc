/*
 * Shows the goods of one shop category in a two-column grid and lets the user add items to a local
 * cart stored through ShopDao. The category arrives as an intent extra and fills the grid at once.
 * Choosing a sort order asks GetOnlineShopGoodsViewModel for all shop goods. Its observer then
 * keeps only the category whose name matches and refills the same shared list. Each cart tap
 * inserts a row or raises its quantity, then refreshes the badge, which is also refreshed in
 * onResume.
 */
package com.bralario.activity.home.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.bralario.activity.home.shop.bean.OnlineShopBean
import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean
import com.bralario.activity.home.shop.bean.ProductBean
import com.bralario.activity.home.shop.bean.ShopShowClassBean
import com.bralario.adapter.RvShopCategoryItemsAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.ShopDao
import com.bralario.util.AnimUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetOnlineShopGoodsViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.one_class_of_goods.*

class OneClassOfGoodsActivity : KotlinBaseActivity(),View.OnClickListener{

    // Created once in setRvAdapter, and only when categoryId is non-null; after that it is only
    // notified.
    private var rv_shop_category_itemsAdapter: RvShopCategoryItemsAdapter? = null

    // The adapter keeps a reference to this list, so later updates clear and refill it in place
    // rather than replacing it.
    internal var productBeans = mutableListOf<ProductBean>()



    var categoryName :String? = null  //分类名称

    // Read from the first product of the passed category, so that list must hold at least one item
    // when the screen opens.
    private var categoryId:String? = null
    lateinit var shopDao: ShopDao

    // Holds the cart row last read or built by addGoods.
    var goodsBean: OnlineShopOrderGoodsListBean? = null

    lateinit var getOnlineShopGoodsViewModel: GetOnlineShopGoodsViewModel


    var selectSortPopupWindow: SelectSortPopupWindow? = null

    var itemsOnClick: View.OnClickListener? = null  //adapter

    // Refers to this activity; used as the context when starting the cart screen.
    internal var mContext: Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.one_class_of_goods)

        shopDao = AppDataBase.getDatabase(this).shopDao()

        setGloadView(rv_shop_category_items)
        ImmerBarUtils.initImmerBar(this, R.color.gray_white)

        rv_shop_category_items.layoutManager = GridLayoutManager(this, 2)

        // The caller must put a ShopShowClassBean under the key "ShopShowClass"; the cast is
        // unchecked for null.
        var shopShowClassBean = intent.getSerializableExtra("ShopShowClass") as ShopShowClassBean

        shopShowClassBean.let {
            productBeans = it.GoodsList

            categoryName = it.CategoryName

            categoryId = it.GoodsList[0].CategoryID//分类id

            setRvAdapter()

            tv_title.text = categoryName

        }

        getOnlineShopGoodsViewModel=ViewModelProviders.of(this).get(GetOnlineShopGoodsViewModel::class.java)

        lifecycle.addObserver(getOnlineShopGoodsViewModel)


        // Refilters the full shop response by category name, not by id, and appends that
        // category's goods to productBeans.
        val getOnlineShopGoodsObserver = Observer<OnlineShopBean> {

            val goodsCategorylist: ArrayList<ShopShowClassBean>? = it?.GoodsCategorylist

            // The clear is announced before refilling so the grid does not show stale rows if no
            // category matches.
            if (productBeans.size > 0) {
                productBeans.clear()
                rv_shop_category_itemsAdapter?.notifyDataSetChanged()
            }

            goodsCategorylist?.forEach {
                if (it.CategoryName == categoryName) {
                    productBeans.addAll(it.GoodsList)

                    setRvAdapter()

                }
            }
        }

        getOnlineShopGoodsViewModel.onlineShopGoodsResult.observe(this, getOnlineShopGoodsObserver)
        getOnlineShopGoodsViewModel.getQueryStatusLiveData().observe(this, getGLoadingQueryStatusObserver())
        getOnlineShopGoodsViewModel.getErrorMsgLiveData().observe(this, getErrorMsgObserver())

        imageView_shopcar.setOnClickListener(this)

        index_toolbar.setNavigationIcon(R.drawable.icon_back_black)

        index_toolbar.setBackgroundColor(StringUtils.getColor(R.color.gray_white))

        tv_title.setTextColor(StringUtils.getColor(R.color.theme_red))

        index_toolbar.inflateMenu(R.menu.menu_one_class_of_good)

        index_toolbar.setNavigationOnClickListener {

            finish()
        }

        index_toolbar.setOnMenuItemClickListener {

            showSortPopupWindow()

            true
        }
    }

    // On the first call, binds a new adapter to productBeans and categoryId; on later calls, it
    // only notifies the existing one. It registers the cart-click callback on every call,
    // replacing the previous one.
    private fun setRvAdapter() {
        if (rv_shop_category_itemsAdapter == null) {

            rv_shop_category_itemsAdapter = categoryId?.let {

                RvShopCategoryItemsAdapter(productBeans, it)

            }

            rv_shop_category_items.adapter = rv_shop_category_itemsAdapter


        } else if (rv_shop_category_itemsAdapter!=null) {
            rv_shop_category_itemsAdapter!!.notifyDataSetChanged()
        }

        rv_shop_category_itemsAdapter?.setOnClickShopCart(object :RvShopCategoryItemsAdapter.OnClickShopCart{
            override fun clickShopCart(productBean: ProductBean, ivButton: ImageView) {
                // Plays the fly-to-cart animation from the tapped button to the badge, then writes
                // to the database and updates the badge.
                AnimUtils.AddToShopAnim(ivButton, findViewById<RelativeLayout>(R.id.RelativeLayout_shopcar_num), this@OneClassOfGoodsActivity,findViewById<RelativeLayout>(R.id.rl_root))
                addGoods(productBean)//添加购物车
                isShopHaveGoods()//查看购物车是否有商品
            }
        })

    }

    //往购物车里添加商品
    private fun addGoods(productBean: ProductBean) {
        // Looks up the cart row by GoodsID. A missing row is created with quantity 1. An existing
        // row gets its stored count plus one and is updated.
        LogUtils.d("oneclassofgoo","name" + "${productBean.GoodsName}" + "--" + "${productBean.GoodsID}")

        //根据id查询商品
        goodsBean = shopDao.getShopById(productBean.GoodsID)

        if (goodsBean == null) {
            //未加入购物车的商品  在本地存储的商品

            goodsBean = OnlineShopOrderGoodsListBean()


            goodsBean?.GoodsName = "${productBean?.GoodsName}"


            goodsBean?.GoodsNum = 1
            goodsBean?.GoodsID = "${productBean?.GoodsID}"
            // A product whose GoodsPrice is null or "" is stored at its GoodsOriginalPrice.
            // Otherwise GoodsPrice is used, parsed by StringUtils.parseDouble.
            if ("" == productBean?.GoodsPrice|| productBean?.GoodsPrice == null) {

                goodsBean?.GoodsPrice = StringUtils.parseDouble(productBean?.GoodsOriginalPrice)
            } else {
                goodsBean?.GoodsPrice = StringUtils.parseDouble(productBean?.GoodsPrice)
            }
            goodsBean?.ImageUrl = "${productBean?.Image1}"



            goodsBean?.let { shopDao.insertOnlineShopOrderGoodsListBean(it) }

        } else {
            //数据库里有这条商品信息 则修改数量
            goodsBean?.GoodsID?.let { id ->

                var nums = shopDao.getShopItemNums(id)

                // The count is reread from the database, so a row holding 2 becomes 3.
                goodsBean?.GoodsNum = nums + 1
            }
            goodsBean?.let { shopDao.updateSingleShop(it) }
        }

    }

    // Hides the badge and shows the empty-cart icon when the total is 0. Otherwise it shows the
    // total from getAllShopNums.
    private fun isShopHaveGoods() {
        if (shopDao.getAllShopNums() == 0) {
            findViewById<RelativeLayout>(R.id.RelativeLayout_shopcar_num).visibility = View.GONE
            findViewById<ImageView>(R.id.imageView_shopcar).setImageResource(R.drawable.onlineshopwhitecar)
        } else {
            findViewById<RelativeLayout>(R.id.RelativeLayout_shopcar_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView_shoppingcarNum).text = "${shopDao.getAllShopNums()}"
        }
    }

    // Reuses one popup instance. Its listeners are reassigned each time it opens, so only the
    // latest ones apply.
    private fun showSortPopupWindow() {
        if (selectSortPopupWindow == null) {
            selectSortPopupWindow = SelectSortPopupWindow(this, true)
        }

        selectSortPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        selectSortPopupWindow?.onSelectOrderTypeListener = object : SelectSortPopupWindow.OnSelectOrderTypeListener {
            override fun selectOrderType(orderType: Int) {

                // Maps 1 to "sale", 2 to "asc", 3 to "desc" and 4 to "" (default order), and
                // renames the first menu item to match. Any other value is ignored.
                when (orderType) {

                    1 -> {
                        getSortData("sale")
                        index_toolbar.menu.getItem(0).title = StringUtils.getString(R.string.string_popular_goods)
                    }
                    2 -> {
                        getSortData("asc") //升序
                        index_toolbar.menu.getItem(0).title = StringUtils.getString(R.string.string_price_ascending)
                    }
                    3 -> {
                        getSortData("desc") //降序
                        index_toolbar.menu.getItem(0).title = StringUtils.getString(R.string.string_price_descending)
                    }
                    4 -> {
                        getSortData("")
                        index_toolbar.menu.getItem(0).title =
                                StringUtils.getString(R.string.string_default_order)

                    }

                }
            }

        }

        selectSortPopupWindow?.showAsDropDown(ll_toolbar_layout_good)

        // A mask dims the content while the popup is open; the dismiss listener hides it again.
        view_gift_mask.visibility = View.VISIBLE

        selectSortPopupWindow?.setOnDismissListener {

            view_gift_mask.visibility = View.GONE
        }
    }

    // The result comes back through the onlineShopGoodsResult observer set in onCreate. Loading
    // state and errors come through the base-class observers.
    private fun getSortData(sort:String) {

        getOnlineShopGoodsViewModel.getOnlineShopGoods(sort)


    }

    override fun onClick(v: View?) {
        when(v?.id){

            R.id.imageView_shopcar -> {
                startActivity(Intent(mContext, OnlineShopCar::class.java))
            }

        }

    }

   // A retry reloads with the default order.
   override fun onLoadRetry() {
        getSortData("")
    }

    // Refreshes the badge when returning, for example after the cart screen changes quantities.
    override fun onResume() {
        super.onResume()
        isShopHaveGoods()
    }
    companion object{
        private const val TAG = "OneClassOfGoodsActivity"
    }
}
