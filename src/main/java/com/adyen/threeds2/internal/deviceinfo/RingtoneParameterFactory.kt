/*
 * Acts as a no-argument function that builds a Ringtone device parameter from the stored
 * Application each time it is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.Ringtone

internal class RingtoneParameterFactory(
    private val application: Application
) : () -> DeviceParameter {

    override fun invoke(): DeviceParameter {
        // Each call constructs a new Ringtone, so repeated invocations never share state.
        return Ringtone(application)
    }
}
