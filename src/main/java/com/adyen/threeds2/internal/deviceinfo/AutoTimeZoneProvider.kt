/*
 * Defers building the AutoTimeZone parameter until the provider is invoked, passing along the
 * Application captured at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AutoTimeZone

/**
 * Typed as Function0, so it fits any slot that takes a () -> DeviceParameter.
 */
internal class AutoTimeZoneProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    // Builds a new parameter on every call.
    override fun invoke(): DeviceParameter = AutoTimeZone(application)
}
