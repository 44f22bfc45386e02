/*
 * Keeps the Application it was given and, when called as a no-argument function, turns it into a
 * DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimSpecificCarrierIdName

/**
 * Creates the [SimSpecificCarrierIdName] device parameter for the given [Application].
 */
@Suppress("ClassName")
internal class DeviceParametersDataVersion16SimSpecificCarrierIdName(
    private val application: Application
) : () -> DeviceParameter {

    /**
     * Every invocation creates a separate SimSpecificCarrierIdName from the same stored
     * application.
     */
    override fun invoke(): DeviceParameter = SimSpecificCarrierIdName(application)
}
