/*
 * Shows an update prompt built from a SelectVersionben, with the new AppVersion in the message and
 * an update button that opens the app's store page. With isForce the cancel button is hidden, the
 * back key cannot close the dialog, and tapping update leaves it open, so the user cannot get past
 * it.
 */
package com.bralario.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralario.sys.updata.SelectVersionben
import com.lanlavo.tudali.R

/**
 * 版本更新提示：更新打开应用市场；强制更新时不能关闭
 */
class AppVersionDialog(private val activity: AppCompatActivity, private val isForce: Boolean, private val versionben: SelectVersionben) :
    Dialog(activity, R.style.FinalsDialogs) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_version)
        setCancelable(!isForce)
        findViewById<TextView>(R.id.tv_version_message).text =
            activity.getString(R.string.string_new_version, versionben.AppVersion ?: "")
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.visibility = if (isForce) View.GONE else View.VISIBLE
        tvCancel.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
            // The intent is only started when some app can handle the market: link; otherwise the
            // tap opens nothing.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
            if (!isForce) {
                dismiss()
            }
        }
    }
}
