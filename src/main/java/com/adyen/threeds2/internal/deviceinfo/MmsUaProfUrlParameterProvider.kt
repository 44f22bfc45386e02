/*
 * Supplies an MmsUaProfUrl device parameter through a no-argument function type.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.MmsUaProfUrl

/**
 * Holds the Application that every produced parameter is built with.
 */
internal class MmsUaProfUrlParameterProvider(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Each call builds a new instance.
     */
    override fun invoke(): DeviceParameter = MmsUaProfUrl(application)
}
