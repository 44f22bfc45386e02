/*
 * The system setting whether password characters are shown while typed.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull

/**
 * Reads SystemSettings unless another Settings is given.
 */
internal class TextShowPassword(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * "1" gives BooleanValue(true) and "false" gives BooleanValue(false). Text that
     * toBooleanOrNull cannot map, or no setting at all, ends in NULL_OR_BLANK.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        settings[android.provider.Settings.System.TEXT_SHOW_PASSWORD]?.toBooleanOrNull()?.let { DeviceParameterResult.Success.BooleanValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
}
