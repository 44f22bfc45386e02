/*
 * Acts as a no-argument factory producing an IsNetworkRoaming device parameter from the stored
 * Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsNetworkRoaming

internal class DeviceParametersDataVersion16IsNetworkRoamingProvider(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * A new IsNetworkRoaming is created per call and never reused.
     */
    override fun invoke(): DeviceParameter =
        IsNetworkRoaming(application)
}
