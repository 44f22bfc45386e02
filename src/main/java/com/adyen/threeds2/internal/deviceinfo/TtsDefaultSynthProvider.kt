/*
 * Wraps TtsDefaultSynth creation in a no-argument function, so callers build the parameter later,
 * only when they invoke the provider.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsDefaultSynth

internal class TtsDefaultSynthProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = TtsDefaultSynth(application)
}
