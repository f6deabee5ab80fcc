/*
 * Collects a feedback message and sends it with the signed-in member's details. onCreate links the
 * view model to the lifecycle, attaches handlers for result, status and error, and sets up the
 * submit button. A tap on submit runs validate first and calls the view model only when the
 * message is not empty. Any posted result shows a success toast and clears the field.
 */
package com.bralario.activity.mine.member_feedback

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.FeedBackViewModel
import com.lanlavo.tudali.R

class MemberFeedback : KotlinBaseActivity() {

    lateinit var feedBackViewModel: FeedBackViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_feedback)
        val toolbar = findViewById<View>(R.id.index_toolbar) as Toolbar
        toolbar.setNavigationOnClickListener { finish() }
        val titles = findViewById<View>(R.id.tv_title) as TextView
        titles.text = StringUtils.getString(R.string.mine_feedback)

        feedBackViewModel = ViewModelProviders.of(this).get(FeedBackViewModel::class.java)

        lifecycle.addObserver(feedBackViewModel)

        //反馈提交结果回调
        val getPassWordObserver = Observer<PassWDBean> { it ->

            T.showShort(this@MemberFeedback, StringUtils.getString(R.string.feedback_success))
            findViewById<EditText>(R.id.edit_message).setText("")

        }
        feedBackViewModel.baseResultLiveData.observe(this, getPassWordObserver)

        feedBackViewModel.queryStatusLiveData.observe(this, getQueryStatusObserver())

        feedBackViewModel.errorMsgLiveData.observe(this, getErrorMsgObserver())

        findViewById<TextView>(R.id.submit).setOnClickListener {
            submitMessage()
        }
    }

    private fun submitMessage() {

        if (validate()) {
            if (feedBackViewModel != null) {
                // If there is no login data, each member field becomes an empty string and the
                // submit still goes ahead; the login bean is looked up once for each field.
                val memberName = CookieUtils.getLoginBean()?.MemberName ?: ""
                val memberTel = CookieUtils.getLoginBean()?.MemberMobile ?: ""
                val memberIntegral = CookieUtils.getLoginBean()?.MemberIntegralArea ?: ""
                val message = findViewById<EditText>(R.id.edit_message).text.toString()
                // Only the message is validated, and the three member values go to the view model
                // unchecked.
                feedBackViewModel!!.startFeedBack(memberName, memberTel, memberIntegral, message)
            }
        }
    }

    /**
     * check validate edit
     */
    private fun validate(): Boolean {
        var value: String? = findViewById<EditText>(R.id.edit_message).text.toString()
        // An empty string fails here, but a message made only of spaces passes and is sent.
        if (TextUtils.isEmpty(value)) {
            // The error shows on the field itself and false stops submitMessage, so nothing
            // reaches the view model.
            StringUtils.setEdittextError(findViewById<EditText>(R.id.edit_message), StringUtils.getString(R.string.string_feedback_empty))
            return false
        }

        return true
    }
}
