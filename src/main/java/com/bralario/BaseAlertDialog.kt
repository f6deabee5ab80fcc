package com.bralario

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.lanlavo.tudali.R

/**
 * A plain message dialog with one "确定" button, for notices such as "account frozen". Call
 * [show] first, then [setd] with the message. Nothing is shown when there is no live activity.
 */
class BaseAlertDialog(private val activity: Activity?) {

    private var dialog: AlertDialog? = null

    fun show() {
        val host = activity ?: return
        if (host.isFinishing) return
        dialog = AlertDialog.Builder(host)
            .setTitle(R.string.string_hint)
            .setMessage("")
            .setPositiveButton("确定") { d, _ -> d.dismiss() }
            .create()
        dialog?.show()
    }

    /** Sets the message text of the shown dialog. */
    fun setd(message: String?) {
        dialog?.setMessage(message ?: "")
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun isShowing(): Boolean = dialog?.isShowing ?: false
}
