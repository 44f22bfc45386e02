/*
 * Works as a no-argument function that yields a device parameter, constructing a new
 * SoundEffectsEnabled from the Application given at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.SoundEffectsEnabled

/**
 * Provider of [SoundEffectsEnabled].
 */
internal class SoundEffectsProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * Every invocation builds a fresh instance rather than reusing one.
     */
    override fun invoke(): DeviceParameter = SoundEffectsEnabled(application)
}
