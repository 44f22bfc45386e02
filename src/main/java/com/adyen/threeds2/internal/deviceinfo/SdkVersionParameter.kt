/*
 * Acts as a stateless singleton function that takes no arguments and returns the SDK version
 * device parameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkVersion

/**
 * Supplies the [SdkVersion] device parameter.
 */
internal object SdkVersionParameter : () -> DeviceParameter {

    override operator fun invoke(): DeviceParameter {
        // Each call constructs a new object, so no result is cached between calls.
        return SdkVersion()
    }
}
