/*
 * Shows one gift passed in the intent and lets the user add it to a cart stored through giftDao.
 * onCreate sets up the toolbar and the WebView, gets the DAO, then calls getData and wires the two
 * click targets. Because getData queries the DAO, giftDao must be assigned before it runs. getData
 * fills the views and prepares giftTableBean, either from the stored cart row or built from the
 * gift info. addShoppingCart then inserts or updates that bean, and the cart badge is refreshed
 * from getAllGiftNums after each add and in onResume.
 */
package com.bralario.activity.home.gift

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bralario.activity.home.gift.bean.GiftListInfo
import com.bralario.activity.home.gift.bean.GiftTableBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.GiftDao
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.AppConstants
import com.bralario.util.ImageViewUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R

class GiftInfoActivity : KotlinBaseActivity(), View.OnClickListener {

    /**
     * Stays null when the intent has no extra; every later read goes through ?. so the views get
     * null or empty values instead of throwing.
     */
    private var giftListInfo: GiftListInfo? = null
    private var shopcartNum: Int = 0

    /**
     * The cart row this screen edits: loaded by gift id in getData or built there, then mutated
     * and written by addShoppingCart.
     */
    private var giftTableBean: GiftTableBean? = null
    private var webSettings: WebSettings? = null
    /**
     * Viewport meta tag prepended to the detail HTML so the page takes the device width at a fixed
     * 1.0 scale.
     */
    private val loadHead = (
            "<meta name=\"viewport\" content=\"width=device-width,"
            + "minimum-scale=1.0,maximum-scale=1.0\"/>")

    /**
     * Assigned in onCreate before getData; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var giftDao: GiftDao

    //获取数据
    private fun getData() {
        // Null when the key is missing; a value of another type would make the cast below throw
        // ClassCastException.
        val serializableExtra = intent.getSerializableExtra("TRANS_GIFT_INFO")
        if (serializableExtra != null) {
            giftListInfo = serializableExtra as GiftListInfo
        }

        //设置标题
        val tvGiftTitle = findViewById<TextView>(R.id.tv_gift_title)
        tvGiftTitle.text = giftListInfo?.GiftName

        //设置积分
        val tvPoins = findViewById<TextView>(R.id.tv_points)
        // The same converted GiftIntegral string is later parsed into giftnum when a new bean is
        // built.
        tvPoins.text = RSAUtils.getRSAStringToString(giftListInfo?.GiftIntegral)

        //设置人气
        val tvPopular = findViewById<TextView>(R.id.tv_popular)
        // Falls back to R.string.string_zero when ChangeCount is null or empty, e.g. null becomes
        // "", which counts as empty and so gives the zero string.
        val changeCount =
        if (!TextUtils.isEmpty(giftListInfo?.ChangeCount ?: "")) {
            giftListInfo?.ChangeCount ?: ""
        } else {
            StringUtils.getString(R.string.string_zero)
        }
        tvPopular.text = changeCount

        //判断是否可以出售
        val llAddShopCart = findViewById<LinearLayout>(R.id.ll_add_shopcart)
        // Gray only when UnSale equals "True" exactly, since equals is case-sensitive, and theme
        // red otherwise; this sets colour only, while addShoppingCart makes its own check against
        // AppConstants.STRING_FALSE.
        llAddShopCart?.setBackgroundColor(
                if(giftListInfo?.UnSale.equals("True"))
                    StringUtils.getColor(R.color.gray)
                else
                    StringUtils.getColor(R.color.theme_red))

        //查询购物车中已有的礼品
        if (giftListInfo?.GiftID.toString() != null) {
            // Reuses a stored row with this id so the quantity continues from the saved giftSum.
            val giftTableBean1 = giftDao.getGiftById(giftListInfo?.GiftID.toString())
            if (giftTableBean1 != null) {
                giftTableBean = giftTableBean1
            }
        }

        // No stored row, so a fresh bean is filled from the gift info; giftSum keeps its default
        // until addShoppingCart increments it.
        if (giftTableBean == null) {
            giftTableBean = GiftTableBean()
            giftTableBean?.giftname = giftListInfo?.GiftName.toString()
            // giftnum receives the points value parsed by StringUtils.parseInt, not a quantity;
            // the quantity is giftSum.
            giftTableBean?.giftnum = StringUtils.parseInt(
                    RSAUtils.getRSAStringToString(giftListInfo?.GiftIntegral))
            giftTableBean?.giftimg = giftListInfo?.AppImgSmall.toString()
            giftTableBean?.giftid = giftListInfo?.GiftID.toString()
            giftTableBean?.ExchangeType = giftListInfo?.ExchangeType.toString()
            // True : 无法出售; False : 可出售;
            giftTableBean?.UnSale = giftListInfo?.UnSale.toString()
            // Copied only when non-null, so otherwise the bean keeps its default reason.
            giftListInfo?.UnSaleReason?.let { giftTableBean?.UnSaleReason = it }
        }
        findViewById<TextView>(R.id.tv_shopcart_num)?.text = giftDao.getAllGiftNums().toString()

        //设置图片
        val iv = findViewById<ImageView>(R.id.iv_gift)
        ImageViewUtils.showImageInTransAnim(
                this@GiftInfoActivity,
                iv,
                giftListInfo?.AppImgBig?:""
                , R.drawable.icon_placeholder, R.drawable.icon_placeholder)

        //详情网页
        var webView: WebView? = findViewById(R.id.webView_giftContent)
        // The inline style sets font, line height and colour for every element, followed by the
        // viewport header and the raw detail HTML.
        webView?.loadDataWithBaseURL(
                "",
                "<style>* {font-size:15px;line-height:20px;color:#9d9d9d;}</style>$loadHead${giftListInfo?.GiftDetail}",
                "text/html", "UTF-8", ""
        )

        //详情
        val giftDetail = giftListInfo?.GiftDetail
        // The TextView gets the same detail through StringUtils.showTextViewHtml, but only when a
        // detail exists.
        if (giftDetail != null) {
            val tvGiftContent = findViewById<TextView>(R.id.tv_gift_content)
            StringUtils.showTextViewHtml(
                    tvGiftContent, loadHead+giftDetail)
        }
    }

    private fun addShoppingCart() {
        // Adds only when UnSale equals AppConstants.STRING_FALSE; any other value, including null,
        // goes to the reason branch.
        if (AppConstants.STRING_FALSE == giftTableBean?.UnSale) {
            // With no stored row, the in-memory giftSum is incremented and inserted; otherwise the
            // stored giftSum plus one is written, e.g. stored 2 becomes 3, so counts changed on
            // another screen are not overwritten by a stale bean.
            if (giftDao.getGiftById(giftTableBean?.giftid.toString()) == null) {
                giftTableBean?.apply {
                    giftSum++
                }
                giftTableBean?.let { giftDao.insertGiftTableBean(it) }
            } else {
                giftTableBean?.apply {
                    // The !! relies on the row found by the check just above.
                    giftSum = giftDao.getGiftById(giftid.toString())!!.giftSum + 1
                }
                giftTableBean?.let { giftDao.updateSingleGift(it) }
            }
            findViewById<TextView>(R.id.tv_shopcart_num)?.text = giftDao.getAllGiftNums().toString()
        } else {
            // The reason is passed to T.showShort only when non-null; with no reason nothing is
            // shown.
            giftTableBean?.UnSaleReason?.let { T.showShort(this, it) }
        }
    }

    /**
     * Refreshes the badge on return to this screen, so changes made while another screen was in
     * front appear.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tv_shopcart_num)?.text = giftDao.getAllGiftNums().toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_info)

        // Must precede getData, which reads giftDao.
        giftDao = AppDataBase.getDatabase(this).giftDao()

        supportPostponeEnterTransition()

        ImmerBarUtils.initImmerBar(this, R.color.gray_white)

        findViewById<TextView>(R.id.tv_title)?.text = StringUtils.getString(R.string.gift_info_title)

        findViewById<TextView>(R.id.tv_title)?.setTextColor(StringUtils.getColor(R.color.theme_red))

        findViewById<Toolbar>(R.id.index_toolbar)?.setNavigationIcon(R.drawable.icon_back_black)
        findViewById<Toolbar>(R.id.index_toolbar)?.setNavigationOnClickListener { finishActivity() }

        findViewById<Toolbar>(R.id.index_toolbar)?.setBackgroundColor(StringUtils.getColor(R.color.background))

        // JavaScript enabled, wide viewport, single-column layout, and cached content preferred
        // over the network.
        webSettings = findViewById<WebView>(R.id.webView_giftContent)?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        //禁止长按
        findViewById<WebView>(R.id.webView_giftContent)?.setOnLongClickListener { true }

        // Runs after the WebView settings so the detail HTML loads with them applied.
        getData()

        //事件
        findViewById<LinearLayout>(R.id.ll_add_shopcart).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_shopcart).setOnClickListener(this)
    }

    //接口实现
    override fun onClick(v: View?) {
        // Both click targets registered in onCreate are dispatched here by view id.
        when (v?.id) {

            R.id.ll_add_shopcart -> {
                addShoppingCart()
            }

            R.id.ll_shopcart -> {
                startActivity(Intent(this, ShoppingCar::class
                        .java))
            }
        }
    }


    /**
     * 实现转场动画返回键监听
     */
    fun finishActivity() {
        // On API 21 and later, finishAfterTransition plays the reverse activity transition; older
        // versions just finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition()
        } else {
            finish()
        }
    }
}
