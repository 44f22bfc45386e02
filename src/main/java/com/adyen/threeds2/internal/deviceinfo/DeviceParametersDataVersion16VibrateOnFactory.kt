/*
 * Builds a VibrateOn device parameter whenever it is invoked, serving as a no-argument function
 * that returns a DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.VibrateOn

internal class DeviceParametersDataVersion16VibrateOnFactory(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter {
        // Each call creates a new instance from the same held Application.
        return VibrateOn(application)
    }
}
