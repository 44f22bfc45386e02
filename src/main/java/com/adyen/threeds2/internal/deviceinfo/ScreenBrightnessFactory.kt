/*
 * Acts as a no-argument function that yields a ScreenBrightness parameter, keeping the Application
 * to hand to it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ScreenBrightness

internal class ScreenBrightnessFactory(
    private val application: Application,
) : () -> DeviceParameter {
    /**
     * Builds a fresh instance on every call; nothing is cached.
     */
    override fun invoke(): DeviceParameter {
        return ScreenBrightness(application)
    }
}
