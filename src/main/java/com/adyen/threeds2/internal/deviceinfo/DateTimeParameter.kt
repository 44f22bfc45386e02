/*
 * Acts as a stateless singleton function that takes no arguments and returns the date and time
 * device parameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.DateTime

/**
 * Supplies the [DateTime] device parameter.
 */
internal object DateTimeParameter : () -> DeviceParameter {

    override operator fun invoke(): DeviceParameter {
        // Each call constructs a new object rather than returning one shared instance.
        return DateTime()
    }
}
