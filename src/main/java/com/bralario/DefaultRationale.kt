/*
 * Builds the readable permission names and shows the rationale dialog that AndPermission asks for
 * before it requests again. showRationale turns the permission list into names through
 * permissionNames, puts them into the message and ties the two buttons to the executor;
 * PermissionSetting reuses permissionNames for its own dialog.
 */
package com.bralario

import android.Manifest
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.lanlavo.tudali.R
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

/**
 * Tells the user why the permissions are asked for before the system asks again; going on
 * repeats the request, cancelling ends it as denied.
 */
class DefaultRationale : Rationale {

    override fun showRationale(context: Context, permissions: List<String>, executor: RequestExecutor) {
        val names = permissionNames(context, permissions)
        // The dialog cannot be cancelled, so the request stays pending until one of the two
        // buttons calls execute or cancel on the executor.
        AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.string_permission_title)
                .setMessage(context.getString(R.string.string_permission_rationale_message, names))
                .setPositiveButton(R.string.string_permission_continue) { _, _ -> executor.execute() }
                .setNegativeButton(R.string.string_permission_cancel) { _, _ -> executor.cancel() }
                .show()
    }

    companion object {
        /**
         * The permissions as the user knows them (定位、相机、存储), each named once.
         */
        fun permissionNames(context: Context, permissions: List<String>): String {
            // A LinkedHashSet keeps the first-seen order and drops repeats, so fine and coarse
            // location together give a single location name.
            val names = LinkedHashSet<String>()
            for (permission in permissions) {
                names.add(when (permission) {
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION ->
                        context.getString(R.string.string_permission_location)
                    Manifest.permission.CAMERA -> context.getString(R.string.string_permission_camera)
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE ->
                        context.getString(R.string.string_permission_storage)
                    else -> permission.substringAfterLast('.')
                })
            }
            // The names are joined with "、": CAMERA plus READ_EXTERNAL_STORAGE gives the camera
            // name、the storage name. An unknown permission shows the text after its last dot, and
            // an empty list gives an empty string.
            return names.joinToString("、")
        }
    }
}
