/*
 * Shows a payment QR code for the signed-in user and reacts to what GetPayQRcodeViewModel reports.
 * The view model is created in onActivityCreated, added as a lifecycle observer, and four of its
 * LiveData streams are observed before polling starts, and polling starts only when
 * CookieUtils.isLogin is true. A code is drawn only when the payload confirms both the same device
 * and success. Any device mismatch clears the login flag, shows the error, and broadcasts the
 * "SelfBalance" action. Loading status drives a progress dialog and spins the refresh icon.
 */
package com.bralario.activity.home.selfcheckout

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bralario.BaseAlertDialog
import com.bralario.activity.home.selfcheckout.bean.PaymentBean
import com.bralario.activity.home.selfcheckout.bean.PaymentFiveBean
import com.bralario.base.BaseFragment
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetPayQRcodeViewModel
import com.lanlavo.tudali.R

class PayQrcodeFragment:BaseFragment() {
    val TAG:String = "PayQrcodeFragment"

    private var isVisibleToUser: Boolean = false
    lateinit var rotateAnimation:Animation
    lateinit var getPayQrcodeViewModel:GetPayQRcodeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var rootView = inflater.inflate(R.layout.fragment_pay_qrcode, container, false)
        // Loaded here because queryStatusObserver restarts this lateinit animation on
        // iv_refresh_qrcode each time loading is reported, and onCreateView always runs before
        // onActivityCreated registers that observer.
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_normal)


        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        //支付二维码ViewModel
        getPayQrcodeViewModel = ViewModelProviders.of(this).get(GetPayQRcodeViewModel::class.java)
        // The view model is also a lifecycle observer, so it receives this fragment's lifecycle
        // events for as long as the fragment exists.
        lifecycle.addObserver(getPayQrcodeViewModel)

        //观察者
        var errorMsgObserver = getErrorMsgObserver()

        //支付二维码
        var qrCodeDataObserver = object :Observer<PaymentBean>{
            override fun onChanged(t: PaymentBean?) {
                // Both fields are compared as strings, so a null payload or null fields fall into
                // the failure branch. Only a non-null "true" in each draws the code at size 300.
                if (t?.SameDevice == "true" && t?.Result == "true") {
                    Utils.showImageViewQRcode(
                        requireView().findViewById<ImageView>(R.id.iv_qr_code),
                        t?.QRcode,
                        300
                    )
                } else {
                    // The failure path marks the user logged out, so a later
                    // setUserVisibleHint(true) shows the login hint and the polling guard below
                    // stays false on the next creation.
                    CookieUtils.isLogin = false
                    context?.let { T.showShort(it, t?.ErrorInfo) }
                    activity?.sendBroadcast((Intent("SelfBalance")))
                }

            }

        }

        //支付结果
        var qrCodePayResultObserver = object :Observer<PaymentFiveBean>{
            override fun onChanged(t: PaymentFiveBean?) {
                // A null payload or null SameDevice defaults to true here, so only an explicit
                // false takes the logout path.
                if(!(t?.SameDevice?:true)){
                    CookieUtils.isLogin = false
                    context?.let { T.showShort(it, t?.ErrorInfo) }
                    activity?.sendBroadcast((Intent("SelfBalance")))
                }else{
                    //帐号被冻结提醒
                    val isAccountFrozen = t?.Result?:false
                    if (isAccountFrozen) {
                        val accountFrozenDialog = BaseAlertDialog(activity)
                        accountFrozenDialog.show()
                        // The error text is handed to the dialog after show().
                        accountFrozenDialog.setd(t?.ErrorInfo)


                    }
                }
            }

        }


        // Status strings other than the three below are ignored. Success and failure both only
        // hide the progress dialog.
        var queryStatusObserver = Observer<String> {
            data->
            when(data){
                "QUERYSTATUSLOADING"->{
                    BaseFragment.showProgress(activity)
                    requireView().findViewById<ImageView>(R.id.iv_refresh_qrcode).startAnimation(rotateAnimation)
                }
                "QUERYSTATUSSUCCESS"->{
                    BaseFragment.hideProgress()
                }
                "QUERYSTATUSFAILED"->{
                    BaseFragment.hideProgress()
                }
            }
        }


        //设置观察者
        getPayQrcodeViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
        getPayQrcodeViewModel.queryStatusLiveData.observe(this,queryStatusObserver)
        getPayQrcodeViewModel.qrCodePayResultLiveData.observe(this,qrCodePayResultObserver)
        getPayQrcodeViewModel.qrCodeDataLiveData.observe(this,qrCodeDataObserver)
        // When logged out, nothing is requested and the QR image stays empty.
        if(CookieUtils.isLogin!!){
            getPayQrcodeViewModel.getIntervalQrCodeData()
        }
    }

    /**
     * Called when the fragment becomes the visible page. Each time that happens while logged out,
     * it repeats the login-required toast.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if(isVisibleToUser){
            if(!CookieUtils.isLogin!!){
                activity?.let { T.showShort(it, StringUtils.getString(R.string.string_can_use_after_login)) }
            }
        }
    }

    /**
     * The back arrow finishes the whole host activity, not just this fragment.
     */
    private fun initToolbar() {
        requireView().findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_pay_without_blank_space)
        requireView().findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_white)
        requireView().findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            activity?.finish()
        }
    }

}
