/*
 * Keeps an Application reference and, when invoked as a no-argument function, returns the USB mass
 * storage enabled device parameter built from it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.UsbMassStorageEnabled

/**
 * Supplies the [UsbMassStorageEnabled] device parameter.
 */
internal class UsbMassStorageEnabledParameter(private val application: Application) : () -> DeviceParameter {

    override operator fun invoke(): DeviceParameter {
        // A new parameter object is constructed per call, and the same Application instance is
        // reused for all of them.
        return UsbMassStorageEnabled(application)
    }
}
