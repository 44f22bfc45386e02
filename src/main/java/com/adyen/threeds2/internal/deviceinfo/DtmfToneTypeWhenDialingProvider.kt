/*
 * Wraps the Application so that a DtmfToneTypeWhenDialing parameter is built only when the
 * provider is invoked, not when the provider is constructed.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneTypeWhenDialing

/**
 * Implementing Function0 lets callers hold this provider as a plain () -> DeviceParameter lambda.
 */
internal class DtmfToneTypeWhenDialingProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    // Builds a new parameter on every call.
    override fun invoke(): DeviceParameter = DtmfToneTypeWhenDialing(application)
}
