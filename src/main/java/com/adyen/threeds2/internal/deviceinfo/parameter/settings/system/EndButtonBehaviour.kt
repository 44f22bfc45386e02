/*
 * The system setting of what the end-call button does.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings

import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull

/**
 * Reads SystemSettings unless another Settings is given.
 */
internal class EndButtonBehaviour(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * The value is parsed with toPositiveIntOrNull. "2" gives IntValue(2), but "-1", "x" or an
     * absent setting gives NULL_OR_BLANK, so a malformed value is reported just like a missing
     * one.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        settings[android.provider.Settings.System.END_BUTTON_BEHAVIOR]?.toPositiveIntOrNull()?.let { DeviceParameterResult.Success.IntValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
}
