/*
 * Works as a no-argument function that yields a device parameter, handing the stored Application
 * to a fresh SimCarrierIdName on each call.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimCarrierIdName

/**
 * Provider of [SimCarrierIdName].
 */
internal class SimCarrierIdProvider(private val application: Application) : () -> DeviceParameter {
    /**
     * Results are not cached between calls.
     */
    override fun invoke(): DeviceParameter = SimCarrierIdName(application)
}
