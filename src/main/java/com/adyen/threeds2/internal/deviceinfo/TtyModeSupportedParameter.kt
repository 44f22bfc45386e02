/*
 * Binds the Application to a no-argument function that returns the TTY mode support device
 * parameter, so callers need not pass a context themselves.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsTtyModeSupported

/**
 * Supplies the [IsTtyModeSupported] device parameter.
 */
internal class TtyModeSupportedParameter(private val application: Application) : () -> DeviceParameter {

    override operator fun invoke(): DeviceParameter {
        // Each call passes the stored Application and returns a new object.
        return IsTtyModeSupported(application)
    }
}
