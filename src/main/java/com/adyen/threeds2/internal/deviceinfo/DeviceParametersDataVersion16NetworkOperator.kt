/*
 * Holds an Application and, when invoked as a no-argument function, produces a DeviceParameter
 * from it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkOperator

/**
 * Creates the [NetworkOperator] device parameter for the given [Application].
 */
@Suppress("ClassName")
internal class DeviceParametersDataVersion16NetworkOperator(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Builds a new NetworkOperator per call, each given the same stored application.
     */
    override fun invoke(): DeviceParameter = NetworkOperator(application)
}
