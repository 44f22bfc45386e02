/*
 * Supplies an AccessibilitySpeakPassword parameter through a no-argument function type bound to
 * the given Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AccessibilitySpeakPassword

internal class AccessibilitySpeakPasswordProvider(private val application: Application) :
    () -> DeviceParameter {

    /**
     * Construction happens at each invocation, not when the provider itself is created.
     */
    override fun invoke(): DeviceParameter = AccessibilitySpeakPassword(application)
}
