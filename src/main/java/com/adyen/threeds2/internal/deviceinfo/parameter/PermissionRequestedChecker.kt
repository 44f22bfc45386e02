/*
 * Answers whether the app names a permission in its manifest (requested), whether granted or not.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

import android.app.Application
import android.content.pm.PackageManager

class PermissionRequestedChecker(private val application: Application) : PermissionChecker {

    override fun checkPermission(permission: String): Boolean =
        application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.contains(permission) == true
}
