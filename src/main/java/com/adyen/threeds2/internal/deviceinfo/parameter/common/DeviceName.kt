/*
 * The name the user gave the device (global setting, API 25 and later).
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings

/**
 * Reads the global settings table by default; any other Settings can be passed in its place.
 */
internal class DeviceName(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    /**
     * Below API 25 (N_MR1), Settings.Global.DEVICE_NAME does not exist, so the setting is never
     * read there.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        } else {
            // An absent setting gives NULL_OR_BLANK. An empty name is still a success, because
            // only null is checked.
            settings[android.provider.Settings.Global.DEVICE_NAME]?.let { DeviceParameterResult.Success.StringValue(it) }
                ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
}
