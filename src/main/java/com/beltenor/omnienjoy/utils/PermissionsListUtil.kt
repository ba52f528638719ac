package com.beltenor.omnienjoy.utils

import android.app.Activity
import com.beltenor.omnienjoy.Constants
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.text.PermissionGroups

/** Checks a permission set, asking for what is missing; the sets are those of PermissionGroups. */
object PermissionsListUtil {
    fun getBtPermissions(): Array<String> = PermissionGroups.typeOne

    /** True when all are granted; otherwise the missing ones are asked for (request code 123). */
    fun onCheckPermissions(activity: Activity, permissions: Array<String>): Boolean {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return true
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), Constants.REQUEST_CODE)
        return false
    }

    fun onCheckFilePermission(context: Context): Boolean = PermissionGroups.hasPermissions(context)
}
