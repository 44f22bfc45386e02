/*
 * Acts as a no-argument factory producing an Is5GhzBandSupported device parameter from the held
 * Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.Is5GhzBandSupported

internal class DeviceParametersDataVersion16Is5GhzBandSupportedProvider(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Each invocation constructs a separate instance.
     */
    override fun invoke(): DeviceParameter =
        Is5GhzBandSupported(application)
}
