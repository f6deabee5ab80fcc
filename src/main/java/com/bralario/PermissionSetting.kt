/*
 * Shows a dialog that cannot be cancelled, names the denied permissions through
 * DefaultRationale.permissionNames, and then either opens the app's settings page through
 * AndPermission's setting service or cancels it. At most one such dialog is kept, in
 * settingDialog.
 */
package com.bralario

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.lanlavo.tudali.R
import com.yanzhenjie.permission.AndPermission

/**
 * After a denial: asks the user to allow the permissions in the app's system settings page.
 */
class PermissionSetting(private val activity: Activity) {
    private var settingDialog: AlertDialog? = null

    fun showSetting(permissions: List<String>) {
        // Any earlier dialog is dismissed first, so calling showSetting twice leaves only the
        // newest one on screen.
        hidePermissionDialog()
        val names = DefaultRationale.permissionNames(activity, permissions)
        val settingService = AndPermission.permissionSetting(activity)
        settingDialog = AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.string_permission_title)
                .setMessage(activity.getString(R.string.string_permission_setting_message, names))
                .setPositiveButton(R.string.string_permission_go_setting) { _, _ -> settingService.execute() }
                .setNegativeButton(R.string.string_permission_cancel) { _, _ -> settingService.cancel() }
                .show()
    }

    fun hidePermissionDialog() {
        settingDialog?.dismiss()
        settingDialog = null
    }
}
