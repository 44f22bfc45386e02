/*
 * Supplies a TtsDefaultRate device parameter as a () -> DeviceParameter function, deferring
 * construction until the function is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.TtsDefaultRate

/** Provides a [TtsDefaultRate]. */
internal class TtsDefaultRateProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * A new TtsDefaultRate is built from the stored application on each call.
     */
    override fun invoke(): DeviceParameter = TtsDefaultRate(application)
}
