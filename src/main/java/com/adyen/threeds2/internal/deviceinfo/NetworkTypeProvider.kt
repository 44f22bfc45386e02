/*
 * Supplies the network type device parameter on demand, because the class is itself a no-argument
 * function returning it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkType

/**
 * Provides [DeviceParameter] of Network type.
 *
 */
internal class NetworkTypeProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter {
        // Builds a new instance on every call, and nothing is cached between calls.
        return NetworkType(application)
    }
}
