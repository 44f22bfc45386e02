/*
 * Acts as a no-argument function that yields a TtsDefaultPitch parameter, keeping the Application
 * to hand to it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsDefaultPitch

internal class TtsDefaultPitchFactory(
    private val application: Application,
) : () -> DeviceParameter {
    /**
     * Each call returns a new object, so callers never share state.
     */
    override fun invoke(): DeviceParameter {
        return TtsDefaultPitch(application)
    }
}
