package com.bralario.activity.home.selfcheckout

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lanlavo.tudali.R

/**
 * 钱包支付密码输入框（自助结账）
 *
 * A number pad for the 6-digit wallet pay password. Each digit fills one box with a dot; "删除"
 * removes the last digit and "取消" closes the dialog. When the sixth digit is entered the dialog
 * closes and hands the password to the hosting [SelfCheckout] through
 * [SelfCheckout.ContrastAutoSelectAccount], which submits the bill with it.
 *
 * @param host the SelfCheckout screen that shows the dialog
 * @param tips    the prompt shown above the boxes
 * @param themeResId the dialog theme
 */
class PasswordDialog(private val host: Context, private val tips: String, themeResId: Int) :
    Dialog(host, themeResId), View.OnClickListener {

    private val password = StringBuilder()
    private val dotViews = ArrayList<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_self_checkout_password)
        setCanceledOnTouchOutside(false)

        findViewById<TextView>(R.id.tv_password_tips).text = tips
        for (id in DOT_IDS) {
            dotViews.add(findViewById(id))
        }
        for (id in KEY_IDS) {
            findViewById<View>(id).setOnClickListener(this)
        }
        findViewById<View>(R.id.btn_delete_pwd).setOnClickListener(this)
        findViewById<View>(R.id.bt_cancle).setOnClickListener(this)
        showDots()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_cancle -> dismiss()
            R.id.btn_delete_pwd -> {
                if (password.isNotEmpty()) {
                    password.deleteCharAt(password.length - 1)
                    showDots()
                }
            }
            else -> {
                val digit = KEY_IDS.indexOf(v.id)
                if (digit >= 0 && password.length < PASSWORD_LENGTH) {
                    password.append(digit)
                    showDots()
                    if (password.length == PASSWORD_LENGTH) {
                        val pwd = password.toString()
                        password.setLength(0)
                        dismiss()
                        // The dialog's context wraps the host in its theme, so the host itself is kept.
                        (host as? SelfCheckout)?.ContrastAutoSelectAccount(pwd)
                    }
                }
            }
        }
    }

    private fun showDots() {
        for ((index, dot) in dotViews.withIndex()) {
            dot.text = if (index < password.length) "●" else ""
        }
    }

    companion object {
        private const val PASSWORD_LENGTH = 6

        /** Key views in digit order: index i is the key for digit i. */
        private val KEY_IDS = intArrayOf(
            R.id.textView_0, R.id.textView_1, R.id.textView_2, R.id.textView_3, R.id.textView_4,
            R.id.textView_5, R.id.textView_6, R.id.textView_7, R.id.textView_8, R.id.textView_9
        )

        private val DOT_IDS = intArrayOf(
            R.id.tv_pwd_dot_1, R.id.tv_pwd_dot_2, R.id.tv_pwd_dot_3,
            R.id.tv_pwd_dot_4, R.id.tv_pwd_dot_5, R.id.tv_pwd_dot_6
        )
    }
}
