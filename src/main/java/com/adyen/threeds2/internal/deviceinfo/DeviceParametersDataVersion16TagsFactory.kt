/*
 * Builds a Tags device parameter when invoked. Because it needs no Application, it is a singleton
 * object rather than a class.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Tags

internal object DeviceParametersDataVersion16TagsFactory : () -> DeviceParameter {
    override fun invoke(): DeviceParameter {
        return Tags()
    }
}
