/*
 * Shows the gift cart kept in the local database, keeps its point total up to date and checks it
 * against the gift list loaded from the server. onCreate first reads the stored rows through
 * giftDao, shows them and sums their points, then asks GiftDataViewModel for the server list. Each
 * list that giftBeanLiveData delivers goes to checkDish, which rewrites changed rows and deletes
 * rows the server no longer lists, then sets isCheck. Adapter callbacks post to mHandler, which
 * reads the DAO again and refreshes the list and the total. Settlement is refused until the first
 * server list has been checked.
 */
package com.bralario.activity.home.gift

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralario.activity.app.LoginActivity
import com.bralario.activity.home.gift.bean.GiftListInfo
import com.bralario.activity.home.gift.bean.GiftTableBean
import com.bralario.activity.mine.basic_data.BasicData
import com.bralario.adapter.RvShoppingcarAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.GiftDao
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.StringUtil
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GiftDataViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.activity_shopping_car.*

class ShoppingCar: KotlinBaseActivity(), RvShoppingcarAdapter.OnChangeShoppingCar, View.OnClickListener {

    private val mContext: ShoppingCar = this

    // Server gift list, replaced by each list that giftBeanLiveData delivers and read only by
    // checkDish.
    private var mGiftList: List<GiftListInfo>? = null

    // Cart rows as last read from giftDao; setmAdapter builds a new adapter from whatever this
    // holds.
    private var giftTableBeans: List<GiftTableBean> ?= null

    private var rv_shopping_carAdapter: RvShoppingcarAdapter? = null

    lateinit var giftDao : GiftDao

    // Becomes true only after checkDish has run once, so taps on ll_settlement do nothing while
    // the cart still shows server data that has not been checked.
    private var isCheck = false

    private var selfInfoTipPopupWindonw: SelfInfoTipPopupWindonw? = null
    private var itemsOnClick: View.OnClickListener? = null

    lateinit var giftDataViewModel: GiftDataViewModel

    // 1: refresh the point total; 2: reload the cart list and the point total
    private val mHandler = object: Handler(){
        // Both branches read the rows from giftDao again instead of using giftTableBeans, so the
        // total matches what is stored when the message is handled.
        override fun handleMessage(msg: Message) {
            when(msg.what){
                1 -> {
                    tv_point_nums.text = sumPoint(giftDao.getAllGiftTableBean())
                }
                2 -> {
                    giftTableBeans = giftDao.getAllGiftTableBean()
                    setmAdapter()
                    tv_point_nums.text = sumPoint(giftDao.getAllGiftTableBean())
                }
            }
        }
    }
    private fun getData(){
        mGiftList = mutableListOf()
        giftDataViewModel.getGiftData("", "", "")
    }

    // Rows and gifts are paired by giftid, with a null id on either side treated as an empty
    // string. When a pair's stored giftnum differs from the decoded GiftIntegral, the row takes
    // the server's name, points, image, id and exchange type, is written back and the list is
    // reloaded. For example, a stored row with id "A" and giftnum 50, paired with server integral
    // 60, is updated to 60.
    private fun checkDish(){
        val backMap = HashMap<String?, Int>()
        giftTableBeans?.let {
            // If either list is empty, no id is marked in backMap, so the second pass deletes
            // every stored row.
            if (it.size > 0 && mGiftList != null && mGiftList!!.size > 0){
                for (item in it.indices){
                    for (tbItem in mGiftList!!.indices){
                        val str1 =  if (giftTableBeans?.get(item)?.giftid == null) "" else giftTableBeans?.get(item)?.giftid ?: ""
                        val str2 =  if (mGiftList!![tbItem].GiftID == null) "" else mGiftList!![tbItem].GiftID ?: ""
                        if (str1 == str2){
                            backMap[ if (giftTableBeans?.get(item)?.giftid == null) "" else giftTableBeans?.get(item)?.giftid ?: ""] = 1
                            // giftnum holds the points for one unit. When it already equals the
                            // server value, the row is left as it is and the id stays marked.
                            if (giftTableBeans?.get(item)?.giftnum == RSAUtils.getRSAStringToString(mGiftList!![tbItem].GiftIntegral).toInt())
                                continue
                            else{
                                // The stored row itself is updated, so its quantity and sale flags are kept.
                                val giftTableBean = giftTableBeans!![item]
                                giftTableBean.giftname = mGiftList!![tbItem].GiftName?.toString() ?: ""
                                giftTableBean.giftnum = StringUtils.parseInt(RSAUtils.getRSAStringToString(mGiftList!![tbItem].GiftIntegral))!!
                                giftTableBean.giftimg = mGiftList!![tbItem].AppImgSmall?.toString() ?: ""
                                giftTableBean.giftid = mGiftList!![tbItem].GiftID?.toString() ?: ""
                                giftTableBean.ExchangeType = mGiftList!![tbItem].ExchangeType?.toString() ?: ""
                                giftDao.updateSingleGift(giftTableBean)
                                giftTableBeans = giftDao.getAllGiftTableBean()
                                setmAdapter()
                            }
                        }else
                            continue
                    }
                }

            }
        }

        // walk the list as it was before deletions, since the field is reloaded after each one
        giftTableBeans?.let {
            // Each row whose id was not marked is deleted and the adapter is rebuilt. For example,
            // a cart holding A and B checked against a server list of only A loses B.
            for (i in it.indices){
                if (backMap.containsKey(it[i].giftid)){
                    continue
                }else{
                    giftDao.deleteSingleFood(it[i])
                    giftTableBeans = giftDao.getAllGiftTableBean()
                    setmAdapter()
                }
            }
        }

    }

    private fun getShopCarCache(){
        giftTableBeans = giftDao.getAllGiftTableBean()
        setmAdapter()
    }

     // An empty list shows the empty placeholder. A null list shows the loaded state but sets a
     // null adapter. The activity registers itself for the new adapter's add, minus and delete
     // callbacks.
     fun setmAdapter(){
        if (null != giftTableBeans && giftTableBeans!!.isEmpty()){
            showHolderEmpty()
        }else{
            showHolderLoadSuccess()
        }

        rv_shopping_carAdapter = if (null != giftTableBeans) {
            RvShoppingcarAdapter(giftTableBeans!!)
        }else{
            null
        }

        rv_shopping_carAdapter?.addOnChangeShoppingCar(this)

        rv_shopping_car.adapter = rv_shopping_carAdapter

    }

    // Adds giftSum times giftnum over all rows, so rows of 2 × 30 and 1 × 50 give "110". A null
    // list gives "0".
    private fun sumPoint(gtbs: List<GiftTableBean>?): String{
        var point = 0
        if (null != gtbs){
            for (i in gtbs.indices){
                point += gtbs[i].giftSum!! * gtbs[i].giftnum
            }
        }
        return point.toString()
    }


    // OK dismisses the popup and opens BasicData. Close only dismisses it.
    private fun showSelfInfoPopupWindow(){
        itemsOnClick = View.OnClickListener { v ->
            when (v.id){
                R.id.bt_ok -> {
                    selfInfoTipPopupWindonw?.dismiss()
                    startActivity(Intent(mContext, BasicData::class.java))
                }
                R.id.iv_close -> {
                    selfInfoTipPopupWindonw?.dismiss()
                }
            }
        }

        selfInfoTipPopupWindonw = SelfInfoTipPopupWindonw(this, itemsOnClick, StringUtils.getString(R.string.string_exchange_gift))

        selfInfoTipPopupWindonw?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        selfInfoTipPopupWindonw?.showAtLocation(rl_root, Gravity.CENTER, 0, 0)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ll_settlement -> {
                // Checks run in this order: a total of "0" shows the empty-cart message, a user
                // who is not logged in goes to LoginActivity, a blank MemberIntegralArea opens the
                // popup, and only then does SummitGiftActivity open.
                if (isCheck){
                    if (tv_point_nums.text == "0") {
                        T.showShort(mContext, StringUtils.getString(R.string.string_shopcar_empty))
                    } else if (CookieUtils.isLogin){
                        LogUtils.d("giftShoppingcart", "area:" + (CookieUtils.loginBean?.MemberIntegralArea ?: ""))

                        if (StringUtil.isBlank(CookieUtils.loginBean?.MemberIntegralArea ?: "")){
                            showSelfInfoPopupWindow()
                        } else{
                            val intent = Intent(mContext, SummitGiftActivity::class.java)
                            // The total passed on is the text shown on screen, so it is the value
                            // from the last sumPoint.
                            intent.putExtra("pointSum", tv_point_nums.text)
                            startActivity(intent)
                        }

                    }else{
                        startActivity(Intent(mContext, LoginActivity::class.java))
                    }

                }
            }

            else ->{

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_car)
        // giftDao must be set before getShopCarCache and any handler message use it.
        giftDao = AppDataBase.getDatabase(mContext).giftDao()
        rv_shopping_car.layoutManager = LinearLayoutManager(mContext)
        setGloadView(rv_shopping_car)
        index_toolbar.setNavigationIcon(R.drawable.icon_back_black)
        index_toolbar.setBackgroundColor(StringUtils.getColor(R.color.background))
        index_toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = StringUtils.getString(R.string.shoppingCar_title)
        tv_title.setTextColor(StringUtils.getColor(R.color.theme_red))

        ImmerBarUtils.initImmerBar(this, R.color.gray_white)

        // Stored rows appear at once, before the server list arrives.
        getShopCarCache()
        tv_point_nums.text = sumPoint(giftTableBeans)

        giftDataViewModel = ViewModelProviders.of(this).get(GiftDataViewModel::class.java)

        lifecycle.addObserver(giftDataViewModel)

        // Every emission runs checkDish again against the new list. The observers are registered
        // before getData sends the request.
        giftDataViewModel.giftBeanLiveData.observe(this, Observer { t ->
            mGiftList = t?.Gift
            checkDish()
            isCheck = true
        })

        giftDataViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        giftDataViewModel.queryStatusLiveData.observe(this, queryStatusObserver)


        getData()
        ll_settlement.setOnClickListener(this)

    }
    // Adapter callbacks are not handled here directly; they are posted to mHandler, which reads
    // the DAO and updates the views in handleMessage.
    override fun addMinusGood() {
        mHandler.sendEmptyMessage(2)
    }

    override fun deleteGood() {
        mHandler.sendMessage(Message().apply { what = 1 })
    }
}
