/*
 * Acts as a no-argument function that produces a BluetoothDiscoverability device parameter from
 * the stored Application whenever invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverability

internal class BluetoothDiscoverabilityParameter(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Nothing is built until invoke runs, and repeated calls return distinct objects.
     */
    override fun invoke(): DeviceParameter = BluetoothDiscoverability(application)
}
