/*
 * Wraps an Application in a no-argument function, so callers create an Is6GhzBandSupported device
 * parameter only when they invoke it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.Is6GhzBandSupported

/**
 * Creates the 6 GHz Wi-Fi band support device parameter
 */
internal class DeviceParametersDataVersion16Is6GhzBandSupported(private val application: Application) :
    () -> DeviceParameter {
    /**
     * Builds a fresh object per call, always from the same Application.
     */
    override fun invoke() = Is6GhzBandSupported(application)
}
