/*
 * Shows the logged-in member's red envelopes in a vertical list, either the valid ones or the
 * rest, depending on a fragment argument. onCreateView reads the arguments and returns the
 * loading-status wrapper as the root view. onActivityCreated gets the view model, subscribes to
 * its result, status and error streams, and starts the first request. Each result replaces the
 * list adapter, and onLoadRetry repeats the same request.
 */
package com.bralario.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralario.activity.mine.collection_coupon.bean.RedEnveResponse
import com.bralario.adapter.RvMineRedEnvelopeAdapter
import com.bralario.base.BaseFragment
import com.bralario.util.CookieUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetMemberRedEnvelopeViewModel
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.fragment_mine_envelope.view.*

class MineEnvelopeFragment : BaseFragment() {

    // Assigned in onActivityCreated, so reading it before then, for example from an early
    // onLoadRetry, throws UninitializedPropertyAccessException.
    lateinit var getMemberRedEnvelopeViewModel: GetMemberRedEnvelopeViewModel

    var isNeedCheck = false

    var isValid = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the bundle exists but lacks the key, the default true applies; only a missing bundle
        // gives false, through the elvis.
        isValid = arguments?.getBoolean("IS_DELIVERY_RED_ENVELOPE_VALID", true) ?: false
        isNeedCheck = arguments?.getBoolean("TRANS_IS_REDCOUPON_CHECKED", false) ?: false
        val view = inflater.inflate(R.layout.fragment_mine_envelope, container, false)

        val holder = initLoadingStatusView(view)
        val rv_my_red_envelope = view.rv_my_red_envelope
        rv_my_red_envelope.layoutManager = LinearLayoutManager(activity)
        // The wrapper, not the inflated layout, becomes the fragment's root view.
        return holder.wrapper
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getMemberRedEnvelopeViewModel = ViewModelProviders.of(this).get(GetMemberRedEnvelopeViewModel::class.java)
        lifecycle.addObserver(getMemberRedEnvelopeViewModel)
        val baseResultLiveData = object : Observer<RedEnveResponse> {
            override fun onChanged(it: RedEnveResponse?) {

                // A null response or a null list gives a null adapter, which empties the list
                // instead of keeping stale rows.
                val myRedEnvelopeAdapter: RvMineRedEnvelopeAdapter? = it?.GetAppCouponMessagelist?.run {
                    RvMineRedEnvelopeAdapter(this, isValid)
                }
                val rv_my_red_envelope = view!!.rv_my_red_envelope
                rv_my_red_envelope.adapter = myRedEnvelopeAdapter
                myRedEnvelopeAdapter?.run {
                    setOnRvItemClickListener(object : OnRvItemClickListener {
                        // Only clicks in the valid list are acted on; in the other list a click
                        // does nothing.
                        override fun onItemClick(position: Int) {
                            // Valid envelopes can only be used by scanning; show a hint
                            if (isValid) {
                                activity?.let {
                                    T.showShort(
                                        it,
                                        StringUtils.getString(R.string.string_hint_red_envelop_scan_to_use)
                                    )
                                }
                            }
                        }
                    })
                }
            }
        }

        getMemberRedEnvelopeViewModel.baseResultLiveData.observe(this, baseResultLiveData)
        // Status and error updates go to observers supplied by BaseFragment.
        getMemberRedEnvelopeViewModel.queryStatusLiveData.observe(this, getGLoadingqueryStatusObserver())
        getMemberRedEnvelopeViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())
        // A logged-out user sends an empty member number instead of skipping the request.
        val memberNo: String = CookieUtils.getLoginBean()?.MemberNo ?: ""
        // The second argument is "0" for valid envelopes and "1" otherwise, so isValid true sends
        // "0".
        getMemberRedEnvelopeViewModel.getMemberRedEnvelope(memberNo, if (isValid) "0" else "1")
    }

    override fun onLoadRetry() {
        super.onLoadRetry()
        val memberNo: String = CookieUtils.getLoginBean()?.MemberNo ?: ""
        getMemberRedEnvelopeViewModel.getMemberRedEnvelope(memberNo, if (isValid) "0" else "1")
    }
}
