/*
 * Binds an Application to a no-argument factory whose invocation builds a
 * BluetoothDiscoverabilityTimeout device parameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout

internal class DeviceParametersDataVersion16BluetoothDiscoverabilityTimeout(private val application: Application) : () -> DeviceParameter {
    /**
     * Each call creates a new parameter object that shares the constructor's Application.
     */
    override fun invoke() = BluetoothDiscoverabilityTimeout(application)
}
