/*
 * Defers creating a PasspointProviderFriendlyName device parameter until the function is invoked,
 * holding only the Application until then.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.PasspointProviderFriendlyName

/**
 * Creates the Passpoint provider friendly name device parameter
 */
internal class DeviceParametersDataVersion16PasspointProviderFriendlyName(private val application: Application) :
    () -> DeviceParameter {
    /**
     * Every invocation returns a new instance, and all of them share that one Application.
     */
    override fun invoke() = PasspointProviderFriendlyName(application)
}
