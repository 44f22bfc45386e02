/*
 * The system setting of the font scale.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings

/**
 * Reads SystemSettings by default; any other Settings can be supplied.
 */
internal class FontScale(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * The value is parsed with toFloatOrNull. "1.15" gives FloatValue(1.15), and text that is not
     * a number, or an absent setting, gives NULL_OR_BLANK. Negative values are not filtered out
     * here.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        settings[android.provider.Settings.System.FONT_SCALE]?.toFloatOrNull()?.let { DeviceParameterResult.Success.FloatValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
}
