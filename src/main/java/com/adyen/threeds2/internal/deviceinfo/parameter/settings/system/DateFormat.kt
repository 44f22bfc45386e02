/*
 * The system setting of the date format.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings

/**
 * Reads SystemSettings by default; any other Settings can be given instead.
 */
internal class DateFormat(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * The text is returned unparsed. Any non-null value, empty included, is a success, and only an
     * absent setting gives NULL_OR_BLANK.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        settings[android.provider.Settings.System.DATE_FORMAT]?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
}
