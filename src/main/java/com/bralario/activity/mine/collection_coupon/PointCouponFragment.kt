/*
 * Shows one of two point-coupon lists, picked by a boolean fragment argument, and lets the user
 * open the QR-code screen for a coupon in the valid list. Each load goes through getData, which
 * asks PointCouponViewModel for the list. The ViewModel's result LiveData rebuilds the
 * RecyclerView adapter, and its status LiveData switches the Gloading loading, empty and failed
 * views. Pull-to-refresh does not call getData directly: it sends a broadcast that the fragment's
 * own receiver handles, so pulls and outside refresh requests take the same path. isPulltoRefresh
 * is shared by the pull listener and both observers, and pointCouponViewModel must be set in
 * onViewCreated before any load runs.
 */
package com.bralario.activity.mine.collection_coupon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.billy.android.loading.Gloading
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.bralario.activity.mine.collection_coupon.adapter.RvPointCouponListAdapter
import com.bralario.activity.mine.collection_coupon.bean.PointCouponBean
import com.bralario.activity.mine.collection_coupon.bean.PointCouponData
import com.bralario.base.BaseFragment
import com.bralario.util.CookieUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.viewmodel.PointCouponViewModel
import com.lanlavo.tudali.R

class PointCouponFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreateView. When true, the query flag is "0" instead of "1",
     * and tapping an item opens the QR-code screen.
     */
    var isValid = false
    /**
     * Set when a pull starts and cleared once that pull's result arrives. While it is set, the
     * full-page loading view is skipped and the result observer closes the refresh header.
     */
    var isPulltoRefresh = false
    lateinit var pointCouponViewModel: PointCouponViewModel
    /**
     * Reloads the list and then broadcasts ACTION_REFRESH_MINE_PRICE. It is registered on the
     * activity in onViewCreated and unregistered in onDestroy.
     */
    var broadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Kotlin's equals on a nullable receiver returns false for a null action, so such
                // intents are ignored.
                if (intent?.action.equals("BROADCAST_ACTION_REFRESH_POINT_COUPON")) {
                    getData()
                    context?.sendBroadcast(Intent("ACTION_REFRESH_MINE_PRICE"))
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var layoutWrapper: Gloading.Holder
        // When the argument is missing, the fragment falls back to the second list (flag "1").
        isValid = arguments?.getBoolean("ISSNAPUPCOUPONEFFECTIVE") ?: false
        var rootView = inflater.inflate(R.layout.fragment_point_coupon, container, false)
        layoutWrapper = initLoadingStatusView(rootView)

        val rvCouponList = rootView.findViewById<RecyclerView>(R.id.rv_point_couponList)
        rvCouponList.layoutManager = LinearLayoutManager(getContext())

        // The Gloading wrapper is returned instead of rootView so the status views can replace the
        // content. requireView() later returns this wrapper, and its findViewById still reaches
        // the inflated children.
        return layoutWrapper.wrapper
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pointCouponViewModel =
            ViewModelProviders.of(this).get(PointCouponViewModel::class.java)
        lifecycle.addObserver(pointCouponViewModel)

        pointCouponViewModel.apply {
            baseResultLiveData?.run {
                observe(this@PointCouponFragment,
                    Observer<PointCouponBean> { t ->
                        var adapter = t?.Data?.run {
                            RvPointCouponListAdapter(isValid, this as ArrayList<PointCouponData>)
                        }
                        // If Data is null, the adapter is null, so an empty result clears the list
                        // instead of keeping old rows.
                        requireView().findViewById<RecyclerView>(R.id.rv_point_couponList).run {
                            this.adapter = adapter
                        }

                        adapter?.run {
                            setOnItemClickListener(object : OnRvItemClickListener {
                                override fun onItemClick(position: Int) {
                                    // Taps on the second list do nothing. The position indexes
                                    // t.Data directly, which is the same list the adapter was
                                    // built from.
                                    if (this@PointCouponFragment.isValid) {
                                        val intent = Intent(
                                            getContext(),
                                            FoodCouponQRCodeActivity::class.java
                                        )
                                        intent.putExtra(
                                            "TRANS_FOOD_COUPON",
                                            t?.Data?.get(position)?.GiftVoucherNO
                                        )
                                        intent.putExtra(
                                            "TRANS_FOOD_COUPON_NAME",
                                            t?.Data?.get(position)?.GiftVoucherName
                                        )
                                        intent.putExtra(
                                            "TRANS_FOOD_COUPON_INSTRUCTIONS",
                                            ""
                                        )
                                        intent.putExtra(
                                            "TRANS_COUPON_TYPE",
                                            StringUtils.getString(R.string.string_point_coupon)
                                        )
                                        startActivity(intent)
                                    }
                                }
                            })
                        }

                        // Only a load started by a pull closes the header. Resetting the flag
                        // makes later broadcast-driven loads show the full-page loading view
                        // again.
                        if (isPulltoRefresh) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_point_coupon)
                                .finishRefresh()
                            isPulltoRefresh = false
                        }
                    })

            }

            queryStatusLiveData?.run {
                observe(this@PointCouponFragment, Observer<String> { t ->
                    run {
                        when (t) {
                            "QUERYSTATUSLOADING" -> {
                                // During a pull the header already shows progress, so the
                                // full-page loading view is skipped. isPulltoRefresh is reset to
                                // false once the pull's result has arrived.
                                if (!isPulltoRefresh) {
                                    showLoading()
                                }
                            }
                            "QUERYSTATUSSUCCESS" -> {
                                showLoadSuccess()
                            }
                            "QUERYSTATUSEMPTY" -> {
                                showEmpty()
                            }
                            "QUERYSTATUSFAILED" -> {
                                showLoadFailed()
                            }
                        }
                    }
                })
            }
            errorMsgLiveData?.run {
                observe(this@PointCouponFragment, getErrorMsgObserver())
            }
        }
        // Cleared before the first load so that load shows the full-page loading view.
        isPulltoRefresh = false
        getData()

        // The whole list comes back in one request, so only pull-down refresh is enabled.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_point_coupon)
            .setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_point_coupon)
            .setEnableRefresh(true)
        var filter = IntentFilter()
        filter.addAction("BROADCAST_ACTION_REFRESH_POINT_COUPON")
        activity?.registerReceiver(broadcastReceiver, filter)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_point_coupon)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // The flag is set before the broadcast so the loading status triggered by
                    // getData finds it set.
                    isPulltoRefresh = true
                    activity?.sendBroadcast(
                        Intent(
                            "BROADCAST_ACTION_REFRESH_POINT_COUPON"
                        )
                    )
                }
            })
    }

    /**
     * Retrying from the failed view runs the same query again.
     */
    override fun onLoadRetry() {
        super.onLoadRetry()
        getData()
    }

    /**
     * Falls back to an empty member number when there is no login bean.
     */
    fun getData() {
        pointCouponViewModel.getPointExchangeCouponList(
            CookieUtils.getLoginBean()?.MemberNo ?: "",
            if (isValid) "0" else "1"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call on the same activity in onViewCreated.
        activity?.unregisterReceiver(broadcastReceiver)
    }
}
