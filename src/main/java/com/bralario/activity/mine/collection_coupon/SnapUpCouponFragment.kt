/*
 * Shows the member's snap-up card coupons in a RecyclerView, either the valid list or the invalid
 * one, chosen by a boolean fragment argument. Once the activity exists, the fragment takes its
 * ViewModel from ViewModelProviders, subscribes to its result, query-status and error LiveData,
 * then asks it for the list. Each result that arrives builds a fresh adapter for the RecyclerView.
 * Tapping a row opens the QR code screen only for the valid list, and a load retry repeats the
 * same query.
 */
package com.bralario.activity.mine.collection_coupon

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.collection_coupon.adapter.RvSnapupCouponListAdapter
import com.bralario.activity.mine.collection_coupon.bean.SnapUpCouponListItemBean
import com.bralario.base.BaseFragment
import com.bralario.util.CookieUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetSnapUpCouponListViewModel
import com.lanlavo.tudali.R

/**
 * 描述：抢一卡通券页
 */
class SnapUpCouponFragment : BaseFragment() {

    /**
     * Decides both the query status sent to the ViewModel and whether row taps navigate; it is set
     * from the arguments in onCreateView and is false when the argument is absent.
     */
    var isValid = false

    /**
     * Replaced in onActivityCreated by the instance ViewModelProviders keeps for this fragment, so
     * the queries and the observers use that same ViewModel from then on.
     */
    var getSnapUpCouponListViewmodel = GetSnapUpCouponListViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // 传递过来的值
        isValid = arguments?.getBoolean("ISSNAPUPCOUPONEFFECTIVE") ?: false

        // Inflated without attaching; the method returns the loading-status wrapper built around
        // the RecyclerView, and that wrapper becomes the fragment's view.
        val inflate = inflater.inflate(R.layout.fragment_snap_up_coupon, container, false)
        // 初始化UI状态
        val llWholeLayout = inflate.findViewById<RecyclerView>(R.id.rv_snapup_couponList)
        val wrapperForView = initLoadingStatusView(llWholeLayout)

        // A LinearLayoutManager in its default vertical orientation lists the coupons top to
        // bottom.
        inflate.findViewById<RecyclerView>(R.id.rv_snapup_couponList).apply {
            layoutManager = LinearLayoutManager(this@SnapUpCouponFragment.context)
        }

        return wrapperForView.wrapper
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getSnapUpCouponListViewmodel = ViewModelProviders.of(this).get(GetSnapUpCouponListViewModel::class.java)
        // Registering the ViewModel as a lifecycle observer lets it receive this fragment's
        // lifecycle events.
        lifecycle.addObserver(getSnapUpCouponListViewmodel)

        val snapUpCouponOb = object : Observer<SnapUpCouponListItemBean> {
            override fun onChanged(bean: SnapUpCouponListItemBean?) {
                // A new adapter is made for each emission; if the bean or its list is null, the
                // adapter stays null and the RecyclerView is given no adapter, so no rows show.
                var snapupCouponListAdapter: RvSnapupCouponListAdapter? = null
                bean?.GetHomeCouponMessagelist?.let {
                    snapupCouponListAdapter = RvSnapupCouponListAdapter(isValid, it)
                }

                view!!.findViewById<RecyclerView>(R.id.rv_snapup_couponList).apply {
                    adapter = snapupCouponListAdapter
                }

                snapupCouponListAdapter?.setOnItemClickListener(object : OnRvItemClickListener {
                    override fun onItemClick(position: Int) {
                        if (isValid) { // 有效一卡通列表需要跳转二维码页面
                            val td = Intent(context, FoodCouponQRCodeActivity::class.java)
                            // Each extra reads the tapped row from the same list the adapter was
                            // built with, at the position the adapter reports.
                            td.putExtra("TRANS_FOOD_COUPON", bean?.GetHomeCouponMessagelist?.get(position)?.CouponNo)
                            td.putExtra("TRANS_FOOD_COUPON_NAME", bean?.GetHomeCouponMessagelist?.get(position)?.CouponName)
                            td.putExtra("TRANS_FOOD_COUPON_INSTRUCTIONS", bean?.GetHomeCouponMessagelist?.get(position)?.UseRule)
                            td.putExtra("TRANS_COUPON_TYPE", StringUtils.getString(R.string.string_coupons))
                            startActivity(td)
                        }
                    }
                })
            }
        }

        // 订阅liveData的观察者
        getSnapUpCouponListViewmodel.baseResultLiveData.observe(this, snapUpCouponOb)
        // Loading-state and error-message handling come from observers supplied by BaseFragment.
        getSnapUpCouponListViewmodel.queryStatusLiveData.observe(this, getGLoadingqueryStatusObserver())
        getSnapUpCouponListViewmodel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        // 调用查询方法
        val memberNo = CookieUtils.getLoginBean()?.MemberNo ?: ""
        // Valid coupons are requested with status "0" and invalid ones with "1"; when no login
        // bean is stored, the member number falls back to an empty string.
        getSnapUpCouponListViewmodel.getSnapupCouponResult(memberNo, if (isValid) "0" else "1")
    }

    /**
     * Re-runs the same query as onActivityCreated, reading the member number again.
     */
    override fun onLoadRetry() {
        super.onLoadRetry()
        val memberNo = CookieUtils.getLoginBean()?.MemberNo ?: ""
        getSnapUpCouponListViewmodel.getSnapupCouponResult(memberNo, if (isValid) "0" else "1")
    }
}
