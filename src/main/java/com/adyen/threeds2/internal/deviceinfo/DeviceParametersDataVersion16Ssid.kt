/*
 * Acts as a zero-argument function, so callers can store it and build the parameter only when they
 * need it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.Ssid

/**
 * Creates the Wi-Fi SSID device parameter on demand.
 */
internal class DeviceParametersDataVersion16Ssid(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Each call builds a new Ssid; nothing is cached.
     */
    override fun invoke(): DeviceParameter = Ssid(application)
}
