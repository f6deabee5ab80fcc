/*
 * Shows the wallet screen, filling coupon counts, balance and points for the current member, and
 * sends taps on each row to its detail screen. processLogic ties a GetMemberInfoViewModel to this
 * activity; its LiveData observer writes the fields and ends the pull-to-refresh. loginBeanIsEqual
 * starts each request, called from the first load, from a pull-down and from an
 * "ACTION_REFRESH_MINE_PRICE" broadcast. The receiver is registered on the first onResume and
 * removed in onDestroy. loginViewModel must be set in processLogic before loginBeanIsEqual runs,
 * since it is lateinit.
 */
package com.bralario.activity.mine.collection_coupon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.bralario.activity.app.bean.LoginBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.SaveFileService
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetMemberInfoViewModel
import com.lanlavo.tudali.R

class MinePrice : KotlinBaseActivity(),View.OnClickListener {
    /**
     * Assigned in processLogic during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginViewModel: GetMemberInfoViewModel
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 收到刷新广播时重新获取会员信息
            loginBeanIsEqual()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_price)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            finish()
        }
        val textView = findViewById<TextView>(R.id.tv_title)
        textView.text = StringUtils.getString(R.string.string_my_wallet)
        // Runs after setContentView because it looks up the refresh layout and text views by id.
        processLogic();
        // Every row uses this activity as listener; onClick picks the target by view id.
        findViewById<LinearLayout>(R.id.mine_price_hongbao).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mine_price_youhuiquan).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mine_price_yu_e).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mine_price_hongbao).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_food_coupon).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_coupons).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_point_coupon).setOnClickListener(this)
    }

    protected fun processLogic() {
        // ViewModelProviders.of(this) returns the same instance for this activity across
        // configuration changes.
        loginViewModel = ViewModelProviders.of(this).get(GetMemberInfoViewModel::class.java)
        // Registering it as a lifecycle observer lets the ViewModel react to this activity's
        // lifecycle events.
        lifecycle.addObserver(loginViewModel)
        // observe(this) delivers results only while the activity is at least started and drops the
        // observer on destroy.
        loginViewModel.baseResultLiveData.observe(this, Observer<LoginBean> {
            //刷新控件结束
            findViewById<SmartRefreshLayout>(R.id.refresh_layout_mine_price).finishRefresh()
            // The refresh spinner stops for every response, but fields change only when Result is
            // the string "true"; a null or other Result keeps the values already shown.
            if (it?.Result?.equals("true")==true) {
                findViewById<TextView>(R.id.hongbao_count).text = it?.UserCouponNum
                findViewById<TextView>(R.id.tv_food_coupon).text = it?.EleCoupon
                // 余额处理
                findViewById<TextView>(R.id.text_yu_e).text = RSAUtils.getRSAStringToString(it?.MemberBalance) + StringUtils.getString(R.string.money_unit)
                // Points go through the same RSAUtils call as the balance but get no unit suffix.
                findViewById<TextView>(R.id.text_jifen).text = RSAUtils.getRSAStringToString(it?.MemberIntegral)
                findViewById<TextView>(R.id.youhuiquan_count).text = it?.AppCoupon
                findViewById<TextView>(R.id.tv_snapup_coupons_nums).text = it?.HomeCoupon
                findViewById<TextView>(R.id.tv_point_coupons_nums).text = it?.GiftVoucher
            }
        })
        // The first request is sent only after the observer exists, so its result is shown.
        loginBeanIsEqual()
        // 禁用上拉加载功能
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_mine_price).setEnableLoadMore(false)
        // 启用下拉刷新功能
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_mine_price).setEnableRefresh(true)
        // A pull-down sends a new request; the observer above calls finishRefresh when the answer
        // arrives.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout_mine_price).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 刷新时重新请求接口
                loginBeanIsEqual()
            }
        })
    }



    /**
     * Keeps the receiver from being registered again each time onResume runs, such as after
     * returning from a detail screen.
     */
    private var receiverRegistered = false

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        // Any component that sends an intent with this action makes the screen reload member info.
        intentFilter.addAction("ACTION_REFRESH_MINE_PRICE")
        if (!receiverRegistered) {
            registerReceiver(broadcastReceiver, intentFilter)
            receiverRegistered = true
        }
    }

    /**
     * Because the receiver stays registered through pause and stop, refresh broadcasts are handled
     * while a detail screen is in front.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    override fun onClick(view: View?) {
        // A null view matches no branch, so nothing happens.
        when(view?.id){
            R.id.mine_price_hongbao -> {
                // Opens RedEnvelope with the red-coupon flag false when logged in; otherwise only
                // a toast appears.
                if (CookieUtils.getIsLogin()) startActivity(Intent(this@MinePrice, RedEnvelope::class.java).putExtra("TRANS_IS_REDCOUPON_CHECKED", false))
                else T.showShort(this@MinePrice, StringUtils.getString(R.string.string_not_login))
            }
            R.id.mine_price_youhuiquan -> {
                // Unlike the other rows, this one opens its screen without a login check.
                startActivity(Intent(this@MinePrice, Discount_Coupon::class.java))
            }
            R.id.mine_price_yu_e -> {
                if (CookieUtils.getIsLogin()) startActivity(Intent(this@MinePrice, BalanceAvtivity::class.java))
                else T.showShort(this@MinePrice, StringUtils.getString(R.string.string_not_login))
            }
            R.id.ll_food_coupon -> {// 跳转到 饿了么优惠券
                if (CookieUtils.getIsLogin()) startActivity(Intent(this@MinePrice, FoodCouponActivity::class.java))
                else T.showShort(this@MinePrice, StringUtils.getString(R.string.string_not_login))
            }
            R.id.ll_coupons -> {// 跳转到 优惠券
                if (CookieUtils.getIsLogin()) startActivity(Intent(this@MinePrice, MineCouponsActivity::class.java))
                else T.showShort(this@MinePrice, StringUtils.getString(R.string.string_not_login))
            }
            R.id.ll_point_coupon -> {// 跳转到 积分券
                if (CookieUtils.getIsLogin()) startActivity(Intent(this@MinePrice, PointCouponActivity::class.java))
                else T.showShort(this@MinePrice, StringUtils.getString(R.string.string_not_login))
            }
        }
    }

    /**
     * 获取最新登录信息
     */
    private fun loginBeanIsEqual() {
        // Reads the saved login info and passes its strLoginInfo to getMemberInfo; the answer
        // arrives through baseResultLiveData.
        val accountAndPass = SaveFileService.returnLoginInfo()
        loginViewModel.getMemberInfo(accountAndPass.strLoginInfo)
    }


}
