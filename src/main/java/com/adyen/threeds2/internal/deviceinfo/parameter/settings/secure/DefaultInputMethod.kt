/*
 * The secure setting naming the default input method.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings

/**
 * Reads SecureSettings by default; any other Settings can be supplied instead.
 */
internal class DefaultInputMethod(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    /**
     * The text is returned as it is. Any non-null value, even an empty one, is a success, and only
     * an absent setting gives NULL_OR_BLANK.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        settings[android.provider.Settings.Secure.DEFAULT_INPUT_METHOD]?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
}
