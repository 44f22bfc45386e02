/*
 * Holds one factory lambda per device parameter, all sharing the captured application, so no
 * parameter object is built until a caller invokes its lambda.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetSystemAvailableFeatures
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AllowedGeolocationOrigins
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AutoTime
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimCarrierId

/**
 * Lazily created device parameters: system features, allowed geolocation origins,
 * automatic time setting and SIM carrier id.
 */
internal class DeviceParametersDataVersion16(application: Application) {

    /**
     * Each call to a lambda builds a new instance; the list keeps its declared order, and `out
     * Any?` lets parameters with different value types share one list.
     */
    val parameters: List<() -> DeviceParameter<out Any?>> = listOf(
        { GetSystemAvailableFeatures(application) },
        { AllowedGeolocationOrigins(application) },
        { AutoTime(application) },
        { SimCarrierId(application) },
    )
}
