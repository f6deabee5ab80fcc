/*
 * Shows a shopping cart whose rows live in a local database reached through ShopDao, and lets the
 * user change quantities, tick single rows or all rows, delete ticked rows and go on to order
 * confirmation. Every edit is written to the DAO first, then message 0 is posted to mHandler,
 * which reloads goodsList from the DAO and refreshes the adapter. The total price, the select-all
 * box and the delete menu item are all worked out from DAO queries, not from goodsList. A
 * broadcast with the action "OnlineShopCar" closes the screen; its receiver lives from onCreate to
 * onDestroy.
 */
package com.bralario.activity.home.shop

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralario.activity.app.LoginActivity
import com.bralario.activity.app.bean.LoginBean
import com.bralario.activity.home.gift.SelfInfoTipPopupWindonw
import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean
import com.bralario.activity.mine.basic_data.BasicData
import com.bralario.adapter.RvOnlineShopCarAdapter
import com.bralario.base.KotlinBaseActivity
import com.bralario.dao.AppDataBase
import com.bralario.dao.ShopDao
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.online_shop_car.*
import java.io.Serializable
import java.text.DecimalFormat

class OnlineShopCar : KotlinBaseActivity(),View.OnClickListener, RvOnlineShopCarAdapter.OnSelectAddReduceItemListener {
    lateinit var shopDao: ShopDao //商品数据操作类
    internal var mContext: Context = this
    var selfInfoTipPopupWindonw: SelfInfoTipPopupWindonw? = null
    /**
     * Any intent matching the "OnlineShopCar" filter closes this screen, whatever its extras.
     */
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }
    private var itemsOnClick: View.OnClickListener? = null
    private var rvOnlineShopAdapter: RvOnlineShopCarAdapter? = null //购物车适配器
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place, never
     * replaced.
     */
    private val goodsList = ArrayList<OnlineShopOrderGoodsListBean>() //购物车物品清单
    /**
     * Snapshot of the selected rows taken on the settlement click and handed to the confirm-order
     * screen.
     */
    private var goodsIsCheckList: List<OnlineShopOrderGoodsListBean>? = ArrayList() //已选的物品清单

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted refreshes run after the current click handling returns, not at once; the price total
     * does not wait for them because it queries the DAO directly.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val tag = msg.what
            when (tag) {
                0 -> {
                    LogUtils.d(TAG, "handleMessage: 0")
                    setRvShowCarAdapter()
                }
                // Message 1 carries the select-all state in its Bundle; a missing "isAllCheck" key
                // counts as false.
                1 -> if (msg.data.getBoolean("isAllCheck", false)) {
                    //全选中
                    checkBox_select_all!!.isChecked = true
                } else {
                    checkBox_select_all!!.isChecked = false
                }
                else -> {
                }
            }
        }
    }

    /**
     * The adapter is built and given this activity as listener only on the first call, which comes
     * from onResume; later calls just notify it. The empty or loaded view is chosen by the DAO row
     * count.
     */
    private fun setRvShowCarAdapter() {
        if (goodsList != null) goodsList!!.clear()
        val list = shopDao!!.getAllOnlineShopOrderGoodsListBean()
        if (list != null) goodsList!!.addAll(list)
        if (shopDao!!.getAllShopNums() == 0) showHolderEmpty() else showHolderLoadSuccess()
        if (rvOnlineShopAdapter == null) {
            rvOnlineShopAdapter = RvOnlineShopCarAdapter(goodsList)
            rv_shop_car!!.setAdapter(rvOnlineShopAdapter)
            rvOnlineShopAdapter?.addOnSelectedAddReduceItemListener(this)
        } else {
            if (rvOnlineShopAdapter != null) {
                rvOnlineShopAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * position indexes goodsList, so it must match the rows last loaded; the bean is changed in
     * place and then written back.
     */
    private fun addOneGoods(position: Int) {
        val ospidsb = goodsList[position]
        ospidsb.GoodsNum = ospidsb.GoodsNum + 1
        shopDao!!.updateSingleShop(ospidsb)
        val message = Message()
        message.what = 0
        mHandler.sendMessage(message)
    }

    @SuppressLint("CheckResult")
    private fun reduceOneGoods(position: Int) {
        // A count that drops to 0 removes the row, e.g. GoodsNum 1 becomes 0 and the row is
        // deleted, while 3 becomes 2 and is only updated.
        val ospidsb = goodsList[position]
        ospidsb.GoodsNum = ospidsb.GoodsNum - 1
        LogUtils.d("deleteFood", "delete" + ospidsb.GoodsNum)
        if (ospidsb.GoodsNum == 0) {
            shopDao!!.deleteSingleFood(ospidsb)
        } else
            shopDao!!.updateSingleShop(ospidsb)
        val message = Message()
        message.what = 0
        mHandler.sendMessage(message)
    }

    /**
     * Writes the same flag (1 ticked, 0 not) to every row, then sets delete-button visibility from
     * the real selected count.
     */
    private fun setAllCheck(isCheck: Int) {
        shopDao!!.updateAllShopCheckedStatus(isCheck)
        mHandler.sendEmptyMessage(0)
        isShowDeleteBtn(shopDao!!.getAllSelectShopNums() > 0)
    }

    private fun setOneIsCheck(position: Int, isCheck: Int) {
        val ospidsb = goodsList[position]
        ospidsb.hasChecked = isCheck
        shopDao!!.updateSingleShop(ospidsb)
        val message = Message()
        message.what = 0
        mHandler.sendMessage(message)
    }

    /**
     * Sums GoodsNum × GoodsPrice over the selected rows, e.g. 2 × 9.99 + 1 × 5 = 24.98, which
     * "#.#" rounds to "25". With nothing selected the sum stays 0.0 and formats as "0".
     */
    private fun sumIsCheckGoodsPrice() {
        val isCheckGoods = shopDao!!.getAllSelectedShopItems()
        var all_price = 0.0
        if (isCheckGoods != null && isCheckGoods.size > 0) {
            for (i in 0 until isCheckGoods.size) {
                val ospidsb = isCheckGoods[i]
                all_price += ospidsb.GoodsNum * ospidsb.GoodsPrice
            }
        }
        val d = DecimalFormat("#.#").format(all_price)
        textView_all_goods_price!!.text =
            getString(R.string.online_shop_car_all_goods_price, StringUtils.parseDouble(d))
    }

    /**
     * The delete item shows whenever at least one row is selected. Select-all is set true only
     * when every row is selected and the cart is not empty, so 3 of 3 gives true while 0 of 0
     * gives false.
     */
    private fun checkIsCheckNumIsAll() {//检查是否全选中
        val message = Message()
        val data = Bundle()
        val allShopNum = shopDao!!.getAllShopNums()//总个数
        val allSelectShopNum = shopDao!!.getAllSelectShopNums()//被选中的个数

        if (allSelectShopNum > 0) {
            isShowDeleteBtn(true)
        } else {
            isShowDeleteBtn(false)
        }

        if (allShopNum == allSelectShopNum && allShopNum != 0) {
            data.putBoolean("isAllCheck", true)
            message.what = 1
            message.data = data
        } else {
            data.putBoolean("isAllCheck", false)
            message.what = 1
            message.data = data
        }
        mHandler.sendMessage(message)
    }

    private fun isShowDeleteBtn(isShow: Boolean) {
        // Item 0 of the toolbar menu is taken as the delete action; the menu must already be
        // inflated, which onCreate does before onResume first calls this.
        val deleteItem = index_toolbar.menu.getItem(0)
        deleteItem.isVisible = isShow
    }

    /**
     * When the cart becomes empty the select-all box is cleared here directly, since no select-all
     * message is posted on this path.
     */
    private fun deleteIsCheckGoods() {
        shopDao!!.deleteAllCheckedItems()
        isShowDeleteBtn(false)
        if (shopDao!!.getAllShopNums() == 0) {
            checkBox_select_all!!.isChecked = false
        }
        val message = Message()
        message.what = 0
        mHandler.sendMessage(message)
    }

    /**
     * The listener is built first because it is passed into the popup's constructor; OK closes the
     * popup and opens BasicData, the close icon only closes it.
     */
    private fun showSelfInfoPopupWindow() {
        itemsOnClick =
            View.OnClickListener {
                when (it.id) {
                    R.id.bt_ok -> {
                        if (selfInfoTipPopupWindonw != null) selfInfoTipPopupWindonw!!.dismiss()
                        startActivity(Intent(mContext, BasicData::class.java))
                    }
                    R.id.iv_close -> if (selfInfoTipPopupWindonw != null) selfInfoTipPopupWindonw!!.dismiss()
                    else -> {}
                }
            }
        selfInfoTipPopupWindonw =
            SelfInfoTipPopupWindonw(this, itemsOnClick, StringUtils.getString(R.string.string_buy_goods))
        if (selfInfoTipPopupWindonw != null)
            selfInfoTipPopupWindonw!!.softInputMode =
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (selfInfoTipPopupWindonw != null)
            selfInfoTipPopupWindonw!!.showAtLocation(
                findViewById<View>(R.id.RelativeLayout1),
                Gravity.CENTER,
                0,
                0
            )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Checks run in this order: login, then member info (an empty MemberIntegralArea shows
            // the info popup), then a non-empty cart, then at least one selected row; only then
            // are the selected rows sent as the "goodsBeanList" extra. The selection is read
            // before the login check.
            R.id.button_settlement -> {
                goodsIsCheckList = shopDao!!.getAllSelectedShopItems()
                if (!CookieUtils.getIsLogin()) {
                    startActivity(Intent(mContext, LoginActivity::class.java))
                    return
                } else {
                    val loginBeans: LoginBean? = CookieUtils.loginBean
                    //进入确认订单界面之前的判断
                    if (TextUtils.isEmpty(loginBeans?.MemberIntegralArea)) {  ///判断会员个人信息
                        showSelfInfoPopupWindow()
                        return
                    } else {
                        if (shopDao!!.getAllShopNums() == 0) {
                            T.showShort(mContext, StringUtils.getString(R.string.string_shopcar_empty))
                            return
                        }

                        if (goodsIsCheckList != null && goodsIsCheckList!!.size == 0 || goodsIsCheckList == null) {
                            T.showShort(mContext, StringUtils.getString(R.string.string_please_select_good))
                            return
                        } else {
                            val intent = Intent(mContext, OnlineShopConfirmOrder::class.java)
                            intent.putExtra("goodsBeanList", goodsIsCheckList as Serializable?)
                            startActivity(intent)
                        }
                    }
                }
            }
            R.id.checkBox_select_all -> {
                // A CheckBox has already toggled when its click listener runs, so isChecked here
                // is the new state.
                isShowDeleteBtn(checkBox_select_all!!.isChecked)
                setAllCheck(if (checkBox_select_all!!.isChecked) 1 else 0)
                sumIsCheckGoodsPrice()
            }
            else -> {
            }
        }
    }

    /**
     * Adding one unit changes neither the row count nor the selection, so the select-all state is
     * not rechecked here.
     */
    override fun addItem(position: Int) {
        addOneGoods(position)
        sumIsCheckGoodsPrice()
    }

    /**
     * Reducing may delete a row, which can change whether all remaining rows are selected, so the
     * select-all state is rechecked.
     */
    override fun reduceItem(position: Int) {
        reduceOneGoods(position)
        sumIsCheckGoodsPrice()
        checkIsCheckNumIsAll()
    }

    override fun selectItem(position: Int, isChecked: Boolean) {
        setOneIsCheck(position, if (isChecked) 1 else 0)
        sumIsCheckGoodsPrice()
        //第一步：首先判断是否设置了全选，如果当前的被选中的数量等于全部的商品，那么全选按钮被设置为全选
        checkIsCheckNumIsAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.online_shop_car)
        shopDao = AppDataBase.getDatabase(this).shopDao()
        setGloadView(rv_shop_car)
        rv_shop_car!!.layoutManager = LinearLayoutManager(this)
        ImmerBarUtils.initImmerBar(this, R.color.gray_white)
        // Unregistered in onDestroy, so the receiver lives as long as the activity.
        registerReceiver(broadcastReceiver, IntentFilter("OnlineShopCar"))
        // Placeholder total until onResume works out the real one.
        textView_all_goods_price!!.text = (getString(R.string.online_shop_car_all_goods_price, 0.00))
        button_settlement!!.setOnClickListener(this)
        checkBox_select_all!!.setOnClickListener(this)
        index_toolbar!!.setNavigationIcon(R.drawable.icon_back_black)
        index_toolbar!!.setNavigationOnClickListener { finish() }
        index_toolbar!!.setBackgroundColor(StringUtils.getColor(R.color.gray_white))
        tv_title!!.setTextColor(StringUtils.getColor(R.color.theme_red))
        tv_title!!.text = (StringUtils.getString(R.string.string_shopcar))
        index_toolbar!!.inflateMenu(R.menu.menu_online_shopcar)
        // Every menu item runs the delete, then the total is recomputed for what is left.
        index_toolbar?.setOnMenuItemClickListener { item ->
            deleteIsCheckGoods()
            sumIsCheckGoodsPrice()
            true
        }
    }

    /**
     * Reloads on every return to the screen, so rows written to the DAO by other screens show up,
     * and the total and select-all state are recomputed from them.
     */
    override fun onResume() {
        super.onResume()
        setRvShowCarAdapter()
        checkIsCheckNumIsAll()
        sumIsCheckGoodsPrice()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    companion object {
        private const val TAG = "OnlineShopCar"
    }
}
