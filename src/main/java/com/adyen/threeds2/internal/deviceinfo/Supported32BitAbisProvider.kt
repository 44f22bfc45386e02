/*
 * Stateless singleton function that returns a newly constructed Supported32BitAbis parameter on
 * each call, typed as DeviceParameter like the other providers.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Supported32BitAbis

internal object Supported32BitAbisProvider : () -> DeviceParameter {
    override fun invoke() = Supported32BitAbis()
}
