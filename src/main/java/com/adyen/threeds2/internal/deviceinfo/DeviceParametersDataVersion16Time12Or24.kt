/*
 * Acts as a no-argument factory function that turns the held Application into a Time12Or24 device
 * parameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.Time12Or24

/**
 * Creates the 12/24-hour time format device parameter
 */
internal class DeviceParametersDataVersion16Time12Or24(private val application: Application) :
    () -> DeviceParameter {
    /**
     * Each call constructs a new instance, and nothing is cached.
     */
    override fun invoke() = Time12Or24(application)
}
