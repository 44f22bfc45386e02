/*
 * Acts as a no-argument factory producing an Xdpi device parameter from the held Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Xdpi

internal class DeviceParametersDataVersion16XdpiProvider(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Nothing is cached, so every call constructs anew.
     */
    override fun invoke(): DeviceParameter =
        Xdpi(application)
}
