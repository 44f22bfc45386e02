/*
 * Answers whether the app may use a named permission.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

interface PermissionChecker {
    fun checkPermission(permission: String): Boolean
}
