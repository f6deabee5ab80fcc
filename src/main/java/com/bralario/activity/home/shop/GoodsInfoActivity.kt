/*
 * Shows one product, received as a serializable ProductBean in the "Product" extra, and lets the
 * user add it to a locally stored cart or buy it at once. onCreate wires the DAO, the toolbar, the
 * three WebViews, the click handlers and the banner, then fills the views from the bean. onClick
 * routes the buttons: adding writes a row through ShopDao and refreshes the cart badge, while
 * buying builds a one-item order list for OnlineShopConfirmOrder. Category id "16" hides the cart
 * controls and is forwarded to the order screen.
 */
package com.bralario.activity.home.shop

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tmall.ultraviewpager.UltraViewPager
import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean
import com.bralario.activity.home.shop.bean.ProductBean
import com.bralario.adapter.PagerReataruantAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.ShopDao
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.goods_info_activity.*

class GoodsInfoActivity : KotlinBaseActivity(), View.OnClickListener {

    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.button_add_shop_car -> {
                // The add must run before the badge refresh so that the count shown already
                // includes this item.
                addGoods()
                isShopHaveGoods()
                T.showShort(this, getString(R.string.toast_add_shop_car, "商品"))

            }
            R.id.rl_shop_car_parent -> {
                val intent = Intent(mContext, OnlineShopCar::class.java)
                startActivity(intent)
            }
            R.id.button_buy_now -> {
                //去确认订单页面
                val intent = Intent(this, OnlineShopConfirmOrder::class.java)
                // Buying skips the cart and sends a one-item list with quantity 1 and hasChecked
                // 1; the price is GoodsPrice, or GoodsOriginalPrice when GoodsPrice is empty, so
                // "" and "20" give 20.0.
                val goodsBeanList = ArrayList<OnlineShopOrderGoodsListBean>()
                val bean = OnlineShopOrderGoodsListBean()
                bean.GoodsID = pb?.GoodsID.toString()
                bean.GoodsName = pb?.GoodsName.toString()
                bean.GoodsNum = 1
                bean.GoodsPrice = StringUtils.parseDouble(if (TextUtils.isEmpty(pb?.GoodsPrice)) pb?.GoodsOriginalPrice else pb?.GoodsPrice)
                bean.ImageUrl = pb?.Image1.toString()
                bean.hasChecked = 1
                goodsBeanList.add(bean)
                intent.putExtra("goodsBeanList", goodsBeanList)

                // Only category "16" is forwarded, the same id that hides the cart controls in
                // onCreate.
                if ("16" == itemCategorysId) {
                    intent.putExtra("onlineshopcategoryid", itemCategorysId)
                }

                startActivity(intent)
            }

        }
    }

    // With at least one cart row, the badge shows the total from getAllShopNums; with none, the
    // badge is hidden and the cart icon is set to the red drawable.
    private fun isShopHaveGoods() {
        if (shopDao.getAllOnlineShopOrderGoodsListBean().size != 0 && shopDao.getAllOnlineShopOrderGoodsListBean() != null) {
            val rl_shop_car_num = findViewById<RelativeLayout>(R.id.RelativeLayout_shopcar_num)
            rl_shop_car_num.visibility = View.VISIBLE

            val tvNum = findViewById<TextView>(R.id.textView_shoppingcarNum)
            tvNum.text = shopDao.getAllShopNums().toString()

        } else {
            val rl_shop_car_num = findViewById<RelativeLayout>(R.id.RelativeLayout_shopcar_num)
            rl_shop_car_num.visibility = View.GONE
            val imageView = findViewById<ImageView>(R.id.imageView_shopcar)
            imageView.setImageResource(R.drawable.redshopcar)
        }
    }

    // Assigned first thing in onCreate; lateinit means any use before that throws.
    lateinit var shopDao: ShopDao
    private var pb: ProductBean? = null
    // Reused for each WebView in turn inside initWebView, so afterwards it holds the tips view's
    // settings.
    var webSettings: WebSettings? = null

    private var itemCategorysId: String? = null//分类id；

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.goods_info_activity)
        shopDao = AppDataBase.getDatabase(this).shopDao()
        itemCategorysId = intent.getStringExtra("onlineshopcategoryid")


        // Category "16" hides the add button, the cart entry and the divider and makes the button
        // unclickable; any other id, or none, shows them all.
        if (!TextUtils.isEmpty(itemCategorysId) && "16" == itemCategorysId) {
            button_add_shop_car.visibility = View.INVISIBLE
            button_add_shop_car.isClickable = false
            rl_shop_car_parent.visibility = View.INVISIBLE
            view_bottom_divider.visibility = View.INVISIBLE

        } else {
            button_add_shop_car.isClickable = true
            rl_shop_car_parent.visibility = View.VISIBLE
            button_add_shop_car.visibility = View.VISIBLE
            view_bottom_divider.visibility = View.VISIBLE
        }

        ImmerBarUtils.initImmerBar(this, R.color.gray_white)
        index_toolbar.setBackgroundColor(StringUtils.getColor(R.color.background))
        index_toolbar.setNavigationIcon(R.drawable.icon_back_black)
        tv_title.setTextColor(StringUtils.getColor(R.color.theme_red))
        index_toolbar.setNavigationOnClickListener {
            finish()
        }




        // Settings are applied here before any HTML is loaded below, and the banner height is set
        // at the same time.
        initWebView()
        rl_shop_car_parent?.setOnClickListener(this)
        button_add_shop_car?.setOnClickListener(this)
        button_buy_now?.setOnClickListener(this)

        //绑定商品内容.



        pb = intent.getSerializableExtra("Product") as ProductBean
        tv_title.text = pb?.GoodsName
        textView_goods_long_introduce.text = pb?.GoodsTitle
        textView_discount_price.text = getString(R.string.online_shop_goods_info_price, pb?.GoodsPrice)
        textView_price.text = getString(R.string.online_shop_goods_info_original_price, pb?.GoodsOriginalPrice)


        // With no discount price, only the original price stays visible; otherwise the original
        // price gets a strike-through next to the discount.
        if (TextUtils.isEmpty(pb?.GoodsPrice)) {
            textView_discount_price.visibility = View.GONE
        } else {
            textView_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }


        // Spec HTML loads only when present, prefixed with loadHead so the page fits the screen
        // width.
        if (TextUtils.isEmpty(pb?.GoodsGG)) {
            textView_standard.visibility = View.GONE
        } else {
            textView_standard.visibility = View.VISIBLE
            webView_standard.loadDataWithBaseURL("", loadHead + pb?.GoodsGG, "text/html", "UTF-8", "")

        }


        if (TextUtils.isEmpty(pb?.GoodsToolTip)) {
            textView_tips.visibility = View.GONE
        } else {
            textView_tips.visibility = View.VISIBLE
            // Tips text passes through StringUtils.stringFilter before loading, and the section is
            // hidden when empty.
            webView_tips.loadDataWithBaseURL("", loadHead + StringUtils.stringFilter(pb?.GoodsToolTip ?: ""), "text/html", "UTF-8", "")

        }
        // The make section has no empty check and is always loaded, even with an empty body.
        webView_technology.loadDataWithBaseURL("", loadHead + StringUtils.stringFilter(pb?.GoodsMake ?: ""), "text/html", "UTF-8", "")


        tv_title.text = pb?.GoodsName
        // Up to four images fill the banner in order; insertImgsToBanner skips empty entries, so
        // Image1 and Image3 alone give two pages.
        var bannerimgs: ArrayList<String> = ArrayList()
        pb?.Image1?.let { insertImgsToBanner(it, bannerimgs) }
        pb?.Image2?.let { insertImgsToBanner(it, bannerimgs) }
        pb?.Image3?.let { insertImgsToBanner(it, bannerimgs) }
        pb?.Image4?.let { insertImgsToBanner(it, bannerimgs) }

        if (ul_banner != null) {
            ul_banner.scrollMode = UltraViewPager.ScrollMode.HORIZONTAL

            // Looping and auto-scroll every 4000 ms are only turned on with two or more images; a
            // single image stays still.
            if (bannerimgs.size > 1) {
                ul_banner.setInfiniteLoop(true)
                ul_banner.setAutoScroll(4000)
            } else {

                ul_banner.setInfiniteLoop(false)
            }
            ul_banner.adapter = PagerReataruantAdapter(bannerimgs)
        }

    }

    fun insertImgsToBanner(url: String, ul_bannerImgs: ArrayList<String>) {
        if (!TextUtils.isEmpty(url)) {
            ul_bannerImgs.add(url)
        }
    }


    // Looks the product up by GoodsID: a missing row is inserted with quantity 1 and the same
    // price fallback as buying, and an existing row has its quantity set to the stored count plus
    // one, so 2 becomes 3, before it is updated.
    private fun addGoods() {
        goodsBean = pb?.GoodsID?.let { shopDao.getShopById(it) }

        if (goodsBean == null) {

            goodsBean = OnlineShopOrderGoodsListBean()
            goodsBean?.GoodsName = pb?.GoodsName.toString()
            goodsBean?.GoodsNum = 1
            goodsBean?.GoodsID = pb?.GoodsID.toString()
            // GoodsPrice is used only when it is neither null nor empty; otherwise
            // GoodsOriginalPrice is parsed.
            if ("" != (pb?.GoodsPrice) && pb?.GoodsPrice != null) {
                goodsBean?.GoodsPrice = StringUtils.parseDouble(pb?.GoodsPrice)
            } else {
                goodsBean?.GoodsPrice = StringUtils.parseDouble(pb?.GoodsOriginalPrice)
            }

            goodsBean?.ImageUrl = pb?.Image1.toString()

            goodsBean?.let { shopDao.insertOnlineShopOrderGoodsListBean(it) }
        } else {
            goodsBean?.GoodsID?.let {
                shopDao.getShopItemNums(it).let {
                    goodsBean?.GoodsNum = (it + 1)
                }
            }
            goodsBean?.let { shopDao.updateSingleShop(it) }
        }
    }


    protected fun initWebView() {
        val ID_STANDARD = R.id.webView_standard
        val ID_TIPS = R.id.webView_tips
        val ID_TECHNOLOGY = R.id.webView_technology
        // Only the spec and tips views get the gray background; the make view keeps its own.
        findViewById<WebView>(ID_STANDARD).setBackgroundColor(resources.getColor(R.color.SmallGray))
        findViewById<WebView>(ID_TIPS).setBackgroundColor(resources.getColor(R.color.SmallGray))
        //设置 缩放方法
        webSettings = findViewById<WebView>(ID_TECHNOLOGY).settings
        // Wide viewport with overview mode lays the page out to the view width, and LOAD_NO_CACHE
        // stops cached copies from being used.
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE

        webSettings = findViewById<WebView>(ID_STANDARD).settings
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE

        webSettings = findViewById<WebView>(ID_TIPS).settings
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE

        // banner takes a third of the screen height
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The banner takes a third of the display height, so 1920 px gives 640; the params object
        // is changed in place.
        val height = wm.defaultDisplay.height / 3
        val lp = ul_banner.layoutParams as LinearLayout.LayoutParams
        lp.height = height


        /**
         * 将webView的长按监听事件消耗掉，使其无法响应
         */
        findViewById<WebView>(ID_TECHNOLOGY).setOnLongClickListener { true }
        findViewById<WebView>(ID_STANDARD).setOnLongClickListener { true }
        findViewById<WebView>(ID_TIPS).setOnLongClickListener { true }
    }


    // The viewport tag pins page width to the device and fixes the scale at 1.0, which stops
    // zooming inside each section.
    private val loadHead = "<meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0\"/>"


    override fun onResume() {
        super.onResume()
        // Refreshing here updates the badge after the user returns from the cart or order screen.
        isShopHaveGoods()
    }

    companion object {
        private val TAG = "GoodsInfoActivity"
    }

    // The activity itself, used for the intents and for the window service lookup in initWebView.
    private val mContext: GoodsInfoActivity = this
    // Holds the cart row last read or built by addGoods; nothing else sets it.
    var goodsBean: OnlineShopOrderGoodsListBean? = null


}
