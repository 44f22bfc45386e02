/*
 * Acts as a no-argument function that yields a voice-capability device parameter built from the
 * Application it holds.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.IsVoiceCapable

internal class VoiceCapableParameter(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Construction waits until invoke runs, once per call.
     */
    override fun invoke(): DeviceParameter = IsVoiceCapable(application)
}
