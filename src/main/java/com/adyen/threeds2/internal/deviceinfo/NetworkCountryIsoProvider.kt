/*
 * Supplies the network country ISO device parameter lazily through the no-argument function type,
 * built from the stored application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkCountryIso

/**
 * Provides [DeviceParameter] of Network country iso.
 *
 */
internal class NetworkCountryIsoProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter {
        // Each call builds a fresh parameter from the same application, so repeated calls never
        // share an instance.
        return NetworkCountryIso(application)
    }
}
