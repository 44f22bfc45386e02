/*
 * The BSSID of the connected Wi-Fi network; needs the Wi-Fi state permission.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker

/**
 * Reports the connected network's BSSID as a string result or as a failure with a reason. The
 * permission check comes first, then the Wi-Fi manager lookup inherited from WifiDeviceParameter.
 */
class Bssid(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : WifiDeviceParameter(application, permissionChecker) {

    override fun getDeviceParameterResult(): DeviceParameterResult =
        if (!isWifiStatePermissionGranted()) {
            // A missing permission is reported as its own reason, before the manager is ever
            // asked.
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        } else {
            // A null at any step gives NULL_OR_BLANK: no manager, no connection info, or no BSSID.
            getWifiManager()?.connectionInfo?.bssid?.let { DeviceParameterResult.Success.StringValue(it) }
                ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
}
