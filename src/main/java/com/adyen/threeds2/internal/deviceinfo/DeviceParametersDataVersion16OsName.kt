/*
 * Stateless singleton that callers can invoke as a no-argument function to get a DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.OsName

/**
 * Creates the [OsName] device parameter.
 */
@Suppress("ClassName")
internal object DeviceParametersDataVersion16OsName : () -> DeviceParameter {

    /**
     * Returns a freshly built OsName on every call.
     */
    override fun invoke(): DeviceParameter = OsName()
}
