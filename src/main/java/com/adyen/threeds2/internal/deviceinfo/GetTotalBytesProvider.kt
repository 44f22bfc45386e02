/*
 * Stateless singleton that produces a new GetTotalBytes parameter on each call; it needs no
 * Application, so one shared instance suffices.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.statfs.GetTotalBytes

internal object GetTotalBytesProvider : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = GetTotalBytes()
}
