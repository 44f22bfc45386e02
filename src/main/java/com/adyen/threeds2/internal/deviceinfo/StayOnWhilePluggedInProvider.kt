/*
 * Wraps StayOnWhilePluggedIn construction in a no-argument function, so it is created later from
 * the captured Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.StayOnWhilePluggedIn

internal class StayOnWhilePluggedInProvider(private val application: Application) :
    () -> DeviceParameter {

    /**
     * Yields a separate parameter object per call.
     */
    override fun invoke(): DeviceParameter = StayOnWhilePluggedIn(application)
}
