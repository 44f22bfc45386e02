/*
 * Whether the device supports the 5 GHz Wi-Fi band; needs the Wi-Fi state permission.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker

/**
 * Reports whether the 5 GHz band is supported, as a boolean result or a failure with a reason. It
 * checks the permission and then asks the Wi-Fi manager that WifiDeviceParameter supplies.
 */
class Is5GhzBandSupported(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : WifiDeviceParameter(application, permissionChecker) {

    override fun getDeviceParameterResult(): DeviceParameterResult =
        if (!isWifiStatePermissionGranted()) {
            // Without the permission the manager is never asked.
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        } else {
            // Only a missing manager fails here. When the manager exists, its answer is wrapped as
            // is, so false is a success and not a failure.
            getWifiManager()?.let { DeviceParameterResult.Success.BooleanValue(it.is5GHzBandSupported) }
                ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
}
