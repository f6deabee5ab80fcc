/*
 * Lists the member's coupons for one coupon state, taken from the fragment arguments. onCreateView
 * reads that state and sets up the RecyclerView. onActivityCreated binds the ViewModel, whose
 * result observer builds a fresh adapter for each response. getData sends the request both at
 * start and on retry. In state "0", tapping a coupon opens a QR-code screen for it.
 */
package com.bralario.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.home.bean.DiscountBean
import com.bralario.activity.mine.collection_coupon.FoodCouponQRCodeActivity
import com.bralario.adapter.RvMineCouponAdapter
import com.bralario.base.BaseFragment
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetMemberCouponViewModel
import com.lanlavo.tudali.R

class MineCouponFragment : BaseFragment(){
    lateinit var getMemberCouponViewModel: GetMemberCouponViewModel
    /**
     * Defaults to an empty string when the argument is absent. It is passed both to the adapter
     * and to the request.
     */
    var conponState = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_mine_coupon, container, false)
        conponState = arguments?.getString("COUPON_TYPES_TRANS","")?:""
        val mine_rv = view.findViewById<RecyclerView>(R.id.rv_coupon)
        mine_rv.layoutManager = LinearLayoutManager(activity)
        return initLoadingStatusView(view).wrapper
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        getMemberCouponViewModel = ViewModelProviders.of(this).get(GetMemberCouponViewModel::class.java)
        lifecycle.addObserver(getMemberCouponViewModel)

        getMemberCouponViewModel.baseResultLiveData.observe(this, Observer { bean: DiscountBean? ->
            val adapter =bean?.GetAppCouponMessagelist?.let { RvMineCouponAdapter(conponState, it) }
            val rv_coupon = view!!.findViewById<RecyclerView>(R.id.rv_coupon)
            rv_coupon.adapter = adapter
            adapter?.setOnRvItemClickListener(object : OnRvItemClickListener {
                override fun onItemClick(position: Int) {
                    // Only state "0" reacts to clicks. The coupon number, name and content come
                    // from the same position in the bean's list.
                    if (conponState == "0"){
                        val i = Intent(context, FoodCouponQRCodeActivity::class.java)
                        val couponNO = bean?.GetAppCouponMessagelist?.get(position)?.CouponNO
                        i.putExtra("TRANS_FOOD_COUPON", couponNO)
                        val couponName = bean?.GetAppCouponMessagelist?.get(position)?.CouponName
                        i.putExtra("TRANS_FOOD_COUPON_NAME", couponName)
                        val content = bean?.GetAppCouponMessagelist?.get(position)?.Content
                        i.putExtra("TRANS_FOOD_COUPON_INSTRUCTIONS", content)
                        // The type extra is the string_coupon_title resource rather than a field
                        // of the coupon.
                        i.putExtra("TRANS_COUPON_TYPE", StringUtils.getString(R.string.string_coupon_title))
                        startActivity(i)
                    }
                }
            })
        })
        getMemberCouponViewModel.queryStatusLiveData.observe(this, getGLoadingqueryStatusObserver())
        getMemberCouponViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        // The first load happens here, after the observers are registered, so the response is not
        // missed.
        getData()
    }

    fun getData(){
        if (getMemberCouponViewModel != null){
            // The first three arguments are fixed; only the coupon state varies with the
            // fragment's arguments.
            getMemberCouponViewModel?.startGetMemberCoupon("all","","1000",conponState)
        }

    }

    /**
     * Retry repeats the same request with the unchanged coupon state.
     */
    override fun onLoadRetry() {
        super.onLoadRetry()
        getData()
    }
}
