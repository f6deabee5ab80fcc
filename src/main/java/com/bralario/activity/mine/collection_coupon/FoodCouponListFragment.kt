/*
 * Shows one list of food coupons, either the usable ones or the others, chosen by a boolean
 * fragment argument. onCreateView reads that flag into isValid, and onActivityCreated then creates
 * the view model, hooks up its observers and starts the first load through onLoadRetry. Each
 * result replaces the RecyclerView adapter. A tapped row opens FoodCouponQRCodeActivity, but only
 * when isValid is true.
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
import com.bralario.base.BaseFragment
import com.bralario.bean.FoodCouponBean
import com.bralario.activity.mine.collection_coupon.adapter.RvFoodCouponListAdapter
import com.bralario.util.CookieUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.viewmodel.GetFoodCouponViewModel
import com.lanlavo.tudali.R

class FoodCouponListFragment:BaseFragment() {
    lateinit var getFoodCouponViewModel:GetFoodCouponViewModel
    var isValid:Boolean=false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val themedContext = inflater.context
        // The layout is inflated without a parent, and the view returned to the framework is the
        // wrapper built around the RecyclerView.
        val view = LayoutInflater.from(themedContext).inflate(R.layout.layout_fragment_food_couponlist,null)
        // This must be set before onLoadRetry runs, because it picks the query flag.
        isValid = arguments?.getBoolean("ISFOODCOUNPONEFFECTIVE") ?: false
        val rvFoodCouponList = view.findViewById<RecyclerView>(R.id.rv_food_couponList)
        rvFoodCouponList.layoutManager = LinearLayoutManager(themedContext)
        return initLoadingStatusView(view.findViewById(R.id.rv_food_couponList)).wrapper
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onLoadRetry dereferences this view model, so retries must not run before this
        // assignment.
        getFoodCouponViewModel = ViewModelProviders.of(this).get(GetFoodCouponViewModel::class.java)
        lifecycle.addObserver(getFoodCouponViewModel)
        getFoodCouponViewModel.baseResultLiveData.observe(this, object :Observer<FoodCouponBean>{
            override fun onChanged(bean: FoodCouponBean?) {
                var adapter : RvFoodCouponListAdapter? = null
                bean?.GetAppEleCouponMessagelist?.let {
                    // The adapter takes the raw argument, a nullable Boolean, rather than isValid.
                    adapter = RvFoodCouponListAdapter(arguments?.getBoolean("ISFOODCOUNPONEFFECTIVE"),it)
                }

                val rvFoodCouponList = requireView().findViewById<RecyclerView>(R.id.rv_food_couponList)
                // When the bean or its list is null, the adapter stays null and the list is
                // cleared.
                rvFoodCouponList.adapter = adapter
                adapter?.setOnItemClickListener(object : OnRvItemClickListener{
                    override fun onItemClick(position: Int) {
                        if (isValid) {
                            val intent = Intent(context, FoodCouponQRCodeActivity::class.java)
                            // position indexes the same list the adapter was built from, so it
                            // points at the tapped coupon.
                            intent.putExtra("TRANS_FOOD_COUPON", bean!!.GetAppEleCouponMessagelist[position].CouponCode)
                            // GoodsFacePrice is sent as the name, which the QR page shows in
                            // brackets after the coupon type.
                            intent.putExtra("TRANS_FOOD_COUPON_NAME", bean.GetAppEleCouponMessagelist[position].GoodsFacePrice)
                            intent.putExtra("TRANS_FOOD_COUPON_INSTRUCTIONS", bean.GetAppEleCouponMessagelist[position].GoodsMake)
                            intent.putExtra("TRANS_COUPON_TYPE",StringUtils.getString(R.string.string_food_coupon))
                            startActivity(intent)
                        }
                    }
                })
            }
        })
        getFoodCouponViewModel.queryStatusLiveData.observe(this,getGLoadingqueryStatusObserver())
        getFoodCouponViewModel.errorMsgLiveData.observe(this,getErrorMsgObserver())
        // Starts the first query once all observers are in place.
        onLoadRetry()
    }
    override fun onLoadRetry() {
        super.onLoadRetry()
        getFoodCouponViewModel?.let {
            val memberNo = CookieUtils.getLoginBean()?.MemberNo
            // The query flag is inverted: valid coupons send "0" and the others send "1".
            val isable: String = if (isValid) {
                "0"
            } else {
                "1"
            }
            // If no login bean or member number exists, an empty member number is sent.
            it.getFoodCoupon(memberNo ?:"",isable)
        }
    }
}
