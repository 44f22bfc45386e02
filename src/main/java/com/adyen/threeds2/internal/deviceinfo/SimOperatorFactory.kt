/*
 * Acts as a no-argument function that yields a SimOperator parameter, keeping the Application to
 * hand to it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperator

internal class SimOperatorFactory(
    private val application: Application,
) : () -> DeviceParameter {
    /**
     * Builds a fresh instance per call; nothing is cached.
     */
    override fun invoke(): DeviceParameter {
        return SimOperator(application)
    }
}
