/*
 * Builds a DeviceName parameter on demand, and can be passed anywhere a no-argument function
 * returning DeviceParameter is expected.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.DeviceName

/**
 * Constructs [DeviceName] objects given an [Application] object.
 */
internal class DeviceNameFactory(private val application: Application) : () -> DeviceParameter {

    /**
     * Each call creates a new instance from the stored application, so nothing is cached between
     * calls.
     */
    override operator fun invoke(): DeviceParameter = DeviceName(application)
}
