/*
 * The type of the current data network; needs READ_PHONE_STATE from API 30.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker

/**
 * The permissionChecker defaults to DefaultPermissionChecker and is handed to
 * TelephonyDeviceParameter, which uses it for the check below.
 */
internal class NetworkType(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionChecker) {

    /**
     * The branches are tested in order, so the permission check comes before the TelephonyManager
     * is used.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult = when {
        // From API 30 (R), the network type can only be read with READ_PHONE_STATE, so without it
        // MISSING_PERMISSION is returned at once.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isReadPhoneStatePermissionGranted() ->
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        else -> telephonyManager?.let {
            // From API 24 (N), dataNetworkType is read; below that, the deprecated networkType is
            // used. The int is one of TelephonyManager's NETWORK_TYPE_* constants. A null
            // TelephonyManager gives NULL_OR_BLANK.
            DeviceParameterResult.Success.IntValue(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) it.dataNetworkType else @Suppress("DEPRECATION") it.networkType
            )
        } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }
}
