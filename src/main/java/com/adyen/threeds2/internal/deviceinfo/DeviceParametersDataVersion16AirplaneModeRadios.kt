/*
 * Defers creation of the AirplaneModeRadios parameter behind a zero-argument function, keeping
 * only the application until a caller invokes it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.AirplaneModeRadios

/**
 * Creates the global airplane mode radios device parameter on demand.
 */
internal class DeviceParametersDataVersion16AirplaneModeRadios(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Each invocation returns a separate instance built from the same application.
     */
    override fun invoke(): DeviceParameter = AirplaneModeRadios(application)
}
