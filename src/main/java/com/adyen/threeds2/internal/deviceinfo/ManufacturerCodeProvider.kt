/*
 * Supplies a ManufacturerCode device parameter as a () -> DeviceParameter function, keeping the
 * Application for construction on demand.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.ManufacturerCode

/** Provides a [ManufacturerCode]. */
internal class ManufacturerCodeProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * Nothing is cached, so every call returns a new ManufacturerCode.
     */
    override fun invoke(): DeviceParameter = ManufacturerCode(application)
}
