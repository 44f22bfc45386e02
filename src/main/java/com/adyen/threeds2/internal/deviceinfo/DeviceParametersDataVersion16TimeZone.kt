/*
 * Stateless singleton usable directly as a no-argument function that yields a DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.TimeZone

/**
 * Creates the [TimeZone] device parameter.
 */
@Suppress("ClassName")
internal object DeviceParametersDataVersion16TimeZone : () -> DeviceParameter {

    /**
     * Each call constructs a new TimeZone instance.
     */
    override fun invoke(): DeviceParameter = TimeZone()
}
