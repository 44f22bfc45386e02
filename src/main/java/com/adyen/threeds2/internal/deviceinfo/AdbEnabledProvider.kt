/*
 * Supplies an AdbEnabled parameter through the function type, creating one from the stored
 * Application each time it is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AdbEnabled

internal class AdbEnabledProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = AdbEnabled(application)
}
