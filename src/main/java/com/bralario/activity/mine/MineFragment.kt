/*
 * Shows the member's "mine" page: a login card with QR code, balance, points, level, discount and
 * unread count, plus a push switch and navigation rows. Member data comes from CookieUtils, and
 * refreshes go through getLoginUserInfo, which asks GetMemberInfoViewModel for fresh data when
 * logged in. The observer on memberInfoLiveData stores the result or marks the user logged out,
 * then calls isloginView to redraw. Refreshes are triggered by visibility hints, login hooks from
 * BaseFragment, and a broadcast receiver that exists only between onViewCreated and onDestroyView.
 * Because isloginView uses requireView(), every refresh path needs the view to exist.
 */
package com.bralario.activity.mine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.gyf.immersionbar.components.ImmersionOwner
import com.bralario.activity.app.LoginActivity
import com.bralario.activity.app.bean.LoginBean
import com.bralario.activity.home.membership.MemberShipActivity
import com.bralario.activity.home.recharge.RechargeActivity
import com.bralario.activity.mine.bao.AboutTudali
import com.bralario.activity.mine.basic_data.BasicData
import com.bralario.activity.mine.change_card.MemberChangeCard
import com.bralario.activity.mine.collection_coupon.BalanceAvtivity
import com.bralario.activity.mine.collection_coupon.MinePrice
import com.bralario.activity.mine.gift_record.GiftRecord
import com.bralario.activity.mine.integraldraw.IntegralDrawForWeb
import com.bralario.activity.mine.message_center.MessageCenter
import com.bralario.activity.mine.order_record.OrderRecord
import com.bralario.activity.mine.reservation.ReservationRecoupon
import com.bralario.activity.mine.shop_record.MineShopRecord
import com.bralario.activity.mine.vip_privilege.VIPPrivilege
import com.bralario.base.BaseFragment
import com.bralario.sys.utils.SaveFileService
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtil
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetMemberInfoViewModel
import com.umeng.message.IUmengCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.lanlavo.tudali.R

class MineFragment : BaseFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    ImmersionOwner {

    /**
     * Records the last visibility hint, so that onViewCreated can fetch member info when the
     * fragment was marked visible before its view existed.
     */
    private var isFragmentVisible = false
    /**
     * Assigned in onViewCreated, so getLoginUserInfo must not reach its logged-in branch before
     * then.
     */
    lateinit var getMemberInfoViewModel: GetMemberInfoViewModel


    companion object {
        /**
         * Tag passed to LogUtils.d in setUserVisibleHint and loginOutSuccess.
         */
        private var TAG = "MineActivity"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The saved push preference sets the switch and the push state before the listener is
        // attached at the end of this block. As a result, this initial setting does not reach
        // onCheckedChanged and is not saved back.
        if (SaveFileService.readPush()) {
            view.findViewById<SwitchCompat>(R.id.sc_push).isChecked = true
            openClosePush(true)
        } else {
            view.findViewById<SwitchCompat>(R.id.sc_push).isChecked = false
            openClosePush(false)
        }
        view.findViewById<SwitchCompat>(R.id.sc_push).setOnCheckedChangeListener(this)


        // The ViewModel is scoped to this fragment, so a recreated view gets the same instance,
        // and it is registered as an observer of the fragment's own lifecycle.
        getMemberInfoViewModel =
            ViewModelProviders.of(this)[GetMemberInfoViewModel::class.java]
        lifecycle.addObserver(getMemberInfoViewModel)

        // A null result or SameDevice false counts as a session ended elsewhere: login is cleared
        // in CookieUtils and SaveFileService and a warning is shown. Otherwise Result must be
        // exactly "true" to store the bean. Any other value clears login and shows the server's
        // Message. Every branch redraws the page through isloginView.
        val getMemberInfoObsr: Observer<LoginBean> = object : Observer<LoginBean> {
            override fun onChanged(t: LoginBean?) {
                if (t == null || !t.SameDevice) {
                    CookieUtils.setIsLogin(false)
                    T.showShort(mContext, StringUtils.getString(R.string.string_warning_another_device_login))
                    isloginView()
                    context?.let { SaveFileService.setIsLogin(it, false) }
                } else {
                    if (t.Result.equals("true")) {
                        CookieUtils.setLoginBean(t)
                        isloginView()
                    } else {
                        CookieUtils.setIsLogin(false)
                        T.showShort(mContext, t.Message)
                        isloginView()
                    }
                }

            }
        }

        // These observers use the view lifecycle as owner, so they are removed when the view is
        // destroyed.
        getMemberInfoViewModel.queryStatusLiveData.observe(viewLifecycleOwner, getQueryStatusObserver())
        getMemberInfoViewModel.errorMsgLiveData.observe(viewLifecycleOwner, getErrorMsgObserver())
        getMemberInfoViewModel.memberInfoLiveData.observe(viewLifecycleOwner, getMemberInfoObsr)


        // Every listener below goes to onClick, which dispatches on the view id.
        view.findViewById<ImageView>(R.id.iv_member_qrcode).setOnClickListener(this)

        view.findViewById<TextView>(R.id.log).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_login).setOnClickListener(this)
        view.findViewById<CardView>(R.id.cardview_login_success).setOnClickListener(this)


        //消息中心
        view.findViewById<LinearLayout>(R.id.mine_line_message_center).setOnClickListener(this)

        //关于
        view.findViewById<LinearLayout>(R.id.mine_guanyu).setOnClickListener(this)

        //礼品兑换
        view.findViewById<LinearLayout>(R.id.mine_line_gift_exchange).setOnClickListener(this)

        //商品兑换
        view.findViewById<LinearLayout>(R.id.mine_line_shop).setOnClickListener(this)

        view.findViewById<LinearLayout>(R.id.mine_line_coupon).setOnClickListener(this)

        //订单记录
        view.findViewById<LinearLayout>(R.id.mine_line_order).setOnClickListener(this)

        //会员VIP特权
        view.findViewById<LinearLayout>(R.id.mine_line_VIPPrivilege).setOnClickListener(this)

        //会员预约服务券
        view.findViewById<LinearLayout>(R.id.mine_line_reservation).setOnClickListener(this)


        //升级会员
        view.findViewById<LinearLayout>(R.id.mine_member_shengji).setOnClickListener(this)

        //注销登录
        view.findViewById<TextView>(R.id.mine_exit).setOnClickListener(this)

        view.findViewById<TextView>(R.id.tv_member_balance).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_recharge).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.imageView_integraldraw).setOnClickListener(this);

        // Only these two actions are received. Each one triggers getLoginUserInfo.
        var intentFilter = IntentFilter(
        ).apply {
            addAction("ACTION_UPDATE_LOGIN_INFO")
            addAction("BROADCAST_ACTION_UPDATE_LOGIN_STATUS")
        }
        // Registered with the context for each created view and paired with unregisterReceiver in
        // onDestroyView, so a view created twice does not leave a receiver behind.
        context?.registerReceiver(
            broadcastReceiver,
            intentFilter
        )
        // Covers a visibility hint that arrived before the view existed, when setUserVisibleHint
        // skipped the fetch.
        if (isFragmentVisible) {
            getLoginUserInfo()
        }

    }


    /**
     * Must mirror the registration in onViewCreated, because unregistering a receiver that was
     * never registered throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        context?.unregisterReceiver(broadcastReceiver)
    }

    /**
     * Turns Umeng push on or off. The success and failure callbacks are empty, so the outcome does
     * not change the switch or the saved preference.
     */
    fun openClosePush(setOpen: Boolean) {
        if (setOpen) {
            PushAgent.getInstance(context).enable(object : IUmengCallback {
                override fun onSuccess() {
                }

                override fun onFailure(s: String, s1: String) {
                }
            })
        } else {
            PushAgent.getInstance(context).disable(object : IUmengCallback {
                override fun onSuccess() {
                }

                override fun onFailure(s: String, s1: String) {
                }
            })
        }
    }

    /**
     * Saves the preference as the string "true" or "false" before changing the push state, so it
     * is what readPush sees on the next onViewCreated.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, checkState: Boolean) {
        if (checkState) {
            SaveFileService.savePush("true")
            openClosePush(true)
        } else {
            SaveFileService.savePush("false")
            openClosePush(false)
        }
    }


    /**
     * Only redraws from the current CookieUtils state and does not fetch from the server.
     */
    protected fun onRestart() {
        isloginView()
    }


    /**
     * A click goes ahead only when isFastDoubleClick(1000) returns true. Several rows check
     * CookieUtils.getIsLogin() and open LoginActivity instead when logged out. The reservation,
     * order, about, recharge, balance and upgrade rows open their screens whatever the login
     * state.
     */
    override fun onClick(v: View) {
        if (!isFastDoubleClick(1000)) {
            return
        }

        when (v.id) {
            R.id.mine_line_message_center -> if (CookieUtils.getIsLogin()) {
                startActivity(Intent(mContext, MessageCenter::class.java))
            } else {
                startActivity(Intent(mContext, LoginActivity::class.java))
            }

            R.id.mine_line_VIPPrivilege -> if (CookieUtils.getIsLogin()) {
                startActivity(Intent(mContext, VIPPrivilege::class.java))
            } else {
                startActivity(Intent(mContext, LoginActivity::class.java))
            }

            R.id.mine_line_reservation -> startActivity(
                Intent(
                    mContext,
                    ReservationRecoupon::class.java
                )
            )

            R.id.mine_line_order -> startActivity(Intent(mContext, OrderRecord::class.java))

            // Both the login area and the log text lead straight to LoginActivity.
            R.id.rl_login ->
                startActivity(Intent(mContext, LoginActivity::class.java))

            R.id.log -> startActivity(Intent(mContext, LoginActivity::class.java))
            R.id.mine_line_coupon -> if (CookieUtils.getIsLogin()) {
                startActivity(Intent(mContext, MinePrice::class.java))
            } else {
                startActivity(Intent(mContext, LoginActivity::class.java))
            }

            R.id.mine_guanyu -> startActivity(Intent(mContext, AboutTudali::class.java))

            // Login is cleared first, so the getIsLogin() passed to saveLoginInfo below is already
            // false and is saved with empty strings.
            R.id.mine_exit -> {                 //注销登录,重置登录状态
                CookieUtils.setIsLogin(false)

                // The alias removed is the member card number taken from the stored login bean,
                // and the callback's result is ignored.
                PushAgent.getInstance(context)
                    .deleteAlias(CookieUtils.getLoginBean()?.MemberCardNo, "", object : UTrack.ICallBack {
                        override fun onMessage(isSuccess: Boolean, message: String?) {
                        }
                    })
                SaveFileService.saveLoginInfo(
                    mContext,
                    "",
                    "", CookieUtils.getIsLogin()
                )
                setLoginViewVisible(false)
                isloginView()

                // This fragment's own receiver does not listen for this action. The broadcast is
                // only for other receivers.
                context?.sendBroadcast(Intent("BROADCAST_ACTION_LOGIN_OUT"))
            }

            R.id.tv_recharge ->
                startActivity(Intent(mContext, RechargeActivity::class.java))

            R.id.tv_member_balance -> {
                startActivity(Intent(mContext, BalanceAvtivity::class.java))
            }

            R.id.mine_line_gift_exchange -> if (CookieUtils.getIsLogin()) {
                startActivity(Intent(mContext, GiftRecord::class.java))
            } else {
                startActivity(Intent(mContext, LoginActivity::class.java))
            }

            R.id.mine_member_shengji -> startActivity(
                Intent(
                    mContext,
                    MemberChangeCard::class.java
                )
            )

            R.id.mine_line_shop -> if (CookieUtils.getIsLogin()) {
                startActivity(Intent(mContext, MineShopRecord::class.java))
            } else {
                startActivity(Intent(mContext, LoginActivity::class.java))
            }

            R.id.cardview_login_success -> if (CookieUtils.getIsLogin()) {
                startActivity(Intent(mContext, BasicData::class.java))
            } else {
                startActivity(Intent(mContext, LoginActivity::class.java))
            }
            R.id.imageView_integraldraw ->
                if (CookieUtils.getIsLogin()) {
                    startActivity(Intent(mContext, IntegralDrawForWeb::class.java))
                } else {
                    startActivity(Intent(mContext, LoginActivity::class.java))
                }
            R.id.iv_member_qrcode ->
                if (CookieUtils.getIsLogin()) {
                    startActivity(Intent(mContext, MemberShipActivity::class.java))
                } else
                    startActivity(Intent(mContext, LoginActivity::class.java))


        }
    }

    /**
     * Redraws the whole header from CookieUtils. With login, it fills the QR code, number, name,
     * balance, points, unread count, level and card label, then shows the logged-in views. Without
     * login, it hides them and shows the login prompt. It calls requireView(), so it throws if the
     * view is gone.
     */
    private fun isloginView() {
        if (CookieUtils.getIsLogin()) {

            var ivMemberQrcode = requireView().findViewById<ImageView>(R.id.iv_member_qrcode)
            val memberCardNo = CookieUtils.getLoginBean()?.MemberCardNo ?: ""
            // The QR code encodes the member card number, or an empty string without a bean, and
            // is drawn at width 300.
            val width = 300
            Utils.showImageViewQRcode(
                ivMemberQrcode,
                memberCardNo, width
            )
            requireView().findViewById<LinearLayout>(R.id.LinearLayout_userInfo)
                .setBackgroundResource(R.drawable.mybg_above)

            requireView().findViewById<TextView>(R.id.tv_member_number).text =
                CookieUtils.getLoginBean()?.MemberCardNo ?: ""
            requireView().findViewById<TextView>(R.id.tv_member_number).visibility =
                View.VISIBLE

            // If MemberName is empty, "m" is put before the mobile number. For example, an empty
            // name with mobile 5551234 shows "m5551234".
            var name = ""
            name = if (TextUtils.isEmpty(CookieUtils.getLoginBean()?.MemberName ?: "")) {
                "m${CookieUtils.getLoginBean()?.MemberMobile}"
            } else {
                CookieUtils.getLoginBean()?.MemberName ?: ""
            }
            requireView().findViewById<TextView>(R.id.tv_username).text = name
            // Html.fromHtml renders the balance inside a font tag after the localized label.
            // Points below use the same pattern.
            requireView().findViewById<TextView>(R.id.tv_member_balance).text = Html.fromHtml(
                StringUtil.getRString(
                    mContext,
                    R.string.string_balance
                ) + "<font color=\"#A82127\">" + CookieUtils.getLoginBean()?.MemberBalance
            )
            requireView().findViewById<TextView>(R.id.tv_member_points).text = Html.fromHtml(
                StringUtil.getRString(
                    mContext,
                    R.string.string_member_points
                ) + "<font color=\"#A82127\">" + CookieUtils.getLoginBean()?.MemberIntegral
            )
            requireView().findViewById<TextView>(R.id.mine_line_text_message).text =
                CookieUtils.getLoginBean()?.NReadMessageNum ?: ""

            // The unread label is shown only for a count above zero. A null count is read as "0"
            // and hidden.
            if ((CookieUtils.getLoginBean()?.NReadMessageNum
                    ?: "0").toInt() > 0
            ) {
                requireView().findViewById<TextView>(R.id.mine_line_text_message).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.mine_line_text_message).visibility =
                    View.INVISIBLE
            }
            requireView().findViewById<TextView>(R.id.log).visibility = View.GONE
            // A missing level shows as 1.
            val memberLevelId = CookieUtils.getLoginBean()?.MemberLevel?.toInt() ?: 1

            requireView().findViewById<TextView>(R.id.tv_member_level).text = "$memberLevelId"
            // Without a CardDiscount, 9.0 is shown. Otherwise the parsed value is divided by 10.
            // For example, if "85" parses to 85.0, it becomes 8.5.
            var discount = 9.0
            if (!TextUtils.isEmpty(CookieUtils.getLoginBean()?.CardDiscount ?: "")) {
                discount =
                    StringUtils.parseDouble(CookieUtils.getLoginBean()?.CardDiscount ?: "100") / 10
            }
            // Builds the card label from resource strings: left parenthesis, card style name,
            // discount, discount word, right parenthesis. With a discount of 8.5, that gives
            // something like "(Gold8.5 discount)".
            requireView().findViewById<TextView>(R.id.tv_membercard_type).text =
                StringUtil.getRString(
                    mContext,
                    R.string.string_left_parentheses
                ) + CookieUtils.getLoginBean()?.CardStyleName + discount +
                        StringUtil.getRString(
                            mContext,
                            R.string.string_discount
                        ) + StringUtil.getRString(mContext, R.string.string_right_parentheses)

            //广播未读消息数
            val intent = Intent("ACTION_MAIN_INDEX")
            // Sends the unread count as an Int extra, parsed the same way as the check above, for
            // a receiver of ACTION_MAIN_INDEX.
            intent.putExtra(
                "EXTRA_MAIN_INDEX",
                (CookieUtils.getLoginBean()?.NReadMessageNum ?: "0").toInt()
            )
            mContext.sendBroadcast(intent)

            // Switches the card and balance views on only after every field has been filled.
            setLoginViewVisible(true)
        } else {
            setLoginViewVisible(false)
            requireView().findViewById<LinearLayout>(R.id.LinearLayout_userInfo)
                .background = null
            requireView().findViewById<TextView>(R.id.tv_member_number)
                .visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.log).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mine_line_text_message)
                .visibility = View.INVISIBLE
        }
    }

    /**
     * Switches between two groups of views. The login card, the balance and points row, and the
     * exit text show when true, and the login prompt shows when false.
     */
    private fun setLoginViewVisible(isShowLogin: Boolean) {
        if (isShowLogin) {
            requireView().findViewById<CardView>(R.id.cardview_login_success).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_balance_points).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_login).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mine_exit).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_login).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_balance_points).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cardview_login_success).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.mine_exit).visibility = View.GONE
        }
    }


    /**
     * Applies the immersion status bar with the theme_red color through ImmerBarUtils after the
     * base setup.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmerBarUtils.initImmerBar(this, R.color.theme_red)

    }

    /**
     * When logged in, it requests member info by the stored mobile number (empty if there is no
     * bean), and the answer arrives through the memberInfoLiveData observer, which redraws. When
     * logged out, it redraws at once from the local state.
     */
    fun getLoginUserInfo() {

        if (CookieUtils.getIsLogin()) {
            val phone: String = CookieUtils.getLoginBean()?.MemberMobile ?: ""
            getMemberInfoViewModel.getMemberInfo(phone)
        } else {
            isloginView()
        }
    }


    /**
     * Called through BaseFragment's login hook and runs a full refresh from the server.
     */
    override fun loginSuccess() {
        super.loginSuccess()
        getLoginUserInfo()
    }

    /**
     * Only redraws from the local state, which by then should be logged out. No request is made.
     */
    override fun loginOutSuccess() {
        LogUtils.d(TAG, "loginOutSuccess: loginout")
        super.loginOutSuccess()

        isloginView()
    }

    /**
     * A logged-in refresh uses getMemberInfoViewModel (lateinit) and a logged-out one uses
     * requireView(), so this path runs only once the view exists; otherwise onViewCreated does it.
     */
    override fun setUserVisibleHint(isFragmentVisibleToUser: Boolean) {
        super.setUserVisibleHint(isFragmentVisibleToUser)
        LogUtils.d(TAG, "setUserVisibleHint: $isFragmentVisibleToUser")
        // Reads userVisibleHint, which super has just set to the argument.
        if (userVisibleHint) {
            isFragmentVisible = true
            if (view != null) {
                getLoginUserInfo()
            }
        } else {
            isFragmentVisible = false
        }
    }

    /**
     * Both accepted actions run the same refresh. A null intent or any other action does nothing.
     */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("ACTION_UPDATE_LOGIN_INFO" == intent?.action
                || "BROADCAST_ACTION_UPDATE_LOGIN_STATUS" == intent?.action
            ) {
                getLoginUserInfo()
            }
        }
    }


}
