/*
 * Captures the Application and supplies it to a new TtsEnabledPlugins parameter only when the
 * provider is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsEnabledPlugins

/**
 * Implements Function0, so callers can invoke it like a () -> DeviceParameter lambda.
 */
internal class TtsEnabledPluginsProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    // Builds a new parameter on every call.
    override fun invoke(): DeviceParameter = TtsEnabledPlugins(application)
}
