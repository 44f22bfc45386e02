/*
 * Lets callers treat NotificationSound creation as a plain function value, building a new
 * parameter from the stored Application on each invocation.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.NotificationSound

internal class NotificationSoundParameterFactory(
    private val application: Application
) : () -> DeviceParameter {

    override fun invoke(): DeviceParameter {
        // No instance is reused; every invoke yields a separate NotificationSound.
        return NotificationSound(application)
    }
}
