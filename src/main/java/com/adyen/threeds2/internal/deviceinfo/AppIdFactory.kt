/*
 * Produces an AppId device parameter from the held Application whenever this object is invoked as
 * a function.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.AppId

internal class AppIdFactory(
    private val application: Application
) : (() -> DeviceParameter) {

    /**
     * Each call constructs a new AppId instance.
     */
    override fun invoke(): DeviceParameter {
        return AppId(application)
    }
}
