/*
 * Shows the user's delivery red envelopes in a list, either the usable ones or the used or expired
 * ones, based on a boolean fragment argument. onCreateView reads that flag and prepares the
 * RecyclerView. onActivityCreated wires the ViewModel's LiveData and starts the request with the
 * same flag. The result observer either logs the user out and closes the screen when the device
 * check fails, or passes the list to setData, which filters it by UseFlag and attaches the
 * adapter.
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
import com.bralario.activity.takeout.bean.HongBaoBean
import com.bralario.activity.takeout.bean.HongBaoBeanNew
import com.bralario.adapter.RvDeliverRedCouponAdapter
import com.bralario.base.BaseFragment
import com.bralario.sys.utils.SaveFileService
import com.bralario.util.CookieUtils
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.DeliverRedEnvelopeViewModel
import com.lanlavo.tudali.R

class DeliverRedEnvelopeFragment : BaseFragment() {
    lateinit var deliverRedEnvelopeViewModel: DeliverRedEnvelopeViewModel
    /**
     * Read once in onCreateView; every request, the list filter and item clicks depend on it.
     */
    var isValid:Boolean = false
    /**
     * Reused on every result: it is cleared and refilled, then handed to a new adapter each time.
     */
    var resultLuckyMoneylist= mutableListOf<HongBaoBean>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing key gives true, but missing arguments give false.
        isValid = arguments?.getBoolean("IS_DELIVERY_RED_ENVELOPE_VALID",true)?:false
        val view = inflater.inflate(R.layout.fragment_deliver_red_envelope, container, false)
        val  rv_red_coupon= view.findViewById<RecyclerView>(R.id.rv_red_coupon)
        rv_red_coupon.layoutManager = LinearLayoutManager(activity)

        return initLoadingStatusView(view).wrapper
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        deliverRedEnvelopeViewModel = ViewModelProviders.of(this).get(DeliverRedEnvelopeViewModel::class.java)
        // Registered as a lifecycle observer so the ViewModel receives this fragment's lifecycle
        // events.
        lifecycle.addObserver(deliverRedEnvelopeViewModel)
        deliverRedEnvelopeViewModel.baseResultLiveData.observe(this, Observer<HongBaoBeanNew> { hbbn: HongBaoBeanNew? ->
            LogUtils.d("deliverRedEnveloper",(!(hbbn?.SameDevice?:true)).toString())
            // A null bean or a null SameDevice counts as the same device, so only an explicit
            // false takes this branch.
            if (!(hbbn?.SameDevice?:true)) { //设备号不同:设置未登录并通知相关页面
                CookieUtils.setIsLogin(false)
                SaveFileService.setIsLogin(mContext, false)
                if (hbbn != null) {
                    T.showShort(mContext, hbbn.ErrorInfo)
                }
                // Four broadcasts go out before finish so listening screens can react to the
                // logout while this activity closes.
                val intent = Intent("SubmitOrders")
                activity?.sendBroadcast(intent)
                val closeShopCart = Intent("ACTION_CLOSE_TAKEOUT_SHOPCART")
                activity?.sendBroadcast(closeShopCart)
                val refreshDishes = Intent("OrderingOnline")
                activity?.sendBroadcast(refreshDishes)
                val refresh = Intent("MainActivity")
                activity?.sendBroadcast(refresh)
                activity?.finish()
            }else{
                // A null Result counts as success, so a null bean ends up showing the "no red
                // envelope" toast.
                if (hbbn?.Result ?: true) {
                    if (hbbn?.LuckyMoneylist == null){
                        context?.let {
                            T.showShort(it, StringUtils.getString(R.string.string_no_red_envelope))
                        }
                    }else{
                        // A non-null LuckyMoneylist implies hbbn is non-null, which is why the !!
                        // here holds.
                        setData(hbbn!!.LuckyMoneylist)
                    }


                } else {
                    context?.let {
                        T.showShort(it, hbbn?.ErrorInfo)
                    }
                }
            }

        })
        // Loading and error states are handled by observers from BaseFragment.
        deliverRedEnvelopeViewModel.queryStatusLiveData.observe(this, getGLoadingqueryStatusObserver())
        deliverRedEnvelopeViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        // Runs the first request; onLoadRetry repeats it with the same flag.
        deliverRedEnvelopeViewModel.getDeliverRedEnvelope(isValid)
    }

    override fun onLoadRetry() {
        super.onLoadRetry()
        if (deliverRedEnvelopeViewModel != null){
            deliverRedEnvelopeViewModel?.getDeliverRedEnvelope(isValid)
        }
    }

    /**
     * When isValid is true, it keeps entries whose UseFlag equals string_no. Otherwise it keeps
     * entries equal to string_yes. For example, flags yes, no, no with isValid true keep two
     * entries.
     */
    private fun setData(luckyMoneylist: List<HongBaoBean>) {
        resultLuckyMoneylist.clear()
        for (i in 0 until luckyMoneylist.size){
            if (!isValid){
                if (luckyMoneylist[i].UseFlag == StringUtils.getString(R.string.string_yes)){
                    resultLuckyMoneylist.add(luckyMoneylist[i])
                }
            }else{
                if (luckyMoneylist[i].UseFlag == StringUtils.getString(R.string.string_no)){
                    resultLuckyMoneylist.add(luckyMoneylist[i])
                }
            }
        }
        // An empty result switches the loading view to its empty state, but the empty adapter is
        // still attached below.
        if (resultLuckyMoneylist.size==0){
            deliverRedEnvelopeViewModel.queryStatusLiveData.value = "QUERYSTATUSEMPTY"
        }
        val rvDeliverRedCouponAdapter = RvDeliverRedCouponAdapter(resultLuckyMoneylist)
        // Needs the fragment's view to exist; this runs only from the LiveData observer, after the
        // view is created.
        val rv_red_coupon = view!!.findViewById<RecyclerView>(R.id.rv_red_coupon)
        rv_red_coupon.adapter = rvDeliverRedCouponAdapter
        rvDeliverRedCouponAdapter.setOnRvItemClickListener(object: OnRvItemClickListener{
            override fun onItemClick(position: Int) {
                // Entries are selectable only in the usable list. A click records the position on
                // the adapter and closes the activity.
                if (!isValid) return
                rvDeliverRedCouponAdapter.setSelectItemPosition(position)
                activity?.finish()
            }
        })
    }

}
