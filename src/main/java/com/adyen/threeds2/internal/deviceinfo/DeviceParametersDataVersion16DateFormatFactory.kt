/*
 * Builds a DateFormat device parameter whenever it is invoked, serving as a no-argument function
 * that returns a DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DateFormat

internal class DeviceParametersDataVersion16DateFormatFactory(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter {
        // Each call creates a new DateFormat from the same held Application.
        return DateFormat(application)
    }
}
