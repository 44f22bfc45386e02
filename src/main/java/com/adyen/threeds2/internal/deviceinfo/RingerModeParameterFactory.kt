/*
 * Wraps creation of a ModeRingerStreamsAffected parameter in a no-argument function type, so
 * callers can build it on demand from the held Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected

internal class RingerModeParameterFactory(
    private val application: Application
) : () -> DeviceParameter {

    override fun invoke(): DeviceParameter {
        // A fresh instance is returned on every invocation; nothing is cached between calls.
        return ModeRingerStreamsAffected(application)
    }
}
