/*
 * Defers building a DevelopmentSettingsEnabled parameter, exposing it as a no-argument function
 * bound to the given Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.DevelopmentSettingsEnabled

internal class DevelopmentSettingsEnabledProvider(private val application: Application) :
    () -> DeviceParameter {

    /**
     * Each invocation constructs a new object rather than reusing one.
     */
    override fun invoke(): DeviceParameter = DevelopmentSettingsEnabled(application)
}
