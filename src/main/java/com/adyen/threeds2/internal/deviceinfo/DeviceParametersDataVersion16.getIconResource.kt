/*
 * A singleton zero-argument factory that needs no Application and builds a Device parameter
 * whenever it is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import kotlin.jvm.internal.Lambda

/**
 * Creates the [Device] device parameter.
 */
internal object getIconResource : Lambda<DeviceParameter>(0), () -> DeviceParameter {
    /**
     * Builds a fresh instance on each call.
     */
    override fun invoke(): DeviceParameter = Device()
}
