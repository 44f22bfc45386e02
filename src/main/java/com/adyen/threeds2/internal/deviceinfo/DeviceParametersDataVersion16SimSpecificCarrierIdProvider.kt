/*
 * Acts as a no-argument factory that turns the held Application into a SimSpecificCarrierId device
 * parameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimSpecificCarrierId

internal class DeviceParametersDataVersion16SimSpecificCarrierIdProvider(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Each call builds a fresh instance rather than returning a stored one.
     */
    override fun invoke(): DeviceParameter =
        SimSpecificCarrierId(application)
}
