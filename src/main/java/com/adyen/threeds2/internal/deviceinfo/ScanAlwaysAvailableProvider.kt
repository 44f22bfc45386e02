/*
 * Holds the Application so that each call of this function builds a new IsScanAlwaysAvailable
 * parameter from it, returned as a DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsScanAlwaysAvailable

internal class ScanAlwaysAvailableProvider(
    private val application: Application
) : () -> DeviceParameter {
    override fun invoke() = IsScanAlwaysAvailable(application)
}
