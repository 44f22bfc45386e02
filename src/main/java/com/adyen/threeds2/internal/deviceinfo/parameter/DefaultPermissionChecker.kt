/*
 * Answers whether the app holds a named permission by delegating to androidx's PermissionChecker
 * with the stored Application as the context.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

import android.app.Application
import android.content.pm.PackageManager

class DefaultPermissionChecker(
    private val application: Application
) : PermissionChecker {

    /**
     * Returns true only for PERMISSION_GRANTED; the plain denied and app-op denied results both
     * map to false.
     */
    override fun checkPermission(permission: String): Boolean {
        // Qualified to avoid clashing with this package's PermissionChecker interface
        return androidx.core.content.PermissionChecker.checkSelfPermission(
            application,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }
}
