/*
 * Defers building an AnimatorDurationScale parameter behind a no-argument function that holds the
 * given Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AnimatorDurationScale

internal class AnimatorDurationScaleProvider(private val application: Application) :
    () -> DeviceParameter {

    /**
     * Builds a fresh instance on every call; nothing is cached.
     */
    override fun invoke(): DeviceParameter = AnimatorDurationScale(application)
}
