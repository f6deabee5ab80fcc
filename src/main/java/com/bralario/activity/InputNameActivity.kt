/*
 * Lets the user type a name and hands it back to the activity that started this one as a result.
 * The toolbar's back button hides the keyboard and finishes without setting a result. Submit
 * either shows an error on the empty field or returns the text and finishes. The name field's id
 * is also given to the base class through hideSoftByEditViewIds.
 */
package com.bralario.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bralario.base.KotlinBaseActivity
import com.bralario.util.AppConstants
import com.bralario.util.KeyBoardUtil
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class InputNameActivity : KotlinBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_name)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = StringUtils.getString(R.string.registered_new_name)
        val toolbars = findViewById<Toolbar>(R.id.index_toolbar)
        toolbars.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // No setResult is called on this path, so the caller receives Android's default
                // RESULT_CANCELED.
                KeyBoardUtil.closeKeybord(findViewById(R.id.et_name), this@InputNameActivity)
                finish()
            }
        })
        val tv_submit = findViewById<TextView>(R.id.tv_submit)
        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val et_name = findViewById<EditText>(R.id.et_name)
                val name: String = et_name.text.toString()
                // isEmpty only rejects zero-length text, so a name made only of spaces passes and
                // is returned exactly as typed.
                if (TextUtils.isEmpty(name)) {
                    val et_name = findViewById<EditText>(R.id.et_name)
                    StringUtils.setEdittextError(
                        et_name,
                        StringUtils.getString(R.string.string_name_email)
                    )
                } else {
                    val intent = Intent()
                    intent.putExtra(AppConstants.TRANS_NAME, findViewById<EditText>(R.id.et_name).text.toString())
                    // The caller must match AppConstants.RESULT_CODE_FOR_NAME rather than
                    // RESULT_OK, and then read the name from the TRANS_NAME extra.
                    setResult(AppConstants.RESULT_CODE_FOR_NAME, intent)
                    finish()
                }
            }
        })
    }

    /**
     * The only id returned is the single name field.
     */
    override fun hideSoftByEditViewIds(): IntArray? {
        val ids = intArrayOf(R.id.et_name)
        return ids
    }
}
