/*
 * Holds the application so this function object can build the Bluetooth IsEnabled parameter
 * whenever a caller invokes it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.IsEnabled

/**
 * Creates the Bluetooth "is enabled" device parameter on demand.
 */
internal class DeviceParametersDataVersion16BluetoothIsEnabled(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * No instance is reused; every call constructs a fresh one.
     */
    override fun invoke(): DeviceParameter = IsEnabled(application)
}
