/*
 * Collects an email address, checks that it is non-empty and then that StringUtil.isEmail accepts
 * it, and on success returns it to the caller under AppConstants.TRANS_EMAIL with
 * AppConstants.RESULT_CODE_FOR_EMAIL.
 */
package com.bralario.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.StringUtil
import com.bralario.util.AppConstants
import com.bralario.util.KeyBoardUtil
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

import kotlinx.android.synthetic.main.activity_input_email.*

class InputEmailActivity : KotlinBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_email)
        tv_title.text = StringUtils.getString(R.string.string_email)
        index_toolbar.setNavigationOnClickListener {
            KeyBoardUtil.closeKeybord(et_email, this)
            finish()
        }
        tv_submit.setOnClickListener {
            // Each failed check puts an error on the field and keeps the screen open.
            if (TextUtils.isEmpty(et_email.text.toString())) {
                StringUtils.setEdittextError(
                    et_email,
                    StringUtils.getString(R.string.string_empty_email)
                )
            } else if (!StringUtil.isEmail(et_email.text.toString())) {
                StringUtils.setEdittextError(
                    et_email,
                    StringUtils.getString(R.string.email_fromat_wrong)
                )
            } else {
                //返回时携带email
                val data = Intent()
                data.putExtra(AppConstants.TRANS_EMAIL, et_email.text.toString())
                setResult(AppConstants.RESULT_CODE_FOR_EMAIL, data)
                finish()
            }
        }
    }

    // Returns only the email field's id to the base activity's hook.
    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(R.id.et_email)
    }
}
