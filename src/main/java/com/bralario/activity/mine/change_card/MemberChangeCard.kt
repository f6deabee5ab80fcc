/*
 * Shows the logged-in member's current card number, points and expiry date, and asks
 * UpdateMemberCardViewModel to change the card. onCreate sets up the toolbar, then calls
 * processLogic, which fills the fields from CookieUtils.getLoginBean(), creates the view model and
 * subscribes to its result, error and status LiveData. The submit button calls submitMessage
 * either directly or after a confirmation dialog, and the reply comes back through those
 * observers. Each time the screen stops, a login-status broadcast is sent.
 */
package com.bralario.activity.mine.change_card

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.base.KotlinBaseActivity
import com.bralario.bean.UpdateMemberBean
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.viewmodel.UpdateMemberCardViewModel
import com.lanlavo.tudali.R

class MemberChangeCard : KotlinBaseActivity() {
    /**
     * Assigned in processLogic, so submitMessage would throw UninitializedPropertyAccessException
     * if it were called before onCreate finished.
     */
    lateinit var updateMemberCardViewModel: UpdateMemberCardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_change_card)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.setText(StringUtils.getString(R.string.mine_chage_card_title))
        val toolBar = findViewById<Toolbar>(R.id.index_toolbar)
        toolBar.setNavigationOnClickListener { view ->
            finish()
        }
        processLogic()
        findViewById<TextView>(R.id.submit).setOnClickListener {
            // A missing login bean or points value falls back to "0". Only a parsed value above
            // zero opens the warning dialog, so a member with 0 points submits at once.
            val message = StringUtils.parseInt(CookieUtils.getLoginBean()?.MemberIntegral ?: "0")
            if (message > 0) {
                // Remaining points are lost on card change, so ask for confirmation first
                val builder = AlertDialog.Builder(this@MemberChangeCard)
                builder.setTitle(StringUtils.getString(R.string.string_tudali_warning))
                // The raw points string from the login bean is placed between the two resource
                // strings.
                builder.setMessage(StringUtils.getString(R.string.string_card_remain) + CookieUtils.getLoginBean()?.MemberIntegral + StringUtils.getString(R.string.string_point_hint))
                builder.setNegativeButton(StringUtils.getString(R.string.string_cancel),null)
                // Only the confirm button submits. The cancel button has a null listener, so it
                // just closes the dialog.
                builder.setPositiveButton(StringUtils.getString(R.string.string_confirm)) { dialog, which -> submitMessage() }
                builder.show()
            } else {
                submitMessage()
            }
        }
    }
/**
 * Sends the member's mobile number and points area, with null values passed as empty strings.
 * Nothing is returned here; the outcome arrives through the LiveData observers registered in
 * processLogic.
 */
internal    fun submitMessage() {
        updateMemberCardViewModel.updateMember(CookieUtils.getLoginBean()?.MemberMobile ?: "", CookieUtils.getLoginBean()?.MemberIntegralArea?:"")
    }
    /**
     * Each field shows empty text when the login bean or that value is null.
     */
    private    fun setData() {
        findViewById<TextView>(R.id.registeredOld_card).text = CookieUtils.getLoginBean()?.MemberCardNo ?: ""
        findViewById<TextView>(R.id.registeredOld_jifen).text = CookieUtils.getLoginBean()?.MemberIntegral ?: ""
        findViewById<TextView>(R.id.registeredOld_time).text = CookieUtils.getLoginBean()?.ExpireDate ?: ""
    }

    protected fun processLogic() {
        setData()
        // ViewModelProviders.of(this) keeps the same view model for this activity across
        // configuration changes.
        updateMemberCardViewModel = ViewModelProviders.of(this).get(UpdateMemberCardViewModel::class.java)
        lifecycle.addObserver(updateMemberCardViewModel)
        // The returned bean is never read, so any value emitted on baseResultLiveData shows the
        // same success message.
        updateMemberCardViewModel.baseResultLiveData.observe(this, Observer<UpdateMemberBean> { bean ->
            showNormalMsgDialog(StringUtils.getString(R.string.string_upgrad_success_point_reset))
        })
        updateMemberCardViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        updateMemberCardViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, not only after a successful change, so receivers of this action are
        // told to refresh login status whenever the screen leaves the foreground.
        val intent = Intent("BROADCAST_ACTION_UPDATE_LOGIN_STATUS")
        sendBroadcast(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
