/*
 * Usable wherever a zero-argument function returning a DeviceParameter is expected; the stored
 * application is all it needs.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimSerialNumber

/**
 * Creates the SIM serial number device parameter on demand.
 */
internal class DeviceParametersDataVersion16SimSerialNumber(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * A new SimSerialNumber is made on every call, never cached.
     */
    override fun invoke(): DeviceParameter = SimSerialNumber(application)
}
